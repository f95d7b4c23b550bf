/*
 * Shows vote and meetup statistics. The launch intent carries positive and negative vote counts, a
 * meetup total and a Rank, and onCreate unpacks them into a StatsFragment. A Flurry session is
 * opened in onStart and closed in onStop, and back exits with a slide animation.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.flurry.android.FlurryAgent;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.domain.Rank;
import com.dorlarix.dorlarix.fragments.StatsFragment;

public class StatsActivity extends FragmentActivity {

    private static final String EXTRA_VOTES_POSITIVE = "com.dorlarix.dorlarix.activities.StatsActivity.PERCENTAGE_POSITIVE";
    private static final String EXTRA_VOTES_NEGATIVE = "com.dorlarix.dorlarix.activities.StatsActivity.PERCENTAGE_NEGATIVE";
    private static final String EXTRA_TOTAL_MEETUPS = "com.dorlarix.dorlarix.activities.StatsActivity.TOTAL_MEETUPS";
    private static final String EXTRA_RANK = "com.dorlarix.dorlarix.activities.StatsActivity.RANK";

    /**
     * onCreate reads the Rank with getSerializableExtra, so it must be stored through the
     * Serializable putExtra overload.
     */
    public static Intent getCallingIntent(Context context, int votes_up, int votesDown, int totalMeetups, Rank rank) {
        Intent i = new Intent(context, StatsActivity.class);
        i.putExtra(EXTRA_VOTES_POSITIVE, votes_up);
        i.putExtra(EXTRA_VOTES_NEGATIVE, votesDown);
        i.putExtra(EXTRA_RANK, rank);
        i.putExtra(EXTRA_TOTAL_MEETUPS, totalMeetups);

        return i;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Pairs with onEndSession in onStop, so each visible period counts as one session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_fragment);

        if (savedInstanceState == null) {
            // Missing extras default to -1 for each vote count and 1 for the meetup total.
            int votes_up = getIntent().getIntExtra(EXTRA_VOTES_POSITIVE, -1);
            int votes_down = getIntent().getIntExtra(EXTRA_VOTES_NEGATIVE, -1);
            int totalMeetups = getIntent().getIntExtra(EXTRA_TOTAL_MEETUPS, 1);
            Rank rank = (Rank) getIntent().getSerializableExtra(EXTRA_RANK);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, StatsFragment.newInstance(votes_up, votes_down, totalMeetups, rank)).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition runs right after finish so slide_up replaces the default exit
        // animation; super.onBackPressed is never called.
        finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_up);
    }
}
