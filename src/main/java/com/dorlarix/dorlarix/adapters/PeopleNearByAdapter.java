/*
 * Shows nearby users grouped under one header row per nearby group, after dropping users whose ids
 * repeat. updateData rebuilds a flat list of (kind, index) pairs, and the count, item, type, id
 * and view methods read it by position, so they depend on updateData having run first. Tapping a
 * user row opens that user's screen through UserActivity, and each row also gets the shared user
 * listener and the current user's id.
 */
package com.dorlarix.dorlarix.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.domain.NearByUser;
import com.dorlarix.dorlarix.ui.PeopleView;
import com.dorlarix.dorlarix.utils.PaginatedAdapter;

import java.util.ArrayList;
import java.util.List;

public class PeopleNearByAdapter extends PaginatedAdapter<NearByUser> {

    /**
     * Row view types for getItemType, matching the count of two from getItemTypeCount.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_USER = 1;

    private PeopleView.UserListener userListener;
    private List<NearByUser> usersNB;
    private List<String> headers;
    /**
     * Each pair is a row kind plus an index, into headers for header rows and into usersNB for
     * user rows.
     */
    private List<Pair<Type, Integer>> list;
    private boolean completed = false;
    private long myUserId;

    public PeopleNearByAdapter(Context ctxt, PeopleView.UserListener userListener, long idUser) {
        super(ctxt);
        this.userListener = userListener;
        this.myUserId = idUser;
    }

    @Override
    public void updateData(List<NearByUser> data, boolean completed) {
        // generateList swaps this field for its deduplicated copy, so list indexes refer to that
        // copy.
        this.usersNB = data;
        this.completed = completed;
        generateList(usersNB);
        super.updateData(data, completed);
    }

    @Override
    public int getCount() {
        // Zero before the first updateData; otherwise one extra position follows the built rows
        // while completed is false.
        return usersNB == null ? 0 : list.size() + (completed ? 0 : 1);
    }

    @Override
    public NearByUser getItem(int position) {
        // Header rows yield null.
        return list.get(position).first == Type.user ? usersNB.get(list.get(position).second) : null;
    }

    @Override
    public int getItemTypeCount() {
        return 2;
    }

    // Drops duplicate users, then groups the rest under one header per nearby group
    private void generateList(List<NearByUser> users) {
        headers = new ArrayList<>();
        usersNB = new ArrayList<>();
        list = new ArrayList<>();

        boolean exist;
        for (NearByUser usuNB : users) {
            exist = false;
            for (NearByUser usu2 : usersNB) {
                Long id = usuNB.getUser().getId();
                Long id2 = usu2.getUser().getId();
                // Null-safe id match in which two null ids count as equal. Example: ids 5, null,
                // 5, null keep only the first 5 and the first null.
                if (id == null ? id2 == null : id.equals(id2)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                usersNB.add(usuNB);
            }
        }

        for (NearByUser usuNB : usersNB) {
            if (!headers.contains(usuNB.getNearbyGroup())) {
                headers.add(usuNB.getNearbyGroup());
                list.add(new Pair<>(Type.header, headers.size() - 1));
                list.add(new Pair<>(Type.user, usersNB.indexOf(usuNB)));
            } else {
                int posAdd = -1;
                // A repeated group goes right after its last user row, the one directly followed
                // by a header; if no such row exists, the group is the final block and the user is
                // appended. For groups A, B, A the list goes from [H0, U0, H1, U1] to [H0, U0, U2,
                // H1, U1].
                for (int i = 0; i < list.size() - 1; i++) {
                    String headerUser = usuNB.getNearbyGroup();
                    String groupAtI = usersNB.get(list.get(i).second).getNearbyGroup();
                    if (list.get(i).first == Type.user && headerUser.equals(groupAtI) && list.get(i + 1).first == Type.header) {
                        posAdd = i + 1;
                        break;
                    }
                }
                if (posAdd > -1) {
                    list.add(posAdd, new Pair<>(Type.user, usersNB.indexOf(usuNB)));
                } else {
                    list.add(new Pair<>(Type.user, usersNB.indexOf(usuNB)));
                }
            }
        }
    }

    @Override
    public int getItemType(int position) {
        return list.get(position).first == Type.header ? TYPE_HEADER : TYPE_USER;
    }

    @Override
    public long getItemId(int position) {
        // Header rows and users without an id use -1, and other user rows unbox the Long id.
        if (list.get(position).first == Type.user) {
            Long id = getItem(position).getUser().getId();
            return id == null ? -1L : id;
        }
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getItemView(int position, View row, ViewGroup parent, LayoutInflater inflater) {
        if (getItemType(position) == TYPE_USER) {
            PeopleView peopleSN;
            if (row == null) {
                peopleSN = new PeopleView(getContext());
            } else {
                // Casting a recycled row to PeopleView relies on getItemType separating header and
                // user rows.
                peopleSN = (PeopleView) row;
            }

            peopleSN.bindUser(getItem(position).getUser(), location, myUserId);
            peopleSN.setUserListeiner(userListener);
            // A fresh click listener replaces any listener left on a recycled row, so a tap opens
            // the user bound at this position, with the id passed as text.
            peopleSN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(UserActivity.getCallingIntent(getContext(), ""
                            + getItem(position).getUser().getId()));
                }
            });
            return peopleSN;
        } else {
            // Header rows are inflated anew each time rather than reused.
            View headerView = inflater.inflate(R.layout.row_people_header_nearby, parent, false);
            TextView headerTextView = (TextView) headerView.findViewById(R.id.header);
            headerTextView.setText(headers.get(list.get(position).second));

            return headerView;
        }
    }

    public enum Type {
        header, user
    }
}
