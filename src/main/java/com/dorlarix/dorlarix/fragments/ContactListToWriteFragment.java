/*
 * Lists the users the current account can write to and opens a conversation with the one that is
 * tapped; it needs no arguments. The loader is built from AuthUtils.getUserId(), and contact
 * sharing is always off.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.ConversationActivity;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.UsersToWriteLoader;

import java.util.List;

public class ContactListToWriteFragment extends UserListFragment {

    public static ContactListToWriteFragment newInstance() {
        ContactListToWriteFragment fragment = new ContactListToWriteFragment();

        return fragment;
    }

    public ContactListToWriteFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader<InjectLoader.Data<List<User>>> onCreateLoader(int id, Bundle args) {
        return new UsersToWriteLoader(getActivity(), AuthUtils.getUserId());
    }

    @Override
    protected boolean showShareContacts() {
        return false;
    }

    @Override
    protected void setOnItemClick(long userId) {
        startActivity(ConversationActivity.getCallingIntent(getActivity(), userId));
        // The hosting activity finishes right after the conversation starts, so going back from
        // the conversation skips this list.
        getActivity().finish();
    }

    @Override
    protected void setEmptyText() {
        setEmptyText(getResources().getString(R.string.no_results_found));
    }

}
