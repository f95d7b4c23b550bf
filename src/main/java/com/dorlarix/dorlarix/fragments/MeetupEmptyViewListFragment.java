package com.dorlarix.dorlarix.fragments;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarix.dorlarix.R;

/**
 * Pull-to-refresh meetup list whose empty view says why there is nothing to show, chosen with a
 * {@link TypeEmptyView}.
 */
public abstract class MeetupEmptyViewListFragment extends PullToRefreshFragment {

    /**
     * What the empty view tells: no results, an invitation to create the first meetup, or a
     * loading error.
     */
    public enum TypeEmptyView {
        normal(R.string.no_results_found),
        meetupExample(R.string.no_meetups_create_one),
        error(R.string.error_loading_data);

        private final int text;

        TypeEmptyView(int text) {
            this.text = text;
        }
    }

    /**
     * Call before super.onViewCreated so the empty view is in place when the list is set up. Later
     * calls only change its text.
     */
    protected void setEmptyView(View view, TypeEmptyView type) {
        ListView list = (ListView) view.findViewById(android.R.id.list);
        View empty = list.getEmptyView();
        if (!(empty instanceof TextView)) {
            empty = new TextView(getActivity());
            ((TextView) empty).setGravity(Gravity.CENTER);
            ((ViewGroup) list.getParent()).addView(empty, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            list.setEmptyView(empty);
        }
        ((TextView) empty).setText(type.text);
    }

    /**
     * Shows the empty view in place of the list, whatever the adapter holds.
     */
    protected void showEmptyView(View view) {
        ListView list = (ListView) view.findViewById(android.R.id.list);
        list.getEmptyView().setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }
}
