/*
 * Shows a search screen with two tabs, meetups and people. newInstance stores a SearchType
 * argument, and the first time the view is created, onViewCreated moves the pager to the people
 * tab when that type was requested. The adapter builds one search fragment per tab on the child
 * fragment manager. SearchType parcels itself as its ordinal so it can travel in the arguments
 * bundle.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.dorlarix.dorlarix.R;

public class TabsSearchFragment extends TabsFragment {

    private static final String ARG_SEARCH_TYPE = "com.dorlarix.dorlarix.fragments.TabsSearchFragment.ARG_SEARCH_TYPE";

    public static TabsSearchFragment newInstance(SearchType searchType) {
        TabsSearchFragment fragment = new TabsSearchFragment();
        fragment.setArguments(getCallingArguments(searchType));
        return fragment;
    }

    private static Bundle getCallingArguments(SearchType searchType) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_SEARCH_TYPE, searchType);
        return args;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //_____________________________________________________________ LIFECYCLE ________________________________________________________________________________________________
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The tab is chosen only on first creation; on restore, the pager keeps whatever tab was
        // showing.
        if (savedInstanceState == null) {
            SearchType searchType = getArguments().getParcelable(ARG_SEARCH_TYPE);
            // The meetup type or a missing argument leaves the pager on tab 0. The pager field
            // comes from TabsFragment.
            if (searchType == SearchType.people) {
                pager.setCurrentItem(1);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //_____________________________________________________________ UTILS ____________________________________________________________________________________________________
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private class MeetupListAdapter extends FragmentPagerAdapter {
        /**
         * Index 0 is meetups and 1 is people, matching getItem and the setCurrentItem(1) call in
         * onViewCreated.
         */
        private final int[] TITLES = new int[]{R.string.Meetups, R.string.People};

        public MeetupListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(TITLES[position]);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the people search page.
            return position == 0 ? SearchMeetupFragment.newInstance() : SearchPeopleFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public FragmentPagerAdapter generateAdapter() {
        return new MeetupListAdapter(getChildFragmentManager());
    }

    public enum SearchType implements Parcelable {
        meetup, people;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The ordinal is written and then read back as an index into values(), so the order of
            // the constants must stay fixed.
            dest.writeInt(ordinal());
        }

        public static final Parcelable.Creator<SearchType> CREATOR = new Parcelable.Creator<SearchType>() {
            public SearchType createFromParcel(Parcel in) {
                return SearchType.values()[in.readInt()];
            }

            public SearchType[] newArray(int size) {
                return new SearchType[size];
            }
        };
    }
}
