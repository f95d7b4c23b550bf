/*
 * Shows a two-tab pager of people lists, Nearby and featured, with a search menu item that opens
 * people search. newInstance takes no arguments. The options menu handlers mirror the meetup tabs,
 * and generateAdapter supplies a PeopleListAdapter built on the child fragment manager so the
 * pages are nested in this fragment.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.SearchActivity;

public class TabsPeopleFragment extends TabsFragment {
    public static TabsPeopleFragment newInstance() {
        TabsPeopleFragment fragment = new TabsPeopleFragment();
        return fragment;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //_____________________________________________________________ LIFECYCLE ________________________________________________________________________________________________
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called and the search item to appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true when the search item is handled here; otherwise returns whatever the
        // superclass returns.
        boolean handle = true;

        switch (item.getItemId()) {
            case R.id.action_search:
                openSearch();
                break;

            default:
                handle = super.onOptionsItemSelected(item);
                break;
        }
        return handle;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   _________________________________________________________________ UTILS ________________________________________________________________________________________________
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void openSearch() {
        startActivity(SearchActivity.getCallingIntentPeople(getActivity()));
    }

    /**
     * Unlike the meetup tabs, the pages are fixed, so a plain FragmentPagerAdapter with default
     * item positions is enough.
     */
    private class PeopleListAdapter extends FragmentPagerAdapter {
        /**
         * Title order must match the page order in getItem.
         */
        private final int[] TITLES = new int[]{R.string.Nearby, R.string.featured};

        public PeopleListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(TITLES[position]);
        }

        @Override
        public Fragment getItem(int position) {
            // Tab 0 is the nearby view; tab 1 is a people list built with fixed arguments.
            return position == 0 ? PeopleNearByFragment.newInstance() : PeopleListFragment.newInstance(null, true, true, "near", "ASC");
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public FragmentPagerAdapter generateAdapter() {
        return new PeopleListAdapter(getChildFragmentManager());
    }
}
