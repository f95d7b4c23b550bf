/*
 * Shows a paginated list of meetups from SneakPeekLoader on top of MeetupListFragment, which
 * supplies getLocation, setRefreshComplete, the injected APIs and the list adapter type. On the
 * first result it builds a SneakPeekListAdapter, later results go to that adapter's updateData,
 * and showing the last row asks the loader for its next page. Rows are drawn as MeetupView objects
 * that share one BaseMeetupListener, and no row can be selected as a list item.
 */
package com.dorlarix.dorlarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.apis.GetMeetupParams;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.helpers.BaseMeetupListener;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.IQListLoader;
import com.dorlarix.dorlarix.loaders.InjectListLoader;
import com.dorlarix.dorlarix.loaders.SneakPeekLoader;
import com.dorlarix.dorlarix.ui.MeetupView;
import com.dorlarix.dorlarix.utils.PaginatedAdapter;

import java.util.List;

/**
 * {@link com.dorlarix.dorlarix.domain.Meetup} list fragment whose items are loaded by
 * {@link SneakPeekLoader}.
 *
 * @see com.dorlarix.dorlarix.fragments.MeetupListFragment
 */
public class SneakPeekFragment extends MeetupListFragment {

    /**
     * Creates a new instance of this fragment with its arguments set.
     *
     * @return the new fragment
     * @see android.support.v4.app.Fragment#setArguments(android.os.Bundle)
     */
    public static Fragment newInstance() {
        SneakPeekFragment fragment = new SneakPeekFragment();
        // Builds the arguments from default meetup parameters and the normal empty-view type.
        Bundle args = getCallingArguments(new GetMeetupParams(),
                MeetupEmptyViewListFragment.TypeEmptyView.normal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Loader<IQListLoader.PaginatedList<Meetup>> onCreateLoader(int id, Bundle args) {
        return new SneakPeekLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(final Loader<IQListLoader.PaginatedList<Meetup>> loader,
                               IQListLoader.PaginatedList<Meetup> data) {
        try {
            // null means no result has arrived yet, so the adapter is built from this first page.
            MeetupListAdapter adapter = getListAdapter();
            if (adapter == null) {
                adapter = new SneakPeekListAdapter(getActivity(), data.getList(),
                        data.isCompleted());
                // The location the base fragment knows at this moment is applied once, when the
                // adapter is created.
                adapter.setAdapterLocation(getLocation());
                setListAdapter(adapter);
            } else {
                adapter.updateData(data.getList(), data.isCompleted());
            }
            // Registered again on every result, so the next-page request goes to the loader that
            // delivered this result.
            adapter.setOnLastItemShowedListener(new PaginatedAdapter.OnLastItemShowedListener() {
                @Override
                public void onLastItemShowed() {
                    ((InjectListLoader) loader).loadNextPage();
                }
            });
        } catch (Exception ex) {
            ErrorHelper.showError(getActivity(), ex);
        }
        // The progress and refresh indicators are ended even when the update failed.
        getActivity().setProgressBarIndeterminateVisibility(false);
        // Ends the refresh indicator even when the update failed.
        setRefreshComplete();
    }

    @Override
    public void onLoaderReset(Loader<IQListLoader.PaginatedList<Meetup>> loader) {
        //do nothing
    }

    /**
     * A non-static inner class, so it reads the fragment's meetupApi, userApi and selfId when it
     * is built.
     */
    public class SneakPeekListAdapter extends MeetupListAdapter {
        private final MeetupView.MeetupListener listener;

        public SneakPeekListAdapter(Context context, List<Meetup> items, boolean completed) {
            super(context, items, completed);
            // One listener is built per adapter and shared by every row; the adapter passes itself
            // as the last argument, and the flag is true when selfId is non-null.
            listener = new BaseMeetupListener((BaseActivity) SneakPeekFragment.this.getActivity(),
                    SneakPeekFragment.this.meetupApi, SneakPeekFragment.this.userApi,
                    SneakPeekFragment.this.selfId != null, this);
        }

        @Override
        public long getItemId(int position) {
            // Each row's item id is its meetup id.
            return getItem(position).getId();
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false for every position makes no row clickable as a list item, so actions
            // on a meetup come through the MeetupView listener.
            return false;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent,
                                LayoutInflater inflater) {
            MeetupView meetupView;
            // Reuses a recycled MeetupView or builds a new one, so every row view is a MeetupView.
            if (convertView == null) {
                meetupView = new MeetupView(SneakPeekFragment.this.getActivity());
            } else {
                meetupView = (MeetupView) convertView;
            }
            // Binds on every call, because a recycled view still shows its previous meetup.
            meetupView.bindMeetup(getItem(position), location);
            meetupView.setListener(listener);
            return meetupView;
        }
    }
}
