/*
 * Shows the user's meetups as two tabs, past and upcoming, on top of TabsFragment, which takes its
 * pager adapter from generateAdapter. A search action in the options menu opens the meetup search
 * screen. Each tab page is a MeetupListFragment set up with a GetMeetupParams built in the
 * adapter.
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
import com.dorlarix.dorlarix.apis.GetMeetupParams;

public class DiaryFragment extends TabsFragment {

    public static DiaryFragment newInstance() {
        DiaryFragment fragment = new DiaryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the search menu callbacks are not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;

        switch (item.getItemId()) {
            case R.id.action_search:
                openSearch();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    private void openSearch() {
        startActivity(SearchActivity.getCallingIntentMeetup(getActivity()));
    }

    @Override
    public FragmentPagerAdapter generateAdapter() {
        // Uses the child fragment manager because the tab pages are nested inside this fragment.
        return new MeetupListAdapter(getChildFragmentManager());
    }

    private class MeetupListAdapter extends FragmentPagerAdapter {

        /**
         * The order fixes tab positions: index 0 is Past and index 1 is Upcoming, matching the
         * branches in getItem, and getCount follows the array length.
         */
        private final int[] TITLES = {
                R.string.Past,
                R.string.Upcoming
        };

        public MeetupListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(TITLES[position]);
        }

        @Override
        public Fragment getItem(int position) {
            GetMeetupParams params = new GetMeetupParams();

            // Position 0 asks for attended meetups filtered by setStartBefore and sorted by end,
            // latest first; any other position filters by setEndAfter and sorts by start, earliest
            // first.
            if (position == 0) {
                params.setAttended(true);
                params.setStartBefore(true);
                params.setSort("end", "DESC");
            } else {
                params.setAttended(true);
                params.setEndAfter(true);
                params.setSort("start", "ASC");
            }

            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position,
            // so each page's params are built once.
            return MeetupListFragment.newInstance(params, MeetupEmptyViewListFragment.TypeEmptyView.normal);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }
    }
}
