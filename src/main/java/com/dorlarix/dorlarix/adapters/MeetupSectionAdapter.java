/*
 * Presents meetup sections in a list view, grouped under one header row per nearby group, after
 * dropping duplicates by meetup id. Each updateData call rebuilds a flat list of (kind, index)
 * pairs, and getItem, getItemType, getItemId and getItemView all read that list by position, so
 * they only hold once updateData has run. Delete and hide actions on a meetup row go through a
 * listener that, on success, takes the meetup's section out of the adapter.
 */
package com.dorlarix.dorlarix.adapters;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.domain.MeetupSection;
import com.dorlarix.dorlarix.helpers.BaseMeetupListener;
import com.dorlarix.dorlarix.ui.MeetupView;
import com.dorlarix.dorlarix.utils.PaginatedAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeetupSectionAdapter extends PaginatedAdapter<MeetupSection> {

    /**
     * View type ids returned by getItemType; they must stay within the two types declared by
     * getItemTypeCount.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MEETUP = 1;

    private boolean completed = false;
    private List<MeetupSection> meetupsSections;
    private List<String> headers;
    /**
     * Flat row order: each pair holds a row kind and an index, into headers for header rows and
     * into meetupsSections for meetup rows.
     */
    private List<Pair<Type, Integer>> list;

    public MeetupSectionAdapter(Activity ctxt, MeetupApi meetupsApi, UserApi usersApi, boolean registered) {
        super(ctxt);
        // Wraps the base listener so that a delete or hide reporting success also drops the meetup
        // from this adapter; a false result leaves the rows unchanged.
        this.listener = new BaseMeetupListener(ctxt, meetupsApi, usersApi, registered, this) {
            @Override
            public boolean onClickDelete(Meetup meetup) {
                boolean deleted = super.onClickDelete(meetup);
                if (deleted) {
                    MeetupSectionAdapter.this.removeItem(meetup);
                }
                return deleted;
            }
            @Override
            public boolean onClickHide(Meetup meetup) {
                boolean hidded = super.onClickHide(meetup);
                if (hidded) {
                    MeetupSectionAdapter.this.removeItem(meetup);
                }
                return hidded;
            }
        };
    }

    @Override
    public void updateData(List<MeetupSection> data, boolean completed) {
        // generateList replaces this field with a deduplicated copy, so row indexes in list point
        // into that copy rather than into the passed-in data.
        this.meetupsSections = data;
        this.completed = completed;
        generateList(meetupsSections);
        super.updateData(data, completed);
    }

    /**
     * Takes the meetup's section out of the list and regroups the rest.
     */
    public void removeItem(Meetup meetup) {
        // Stops at the first section whose meetup id matches and passes that section to the
        // removeItem overload; with no match nothing changes.
        for (MeetupSection section : meetupsSections) {
            if (section.getMeetup().getId() == meetup.getId()) {
                removeItem(section);
                return;
            }
        }
    }

    @Override
    public int getCount() {
        // Zero until updateData has run; otherwise one position is added past the built rows while
        // completed is false.
        return meetupsSections == null ? 0 : list.size() + (completed ? 0 : 1);
    }

    @Override
    public MeetupSection getItem(int position) {
        // Header rows have no section, so this returns null for them.
        return list.get(position).first == Type.meetup ? meetupsSections.get(list.get(position).second) : null;
    }

    @Override
    public int getItemTypeCount() {
        return 2;
    }

    // Drops duplicate meetups, then groups the rest under one header per nearby group
    private void generateList(List<MeetupSection> sections) {
        headers = new ArrayList<>();
        meetupsSections = new ArrayList<>();
        list = new ArrayList<>();

        boolean exist;
        for (MeetupSection section : sections) {
            exist = false;
            // Keeps only the first section seen for each meetup id, comparing with == against the
            // sections already kept.
            for (MeetupSection kept : meetupsSections) {
                if (section.getMeetup().getId() == kept.getMeetup().getId()) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                meetupsSections.add(section);
            }
        }

        for (MeetupSection section : meetupsSections) {
            if (!headers.contains(section.getNearbyGroup())) {
                headers.add(section.getNearbyGroup());
                list.add(new Pair<>(Type.header, headers.size() - 1));
                list.add(new Pair<>(Type.meetup, meetupsSections.indexOf(section)));
            } else {
                int posAdd = -1;
                // A group seen before is inserted right after that group's last meetup row, found
                // as a meetup of the same group directly followed by a header. Example with groups
                // A, B, A: after two passes list is [H0, M0, H1, M1]; for the third section i=1
                // matches (M0 in A, then H1), so it goes in at 2, giving [H0, M0, M2, H1, M1].
                for (int i = 0; i < list.size() - 1; i++) {
                    String sectionGroup = section.getNearbyGroup();
                    String groupAtI = meetupsSections.get(list.get(i).second).getNearbyGroup();
                    if (list.get(i).first == Type.meetup && sectionGroup.equals(groupAtI) && list.get(i + 1).first == Type.header) {
                        posAdd = i + 1;
                        break;
                    }
                }
                if (posAdd > -1) {
                    list.add(posAdd, new Pair<>(Type.meetup, meetupsSections.indexOf(section)));
                } else {
                    list.add(new Pair<>(Type.meetup, meetupsSections.indexOf(section)));
                }
            }
        }
    }

    @Override
    public int getItemType(int position) {
        return list.get(position).first == Type.header ? TYPE_HEADER : TYPE_MEETUP;
    }

    @Override
    public long getItemId(int position) {
        // Header rows report -1, and meetup rows use the meetup id.
        return list.get(position).first == Type.meetup ? getItem(position).getMeetup().getId() : -1;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getItemView(int position, View row, ViewGroup parent, LayoutInflater inflater) {
        if (getItemType(position) == TYPE_MEETUP) {
            MeetupView meetupView;
            // A recycled row is cast to MeetupView, which relies on getItemType keeping header and
            // meetup rows apart.
            if (row == null) {
                meetupView = new MeetupView(getContext());
            } else {
                meetupView = (MeetupView) row;
            }

            meetupView.bindMeetup(getItem(position).getMeetup(), location);
            meetupView.setListener(listener);
            return meetupView;

        } else {
            // Header rows are inflated fresh on each call and ignore any recycled row.
            View headerView = inflater.inflate(R.layout.row_people_header_nearby, parent, false);
            TextView headerTextView = (TextView) headerView.findViewById(R.id.header);
            // The pair's index selects the header text.
            headerTextView.setText(headers.get(list.get(position).second));

            return headerView;
        }
    }

    private final MeetupView.MeetupListener listener;

    public enum Type {
        header, meetup
    }
}
