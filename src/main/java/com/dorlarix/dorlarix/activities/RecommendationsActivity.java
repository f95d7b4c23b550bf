/*
 * Shows recommendations for one user: getCallingIntent stores the id as a long extra, and onCreate
 * reads it back (0 if absent) and adds a RecommendationsFragment to the container.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.fragments.RecommendationsFragment;

public class RecommendationsActivity extends BaseActivity {

    private static final String ARG_USER_ID = "userId";

    public static Intent getCallingIntent(Context context, long userId) {

        Intent i = new Intent(context, RecommendationsActivity.class);
        i.putExtra(ARG_USER_ID, userId);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_for_fragment);

        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, so adding again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    RecommendationsFragment.newInstance(getIntent().getLongExtra(ARG_USER_ID, 0)), "TAG")
                    .commit();
        }
    }
}
