package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.LikersLoader;

import java.util.List;

/**
 * Lists the users who liked one meetup. The meetup id travels in the arguments bundle, like in
 * {@link AttendeesListFragment}.
 */
public class LikersListFragment extends UserListFragment {

    private static final String ARG_MEETUP_ID = "LikersListFragment.ARG_MEETUP_ID";
    private long meetupId;

    public static LikersListFragment newInstance(long meetupId) {
        LikersListFragment fragment = new LikersListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_MEETUP_ID, meetupId);
        fragment.setArguments(args);
        return fragment;
    }

    public LikersListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        meetupId = getArguments().getLong(ARG_MEETUP_ID);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader<InjectLoader.Data<List<User>>> onCreateLoader(int id, Bundle args) {
        return new LikersLoader(getActivity(), LikersLoader.getCallingArguments(meetupId));
    }

    @Override
    protected boolean showShareContacts() {
        return selfId != null;
    }

    @Override
    protected void setOnItemClick(long userId) {
        getActivity().startActivity(UserActivity.getCallingIntent(getActivity(), userId + ""));
    }

    @Override
    protected void setEmptyText() {
        setEmptyText(getResources().getString(R.string.no_results_found));
    }
}
