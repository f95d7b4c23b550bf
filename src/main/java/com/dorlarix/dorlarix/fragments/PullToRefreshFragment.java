/*
 * Adds pull-to-refresh to a list fragment through the ActionBarPullToRefresh library.
 * onViewCreated wraps the view in a PullToRefreshLayout and marks the list and its empty view as
 * pullable. A pull runs onRefreshStarted, which hands over to the subclass's restartLoader.
 * setRefreshComplete uses the layout stored by onViewCreated, so it only works after that.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

/**
 * List fragment whose list and empty view can be pulled to reload. A pull calls restartLoader, and
 * the subclass calls setRefreshComplete once the data is in.
 */
public abstract class PullToRefreshFragment extends ListFragment implements OnRefreshListener {

    private PullToRefreshLayout mPullToRefreshLayout;

    public abstract void restartLoader();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so that getListView finds the list.
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        mPullToRefreshLayout = new PullToRefreshLayout(view.getContext());
        // The cast assumes the fragment's root view is a ViewGroup, since the library inserts its
        // layout into it.
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto((ViewGroup) view)
                .theseChildrenArePullable(listView, listView.getEmptyView())
                .listener(this)
                .useViewDelegate(TextView.class, new ViewDelegate() {
                    @Override
                    public boolean isReadyForPull(View view, float x, float y) {
                        // TextView children, such as the empty view, can be pulled at any time, as
                        // they have no scroll position to check.
                        return true;
                    }
                })
                .setup(mPullToRefreshLayout);
    }

    @Override
    public void onRefreshStarted(View view) {
        restartLoader();
    }

    public void setRefreshComplete() {
        // Throws NullPointerException if called before onViewCreated has set the layout.
        mPullToRefreshLayout.setRefreshComplete();
    }
}
