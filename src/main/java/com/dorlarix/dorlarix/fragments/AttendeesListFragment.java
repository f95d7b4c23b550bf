/*
 * Shows the users attending one meetup. The list behaviour comes from UserListFragment, and this
 * class supplies the meetup's loader, the share flag, the click action and the empty text. The
 * meetup id travels in the arguments set by newInstance, so it survives re-creation of the
 * fragment.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.loaders.AttendeesLoader;
import com.dorlarix.dorlarix.loaders.InjectLoader;

import java.util.List;

public class AttendeesListFragment extends UserListFragment {

    private static final String ARG_MEETUP_ID = "AttendeesListFragment.ARG_MEETUP_ID";
    protected long meetupId;

    public static AttendeesListFragment newInstance(long meetupId) {
        AttendeesListFragment fragment = new AttendeesListFragment();
        fragment.setArguments(getCallingArguments(meetupId));
        return fragment;
    }

    private static Bundle getCallingArguments(long meetupId) {
        Bundle args = new Bundle();
        args.putLong(ARG_MEETUP_ID, meetupId);
        return args;
    }

    public AttendeesListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // meetupId is assigned before super.onCreate, so it is already set for any parent code
        // that runs there.
        meetupId = getArguments().getLong(ARG_MEETUP_ID);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader<InjectLoader.Data<List<User>>> onCreateLoader(int id, Bundle args) {
        return new AttendeesLoader(getActivity(), AttendeesLoader.getCallingArguments(meetupId));
    }

    @Override
    protected boolean showShareContacts() {
        // Contact sharing is offered whenever the inherited selfId is set.
        return selfId != null;
    }

    @Override
    protected void setOnItemClick(long userId) {
        // The user id is passed as its decimal string, e.g. 57 becomes "57".
        getActivity().startActivity(UserActivity.getCallingIntent(getActivity(), userId + ""));
    }

    @Override
    protected void setEmptyText() {
        setEmptyText(getResources().getString(R.string.no_results_found));
    }
}
