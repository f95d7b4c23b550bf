/*
 * Opens a tabbed search for either meetups or people. Each public factory picks a SearchType, the
 * private builder stores it as a Parcelable extra, and onCreate reads it back to configure the
 * TabsSearchFragment it adds once.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Window;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.fragments.TabsSearchFragment;

public class SearchActivity extends BaseActivity {

    private static final String EXTRA_SEARCH_TYPE = "com.dorlarix.dorlarix.activities.SearchActivity.EXTRA_SEARCH_TYPE";

    public static Intent getCallingIntentMeetup(Context context) {
        return getCallingIntent(context, TabsSearchFragment.SearchType.meetup);
    }

    public static Intent getCallingIntentPeople(Context context) {
        return getCallingIntent(context, TabsSearchFragment.SearchType.people);
    }

    private static Intent getCallingIntent(Context context, TabsSearchFragment.SearchType searchType) {
        Intent i = new Intent(context, SearchActivity.class);
        // The cast selects the Parcelable overload of putExtra, so SearchType must implement
        // Parcelable or this throws ClassCastException; onCreate reads it with getParcelableExtra
        // to match.
        i.putExtra(EXTRA_SEARCH_TYPE, (Parcelable) searchType);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_fragment);

        // Skipped on recreation, when the fragment manager restores the fragment instead.
        if (savedInstanceState == null) {
            TabsSearchFragment.SearchType searchType = getIntent().getParcelableExtra(EXTRA_SEARCH_TYPE);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, TabsSearchFragment.newInstance(searchType), "TAG").commit();
        }
    }
}
