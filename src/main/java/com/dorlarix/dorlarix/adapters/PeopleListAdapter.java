/*
 * Lists users in a paginated list view, one PeopleView row per user, each bound with the current
 * location and the current user's id and all sharing one listener.
 */
package com.dorlarix.dorlarix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.ui.PeopleView;
import com.dorlarix.dorlarix.utils.PaginatedAdapter;

public class PeopleListAdapter extends PaginatedAdapter<User> {

    private PeopleView.UserListener userListener;
    private long myUserId;

    public PeopleListAdapter(Context ctxt, PeopleView.UserListener userListener, long myUserId) {
        super(ctxt);
        this.userListener = userListener;
        this.myUserId = myUserId;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the users' ids.
        return getItem(position).getId();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getItemView(int position, View row, ViewGroup parent, LayoutInflater inflater) {
        PeopleView peopleSN;
        // Recycled rows are reused as PeopleView, since this adapter creates no other kind of row.
        if (row == null) {
            peopleSN = new PeopleView(getContext());
        } else {
            peopleSN = (PeopleView) row;
        }

        peopleSN.bindUser(getItem(position), location, myUserId);
        peopleSN.setUserListeiner(userListener);
        return peopleSN;
    }
}
