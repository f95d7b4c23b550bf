/*
 * Shows a stats screen with a rank image and name, a total-meetups count, and up and down vote
 * percentages, each counting up from zero. newInstance packs the raw values into the arguments
 * bundle, and onCreateView reads them back. onCreateView then computes the percentages and step
 * sizes and schedules MyTimerTask every 100 ms after a 1500 ms delay. Each tick hops to the UI
 * thread, advances the shared counters, and cancels the timer once all three have passed their
 * targets. onDestroyView cancels the timer as well, and tapping the background forwards to the
 * activity's back handling.
 */
package com.dorlarix.dorlarix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.domain.Rank;

import java.util.Timer;
import java.util.TimerTask;

public class StatsFragment extends Fragment {

    private final static String ARGS_POSITIVE_RECS = "com.dorlarix.dorlarix.fragments.StatsFragment.ARGS_POSITIVE_RECS";
    private final static String ARGS_NEGATIVE_RECS = "com.dorlarix.dorlarix.fragments.StatsFragment.ARGS_NEGATIVE_RECS";
    private final static String ARGS_RANK = "com.dorlarix.dorlarix.fragments.StatsFragment.RANK";
    private final static String ARGS_TOTAL_MEETUPS = "com.dorlarix.dorlarix.fragments.StatsFragment.TOTAL_MEETUPS";
    @InjectView(R.id.rankImage)
    ImageView rankIV;
    @InjectView(R.id.rankImageBottom)
    ImageView rankIVBottom;
    @InjectView(R.id.totalMeetups)
    TextView totalMeetupsTV;
    @InjectView(R.id.votesUp)
    TextView votesUpTV;
    @InjectView(R.id.votesDown)
    TextView votesDownTV;
    @InjectView(R.id.rankTxt)
    TextView rankTV;
    /**
     * Created in onCreateView, then cancelled and nulled either by the task when counting ends or
     * in onDestroyView.
     */
    Timer timer;
    /**
     * Each animated number has three fields: its target, a step added per 100 ms tick (1 unless
     * the target is larger than 10), and the value shown so far.
     */
    private int totalMeetups = 0;
    private int increment = 1;
    private int totalMeetupsValue = 0;
    private int votesUp = 0;
    private int incrementVotesUp = 1;
    private int votesUpValue = 0;
    private int votesDown = 0;
    private int incrementVotesDown = 1;
    private int votesDownValue = 0;

    @OnClick(R.id.background)
    void backPressed() {
        getActivity().onBackPressed();
    }

    @InjectView(R.id.background)
    View bg;

    /**
     * Arguments are raw vote counts; onCreateView turns them into percentages.
     */
    public static StatsFragment newInstance(int votesUp, int votesDown, int totalMeetups, Rank rank) {
        StatsFragment fragment = new StatsFragment();
        fragment.setArguments(getCallingArguments(votesUp, votesDown, totalMeetups, rank));
        return fragment;
    }

    private static Bundle getCallingArguments(int percentagePos, int negativePos, int totalMeetups, Rank rank) {
        Bundle args = new Bundle();
        args.putInt(ARGS_POSITIVE_RECS, percentagePos);
        args.putInt(ARGS_NEGATIVE_RECS, negativePos);
        args.putSerializable(ARGS_RANK, rank);
        args.putInt(ARGS_TOTAL_MEETUPS, totalMeetups);
        return args;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // _____________________________________________________________ LIFECYCLE ________________________________________________________________________________________________
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stats, container, false);
        ButterKnife.inject(this, view);

        if (timer == null) {
            timer = new Timer();
        }

        // The rank is used directly, so newInstance must have been given a non-null Rank or this
        // line fails.
        Rank rank = (Rank) getArguments().get(ARGS_RANK);
        rankIV.setImageResource(rank.getDrawableStat());
        rankIVBottom.setImageResource(rank.getDrawableStat());
        rankTV.setText(rank.getNameRes());

        // Shown values restart at zero so a recreated view counts up again from the start.
        totalMeetupsValue = 0;
        votesUpValue = 0;
        votesDownValue = 0;
        totalMeetups = getArguments().getInt(ARGS_TOTAL_MEETUPS);
        int period;
        // The period is the milliseconds per unit if the count took one second. Below 100 ms, the
        // step grows so the count still ends in about ten ticks. For example, 40 meetups gives a
        // period of 25 and a step of 100 / 25 = 4.
        if (totalMeetups > 0) {
            period = 1000 / totalMeetups;
            if (period < 100) {
                // period is 0 for more than 1000 meetups
                increment = (int) Math.ceil(100 / Math.max(period, 1));
            }
        }
        int realVotesUp = getArguments().getInt(ARGS_POSITIVE_RECS);
        int realVotesDown = getArguments().getInt(ARGS_NEGATIVE_RECS);

        // Percentages are each side's share of the combined votes. For example, 3 up and 1 down
        // give round(75.0) = 75 and round(25.0) = 25. With no votes on either side, both stay at 0
        // and no division happens.
        if (realVotesUp <= 0 && realVotesDown <= 0) {
            votesUp = 0;
            votesDown = 0;
        } else {
            if (realVotesUp > 0) {
                votesUp = Math.round(realVotesUp * 100f / (realVotesUp + realVotesDown));
            } else {
                votesUp = 0;
            }
            if (realVotesDown > 0) {
                votesDown = Math.round(realVotesDown * 100f / (realVotesUp + realVotesDown));
            } else {
                votesDown = 0;
            }
        }

        // Same step rule as for meetups. With non-negative counts the percentage is at most 100,
        // so the period is at least 10. For example, 100% gives a step of 10.
        if (votesUp > 0) {
            period = 1000 / votesUp;
            if (period < 100) {
                incrementVotesUp = (int) Math.ceil(100 / period);
            }
        }

        if (votesDown > 0) {
            period = 1000 / votesDown;
            if (period < 100) {
                incrementVotesDown = (int) Math.ceil(100 / period);
            }
        }

        // The timer starts only when something has to count up; otherwise the zeros are written at
        // once. The 1500 ms delay matches the rank animation posted below.
        if (totalMeetups > 0 || votesUp > 0 || votesDown > 0) {
            timer.schedule(new MyTimerTask(), 1500, 100);
        } else {
            totalMeetupsTV.setText("0");
            votesDownTV.setText("0%");
            votesUpTV.setText("0%");
        }

        // The Handler is created on the UI thread here, so the Runnable runs there too. The
        // activity check skips the animation if the fragment was detached during the delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rank_scale_alpha);
                    rankIV.startAnimation(animation);
                    Animation animationBg = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_anim);
                    bg.setBackgroundColor(Color.parseColor("#55000000"));
                    bg.startAnimation(animationBg);
                }
            }
        }, 1500);

        return view;
    }

    /**
     * The timer is cancelled so no tick touches views of a destroyed layout. It is nulled because
     * a cancelled Timer cannot schedule again, and onCreateView creates a new one only when the
     * field is null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // _______________________________________________________________ UTILS ___________________________________________________________________________________________________
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    class MyTimerTask extends TimerTask {
        /**
         * Runs on the Timer's background thread and posts the update to the UI thread, because
         * views may only be changed there. Ticks are dropped while no activity is attached.
         */
        @Override
        public void run() {

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The counters may overshoot their targets, so Math.min caps each
                        // displayed value at its target.
                        totalMeetupsValue += increment;
                        totalMeetupsTV.setText("" + Math.min(totalMeetupsValue, totalMeetups));
                        votesUpValue += incrementVotesUp;
                        votesUpTV.setText("" + Math.min(votesUpValue, votesUp) + "%");
                        votesDownValue += incrementVotesDown;
                        votesDownTV.setText("" + Math.min(votesDownValue, votesDown) + "%");

                        // Stops only when all three counters strictly exceed their targets, which
                        // takes one tick past the last value reached. A target of 0 with step 1 is
                        // passed after the first tick.
                        if (totalMeetupsValue > totalMeetups && votesDownValue > votesDown && votesUpValue > votesUp) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    }
                });
            }
        }
    }
}
