/*
 * Shows a paged, pull-to-refresh list of nearby users built from NearByUser rows. onCreate starts
 * loader 0 for the pages with this fragment as its callbacks, loader 1 for the device location,
 * and loader 2. The stored location is put on the adapter by whichever callback runs second. The
 * first page builds a PeopleNearByAdapter and later results go into it. Showing the last row asks
 * the loader for the next page. Hiding a user removes the row that wraps that user.
 */
package com.dorlarix.dorlarix.fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.adapters.PeopleNearByAdapter;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.domain.NearByUser;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.helpers.BaseUserListener;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.IQListLoader;
import com.dorlarix.dorlarix.loaders.InjectListLoader;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.MyLocationLoader;
import com.dorlarix.dorlarix.loaders.NearByPeopleLoader;
import com.dorlarix.dorlarix.ui.PeopleView;
import com.dorlarix.dorlarix.utils.PaginatedAdapter;

import java.util.List;

import javax.inject.Inject;

public class PeopleNearByFragment extends PullToRefreshFragment implements LoaderManager.LoaderCallbacks<IQListLoader.PaginatedList<NearByUser>> {

    /**
     * Rows asked for per page; it is the only value sent to NearByPeopleLoader.
     */
    private static final int PAGE_SIZE = 15;

    /**
     * No arguments are set, so getArguments() is null; onCreateLoader ignores its bundle.
     */
    public static PeopleNearByFragment newInstance() {
        return new PeopleNearByFragment();
    }

    /**
     * Also read by the hide listener, which walks its rows to find the user to remove.
     */
    private PaginatedAdapter<NearByUser> adapter;

    @Inject
    UserApi userApi;

    @UserId
    @Inject
    Long userId;

    /**
     * Latest value from loader 1; may still be null when the adapter is first built.
     */
    private Location location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).inject(this);
        getLoaderManager().initLoader(0, getArguments(), this);
        getLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<InjectLoader.Data<Location>>() {
            @Override
            public Loader<InjectLoader.Data<Location>> onCreateLoader(int id, Bundle args) {
                return new MyLocationLoader(getActivity());
            }

            @Override
            public void onLoadFinished(Loader<InjectLoader.Data<Location>> loader, InjectLoader.Data<Location> data) {
                location = data.getUnchecked();
                // Reads the adapter attached to the list; it is null before the first page, and
                // then onLoadFinished applies the stored location when it builds the adapter.
                PaginatedAdapter<NearByUser> adapter = getListAdapter();
                if (adapter != null){
                    adapter.setAdapterLocation(location);
                }
            }

            @Override
            public void onLoaderReset(Loader<InjectLoader.Data<Location>> loader) {

            }
        });
        loaderMyContacts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        // Zero divider height plus a transparent drawable leaves no visible separator between
        // rows.
        listView.setDividerHeight(0);
        listView.setDivider(getResources().getDrawable(android.R.color.transparent));

    }

    private void loaderMyContacts() {
        getLoaderManager().initLoader(2, null, new LoaderManager.LoaderCallbacks<List<User>>() {
            @Override
            public Loader<List<User>> onCreateLoader(int id, Bundle args) {
                return null;
            }

            @Override
            public void onLoadFinished(Loader<List<User>> loader, List<User> data) {

            }

            @Override
            public void onLoaderReset(Loader<List<User>> loader) {

            }
        });
    }

    @Override
    public PaginatedAdapter<NearByUser> getListAdapter() {
        // Narrows the type for callers; the cast holds because setListAdapter here only ever
        // receives a PeopleNearByAdapter.
        return (PaginatedAdapter<NearByUser>) super.getListAdapter();
    }

    @Override
    public Loader<IQListLoader.PaginatedList<NearByUser>> onCreateLoader(int id, Bundle bundle) {
        // Only the page size is sent, so every load asks for the same nearby query.
        return new NearByPeopleLoader(getActivity(), NearByPeopleLoader.getCallingArguments(PAGE_SIZE));
    }

    @Override
    public void onLoadFinished(Loader<IQListLoader.PaginatedList<NearByUser>> loader, IQListLoader.PaginatedList<NearByUser> data) {
        try {
            // Placed inside the try, so a failing cast is also shown by ErrorHelper.
            adapter = getListAdapter();
            if (adapter == null) {
                PeopleView.UserListener listener = new BaseUserListener(getActivity(), userApi, userId != null) {
                    @Override
                    public boolean onClickHide(User user) {
                        boolean hidded = super.onClickHide(user);
                        // The adapter holds NearByUser rows, so the row wrapping this user is
                        // removed; view type 1 marks user rows.
                        for (int i = 0; hidded && i < adapter.getCount(); i++) {
                            if (adapter.getItemViewType(i) == 1 && user.getId().equals(adapter.getItem(i).getUser().getId())) {
                                // Breaking on the first match removes at most one row per hide;
                                // when the hide fails, the loop condition is false from the start
                                // and nothing is searched.
                                adapter.removeItem(adapter.getItem(i));
                                break;
                            }
                        }
                        return hidded;
                    }
                };

                adapter = new PeopleNearByAdapter(getActivity(), listener, userId);
                // The location is set before any rows are added, and it may still be null here.
                adapter.setAdapterLocation(location);
                adapter.updateData(data.getList(), data.isCompleted());
                setListAdapter(adapter);
            } else {
                adapter.updateData(data.getList(), data.isCompleted());
            }

            // Replaced on each delivery so that loadNextPage goes to the loader behind this
            // result.
            adapter.setOnLastItemShowedListener(new PaginatedAdapter.OnLastItemShowedListener() {
                @Override
                public void onLastItemShowed() {
                    ((InjectListLoader) loader).loadNextPage();
                }
            });
        } catch (Exception ex) {
            ErrorHelper.showError(getActivity(), ex);
        }
        // Runs after success and failure alike, so the refresh indicator always stops.
        setRefreshComplete();
    }

    @Override
    public void onLoaderReset(Loader<IQListLoader.PaginatedList<NearByUser>> loader) {
    }

    @Override
    public void restartLoader() {
        // Creates a fresh NearByPeopleLoader; its first page goes into the existing adapter
        // through updateData.
        getLoaderManager().restartLoader(0, getArguments(), this);
    }
}
