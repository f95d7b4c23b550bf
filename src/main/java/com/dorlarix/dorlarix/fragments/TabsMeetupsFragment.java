/*
 * Shows a two-tab pager of meetup lists, leisure and business, narrowed by a Filter, with a search
 * item in the options menu. newInstance stores the Filter as a Parcelable argument, onCreate reads
 * it into the field, and generateAdapter hands that field to MeetupListAdapter. setFilter pushes a
 * new filter into the adapter, which rebuilds its pages, and writes it back into the arguments.
 * The Filter enum turns itself into GetMeetupParams and parcels itself as its ordinal.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.SearchActivity;
import com.dorlarix.dorlarix.apis.GetMeetupParams;
import com.dorlarix.dorlarix.domain.MeetupType;

import java.util.ArrayList;

public class TabsMeetupsFragment extends TabsFragment {

    private static final String ARG_FILTER = "ARG_FILTER";

    private Filter filter;

    public static TabsMeetupsFragment newInstance(Filter filter) {
        TabsMeetupsFragment fragment = new TabsMeetupsFragment();
        fragment.setArguments(getCallingArguments(filter));
        return fragment;
    }

    private static Bundle getCallingArguments(Filter filter) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_FILTER, filter);
        return args;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //_____________________________________________________________ LIFECYCLE ________________________________________________________________________________________________
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This field is what generateAdapter passes to the adapter.
        filter = getArguments().getParcelable(ARG_FILTER);
        // Without this call onCreateOptionsMenu is not invoked and the search item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is consumed here; any other item goes to the superclass, whose result is
        // returned.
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
    //_____________________________________________________________ UTILS ____________________________________________________________________________________________________
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void openSearch() {
        startActivity(SearchActivity.getCallingIntentMeetup(getActivity()));
    }

    /**
     * Being a state adapter, it can drop page fragments and recreate them through getItem, which
     * lets a filter change take effect.
     */
    private class MeetupListAdapter extends FragmentStatePagerAdapter {
        private final int[] TITLES = new int[]{R.string.Leisure, R.string.Business};
        private Filter filter;

        public MeetupListAdapter(FragmentManager fm, Filter filter) {
            super(fm);
            this.filter = filter;
        }

        public void setFilter(Filter filter) {
            this.filter = filter;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged,
            // so each page is rebuilt through getItem with the new filter.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(TITLES[position]);
        }

        @Override
        public Fragment getItem(int position) {
            // Fresh params come from the filter on each call and are restricted to one type:
            // leisure on tab 0, business on tab 1. The all filter uses the sectioned list, and
            // contacts uses the plain list.
            GetMeetupParams params = filter.getParams();
            ArrayList<MeetupType> types = new ArrayList<>();
            types.add(position == 0 ? MeetupType.leisure : MeetupType.business);
            params.setTypes(types);
            return filter == Filter.all ? MeetupSectionListFragment.newInstance(params, MeetupEmptyViewListFragment.TypeEmptyView.meetupExample) : MeetupListFragment.newInstance(params, MeetupEmptyViewListFragment.TypeEmptyView.meetupExample);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * The cast assumes the pager adapter is the one built by generateAdapter. Writing the filter
     * back into the arguments lets onCreate restore it if the fragment is recreated.
     */
    public void setFilter(Filter filter) {
        ((MeetupListAdapter) getFragmentPagerAdapter()).setFilter(filter);
        this.filter = filter;
        getArguments().putParcelable(ARG_FILTER, filter);
    }

    @Override
    public PagerAdapter generateAdapter() {
        return new MeetupListAdapter(getChildFragmentManager(), filter);
    }

    public enum Filter implements Parcelable {
        all, contacts;

        /**
         * The all filter leaves the params at their defaults; contacts turns on nearby and
         * following-owner.
         */
        public GetMeetupParams getParams() {
            GetMeetupParams params = new GetMeetupParams();
            switch (this) {
                case all:
                    break;

                case contacts:
                    params.setNearby(true);
                    params.setFollowingOwner(true);
                    break;
            }
            return params;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the ordinal is written, and createFromParcel indexes values() with it, so
            // reordering the constants changes what parcelled values mean.
            dest.writeInt(ordinal());
        }

        public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
            public Filter createFromParcel(Parcel in) {
                return Filter.values()[in.readInt()];
            }

            public Filter[] newArray(int size) {
                return new Filter[size];
            }
        };
    }
}
