/*
 * Lists either the followers of one user or the users that user follows, on top of
 * UserListFragment. newInstance puts the mode flag and the user id in the arguments. onCreate
 * copies the id into targetUserId, and onCreateLoader uses the flag to choose FollowersLoader or
 * FollowingLoader. When the listed user is the one AuthUtils reports, the options menu gets an
 * invite action that opens InviteFriendsActivity.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.InviteFriendsActivity;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.loaders.FollowersLoader;
import com.dorlarix.dorlarix.loaders.FollowingLoader;
import com.dorlarix.dorlarix.loaders.InjectLoader;

import java.util.List;

public class ContactListFragment extends UserListFragment {

    private static final String ARG_REQUEST_FOLLOWERS = "ContactListFragment.ARG_REQUEST_FOLLOWERS";
    private static final String ARG_USERID = "ContactListFragment.ARG_USERID";

    private Long targetUserId;

    public static ContactListFragment newInstance(boolean requestFollowers, long userId) {
        ContactListFragment fragment = new ContactListFragment();
        fragment.setArguments(getCallingArguments(requestFollowers, userId));
        return fragment;
    }

    private static Bundle getCallingArguments(boolean requestFollowers, long userId) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_REQUEST_FOLLOWERS, requestFollowers);
        args.putLong(ARG_USERID, userId);
        return args;
    }

    public ContactListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        targetUserId = getArguments().getLong(ARG_USERID);
        // Without this request the fragment's onCreateOptionsMenu would not be called, and the
        // invite action would never appear.
        setHasOptionsMenu(true);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // equals compares the boxed ids by value, so an id of 42 matches an AuthUtils id of 42
        // even when they are different Long objects.
        if(targetUserId != null && targetUserId.equals(AuthUtils.getUserId())) {
            inflater.inflate(R.menu.fragment_invite_friends, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only action_invite is handled here; any other item goes on to the parent, so its own
        // menu items keep working.
        switch (item.getItemId()) {
            case R.id.action_invite:
                startActivity(InviteFriendsActivity.getCallingIntent(getActivity()));
                handled = true;
                break;
        }

        if(!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public Loader<InjectLoader.Data<List<User>>> onCreateLoader(int loader, Bundle args) {
        // The flag is read again each time a loader is created: true loads the followers of
        // targetUserId and false loads the users it follows.
        return getArguments().getBoolean(ARG_REQUEST_FOLLOWERS) ? new FollowersLoader(getActivity(), FollowersLoader.getCallingArguments(targetUserId)) : new FollowingLoader(getActivity(), FollowingLoader.getCallingArguments(targetUserId));
    }

    @Override
    protected boolean showShareContacts() {
        // Sharing is hidden when selfId is unknown or when it equals the listed user, i.e. a user
        // viewing their own list.
        return selfId != null && !selfId.equals(targetUserId);
    }


    @Override
    protected void setOnItemClick(long userId) {
        // The user id is passed as its decimal string to the profile screen.
        getActivity().startActivity(UserActivity.getCallingIntent(getActivity(), userId + ""));
    }

    @Override
    protected void setEmptyText() {
        setEmptyText(getResources().getString(R.string.no_results_found));
    }
}
