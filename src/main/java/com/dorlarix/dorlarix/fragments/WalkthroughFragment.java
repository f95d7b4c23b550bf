/*
 * Runs an onboarding pager: an intro page, four step pages and a LoginSocialFragment page, with
 * the last dropped in tutorial mode. The pager advances itself every 5 seconds until the user
 * touches it or presses a button. onCreateView binds the views, reads the onlyTutorial argument,
 * installs a depth transition and starts the timer through scheduleNextPage. The shared progress
 * counter drives the timer, and setting it to 7 ends automatic paging. The create-account button
 * jumps to the last page, or opens the sneak-peek screen once there; a successful login result
 * opens the main screen and finishes the activity.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.LoginActivity;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.SneakPeekActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class WalkthroughFragment extends Fragment {

    /**
     * Request code for the login activity; onActivityResult compares against it to pick out the
     * login result.
     */
    public static final int LOGIN_ACTIVITY_CODE = 444;
    public static final String ARG_ONLY_TUTORIAL = "onlyTutorial";

    private static final int NUM_PAGES = 6;

    @InjectView(R.id.create_account)
    TextView createAccount;
    @InjectView(R.id.pager)
    ViewPager pager;
    @InjectView(R.id.indicator)
    CirclePageIndicator indicator;
    @InjectView(R.id.only_tutorial)
    View onlyTutorialView;

    private ScreenSlidePagerAdapter adapter;
    /**
     * Target page index plus one. Starting at 2, successive ticks show pages 1, 2, 3 and 4, then
     * page 5 outside tutorial mode, after which progress exceeds the limit and the timer stops.
     * Any user action sets it to 7.
     */
    private int progress = 2;
    private boolean onlyTutorial = false;
    private Handler mHandler;

    public static WalkthroughFragment newInstance() {
        WalkthroughFragment fragment = new WalkthroughFragment();
        return fragment;
    }

    public static WalkthroughFragment newInstance(boolean onlyTutorial) {
        WalkthroughFragment fragment = new WalkthroughFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ONLY_TUTORIAL, onlyTutorial);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_walkthrough, container, false);
        ButterKnife.inject(this, view);

        adapter  = new ScreenSlidePagerAdapter(getFragmentManager());
        // Arguments are absent when the no-argument newInstance was used, which means full mode.
        onlyTutorial = getArguments() != null && getArguments().getBoolean(ARG_ONLY_TUTORIAL, false);
        if(onlyTutorial){
            onlyTutorialView.setVisibility(View.GONE);
        }
        pager.setAdapter(adapter);
        // The true flag draws pages from last to first, so the page arriving from the right sits
        // beneath the current one while it fades and shrinks.
        pager.setPageTransformer(true, new DepthPageTransformer());
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every event on to the pager, so swiping still works; only
                // ACTION_DOWN changes state, and it stops the timer.
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        progress = 7;
                        break;
                }
                return false;
            }
        });
        // The indicator follows the pager's page changes, and page selection is observed through
        // the listener set on the indicator below.
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Index 5 is the last page: before it the button offers account creation, on it
                // the sneak peek. In tutorial mode index 5 does not exist, so the label stays
                // create_account.
                if (pos < 5) {
                    createAccount.setText(R.string.create_account);
                } else {
                    createAccount.setText(R.string.sneak_peek);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mHandler = new Handler();
        // Starts one timer chain per created view; onDestroyView removes its pending callbacks so
        // no tick touches a destroyed pager.
        scheduleNextPage(mHandler);

        return view;
    }

    @OnClick(R.id.login)
    void startLoginScreen() {
        progress = 7;
        startActivityForResult(LoginActivity.createCallingIntent(getActivity()), LOGIN_ACTIVITY_CODE);
    }

    @OnClick(R.id.create_account)
    void clickCreateAccount() {
        // Mirrors onPageSelected. Below index 5 the button stops the timer and jumps to the last
        // page without animation; on that page it opens SneakPeekActivity.
        if (pager.getCurrentItem() < 5) {
            progress = 7;
            pager.setCurrentItem(5, false);
        } else {
            startActivity(SneakPeekActivity.getCallingIntent(getActivity()));
        }
    }

    /**
     * Each run posts at most one follow-up, so only one tick is pending at a time. progress
     * increments on every tick, including the final tick that does not move the pager.
     */
    private void scheduleNextPage(final Handler handler) {
        handler.postDelayed(new Runnable() {
            public void run() {
                if(onlyTutorial){
                    if(progress < 6){
                        pager.setCurrentItem(progress-1, true);
                        scheduleNextPage(handler);
                    }
                }else if(progress <7) {
                    pager.setCurrentItem(progress-1, true);
                    scheduleNextPage(handler);
                }
                progress++;
            }
        }, 5000);
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Continues only on a successful result for the login request; finishing the activity
        // removes the walkthrough from the back stack.
        if (requestCode == LOGIN_ACTIVITY_CODE && resultCode == Activity.RESULT_OK) {
            startActivity(MainActivity.getCallingIntent(getActivity()));
            getActivity().finish();
        }
    }

    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        /**
         * position is the page's offset from the centred page in page widths: 0 is centred, -1 is
         * one page left, and 1 is one page right.
         */
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // At position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875 with alpha 0.5; at
                // position 1 it reaches MIN_SCALE with alpha 0.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Index 0 is the intro page, 1 to 4 map to step pages with the same number, and any
            // other index, in practice 5, gives LoginSocialFragment.
            return position == 0 ? WalkthroughFragmentPage1.newInstance() :
                    (position > 0 && position < 5) ? WalkthroughFragmentPage2To5.newInstance(position) : LoginSocialFragment.newInstance();
        }

        @Override
        public int getCount() {
            // A count of 5 drops the login page in tutorial mode. It must agree with the stop
            // limits in scheduleNextPage.
            return onlyTutorial ? 5 : 6;
        }
    }
}
