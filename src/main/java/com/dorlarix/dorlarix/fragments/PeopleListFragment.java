/*
 * Shows a paged, pull-to-refresh list of users, filtered by the flags, sort and order passed as
 * fragment arguments. onCreate starts loader 0 for the user pages with this fragment as its
 * callbacks, loader 1 for the device location, and loader 2. The adapter and location fields are
 * shared by the two working callbacks, so the location reaches the adapter whichever load finishes
 * first. The first page builds the adapter, later results are passed into it, and showing the last
 * row asks the loader for the next page. Tapping a row opens that user's screen.
 */
package com.dorlarix.dorlarix.fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.adapters.PeopleListAdapter;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.helpers.BaseUserListener;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.IQListLoader;
import com.dorlarix.dorlarix.loaders.InjectListLoader;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.ListPeopleLoader;
import com.dorlarix.dorlarix.loaders.MyLocationLoader;
import com.dorlarix.dorlarix.ui.PeopleView;
import com.dorlarix.dorlarix.utils.PaginatedAdapter;

import java.util.List;

import javax.inject.Inject;

public class PeopleListFragment extends PullToRefreshFragment implements LoaderManager.LoaderCallbacks<IQListLoader.PaginatedList<User>> {

    /**
     * Number of rows asked for per page, passed to ListPeopleLoader.getCallingArguments.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Bundle keys written by newInstance and read back in onCreateLoader.
     */
    public static final String ARG_SORT = "arg_sort";
    public static final String ARG_NOTME = "arg_notMe";
    public static final String ARG_NEARBY = "arg_nearby";
    public static final String ARG_FEATURED = "arg_featured";
    public static final String ARG_ORDER = "arg_order";

    /**
     * The three flags go in with putSerializable, so a null Boolean is kept as null rather than
     * turned into false; any of the five values may be null and is passed on unchanged.
     */
    public static PeopleListFragment newInstance(Boolean nearBy, Boolean notMe, Boolean featured, String sort, String order) {
        PeopleListFragment fragment = new PeopleListFragment();
        Bundle b = new Bundle();
        b.putSerializable(PeopleListFragment.ARG_NEARBY, nearBy);
        b.putSerializable(PeopleListFragment.ARG_NOTME, notMe);
        b.putSerializable(PeopleListFragment.ARG_FEATURED, featured);
        b.putString(PeopleListFragment.ARG_SORT, sort);
        b.putString(PeopleListFragment.ARG_ORDER, order);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Filled by PeopleListFragment$$ViewInjector.inject and set to null by its reset.
     */
    @InjectView(android.R.id.list)
    ListView listView;

    /**
     * Stays null until the first page is delivered, which is why the location callback checks it
     * before use.
     */
    private PaginatedAdapter<User> adapter;

    @Inject
    UserApi userApi;

    /**
     * Its nullness is passed to BaseUserListener as a boolean flag when the adapter is built.
     */
    @UserId
    @Inject
    Long userId;


    /**
     * Latest value from loader 1; may still be null when the first adapter is built.
     */
    private Location location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).inject(this);
        // Comes after the inject call because a loader that already holds data can deliver it
        // through onLoadFinished, which uses userApi and userId.
        getLoaderManager().initLoader(0, getArguments(), this);
        getLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<InjectLoader.Data<Location>>() {
            @Override
            public Loader<InjectLoader.Data<Location>> onCreateLoader(int id, Bundle args) {
                return new MyLocationLoader(getActivity());
            }

            @Override
            public void onLoadFinished(Loader<InjectLoader.Data<Location>> loader, InjectLoader.Data<Location> data) {
                location = data.getUnchecked();
                // If the list has not loaded yet, the stored location is applied later, when
                // onLoadFinished creates the adapter.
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
        // Zero divider height plus a transparent divider drawable leaves no visible gap or line
        // between rows.
        listView.setDividerHeight(0);
        listView.setDivider(getResources().getDrawable(android.R.color.transparent));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The user's id is made a String by concatenating it with "" before being passed
                // to UserActivity.getCallingIntent.
                startActivity(UserActivity.getCallingIntent(getActivity(), ((User) parent.getItemAtPosition(position)).getId() + ""));
            }
        });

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
    public Loader<IQListLoader.PaginatedList<User>> onCreateLoader(int id, Bundle bundle) {
        // The bundle is getArguments(), passed in by initLoader or restartLoader, so each filter
        // comes from newInstance.
        return new ListPeopleLoader(getActivity(),
                ListPeopleLoader.getCallingArguments(PAGE_SIZE, (Boolean) bundle.getSerializable(ARG_NEARBY),
                        (Boolean) bundle.getSerializable(ARG_NOTME),
                        (Boolean) bundle.getSerializable(ARG_FEATURED),
                        bundle.getString(ARG_SORT),
                        bundle.getString(ARG_ORDER)));
    }

    @Override
    public void onLoadFinished(Loader<IQListLoader.PaginatedList<User>> loader, IQListLoader.PaginatedList<User> data) {
        // Reading the adapter back from the list keeps one adapter for the fragment's life; later
        // pages and refreshes feed it rather than replacing it.
        adapter = (PaginatedAdapter<User>) getListAdapter();
        try {
            if (adapter == null) {
                PeopleView.UserListener listener = new BaseUserListener(getActivity(), userApi, userId != null) {
                    @Override
                    public boolean onClickHide(User user) {
                        boolean hidded = super.onClickHide(user);
                        if (hidded) {
                            // The row is dropped from the adapter only when the base listener
                            // reports a successful hide.
                            adapter.removeItem(user);
                        }
                        return hidded;
                    }
                };

                adapter = new PeopleListAdapter(getActivity(), listener, userId);
                adapter.updateData(data.getList(), data.isCompleted());
                adapter.setAdapterLocation(location);
                setListAdapter(adapter);
            } else {
                adapter.updateData(data.getList(), data.isCompleted());
            }

            // Set again on every delivery, so the next page is asked of the loader that delivered
            // this result.
            adapter.setOnLastItemShowedListener(new PaginatedAdapter.OnLastItemShowedListener() {
                @Override
                public void onLastItemShowed() {
                    ((InjectListLoader) loader).loadNextPage();
                }
            });
        } catch (Exception ex) {
            // A failure while building or updating the adapter is shown to the user, and the code
            // below still runs.
            ErrorHelper.showError(getActivity(), ex);
        }
        // Runs after success and failure alike, so the refresh indicator always stops.
        setRefreshComplete();
    }

    @Override
    public void onLoaderReset(Loader<IQListLoader.PaginatedList<User>> loader) {
    }

    @Override
    public void restartLoader() {
        // Throws away loader 0 and builds a new ListPeopleLoader with the same arguments; its
        // result reaches the existing adapter through updateData.
        getLoaderManager().restartLoader(0, getArguments(), this);
    }
}
