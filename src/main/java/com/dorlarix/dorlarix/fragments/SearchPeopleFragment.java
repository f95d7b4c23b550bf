/*
 * Shows a paginated list of users matching the text in the search field and runs the search again
 * on every text change. Loader 0 fetches pages through SearchPeopleLoader: it starts with an empty
 * keyword in onCreate, and the text watcher restarts it with each new keyword. Loader 1 fetches
 * the device location, which reaches the list adapter once both exist. onLoadFinished builds a
 * PeopleListAdapter on the first result, later only feeds it new data, and showing the last row
 * asks the loader for the next page. Tapping a row opens that user's screen, and the invite menu
 * action opens the invite-friends screen.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.activities.InviteFriendsActivity;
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
import com.dorlarix.dorlarix.loaders.MyLocationLoader;
import com.dorlarix.dorlarix.loaders.SearchPeopleLoader;
import com.dorlarix.dorlarix.ui.PeopleView;
import com.dorlarix.dorlarix.utils.PaginatedAdapter;

import javax.inject.Inject;

/**
 * Lists users {@link com.dorlarix.dorlarix.domain.User} matching the keyword typed in the search field.
 *
 * @see ListFragment
 */
public class SearchPeopleFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<IQListLoader.PaginatedList<User>> {
    /**
     * Number of users asked for per page; every start or restart of loader 0 passes it.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Set by the hosting activity's inject call in onCreate; it can be null, and whether it is
     * null sets the flag given to BaseUserListener.
     */
    @Inject @UserId
    Long userId;
    @Inject
    UserApi userApi;
    /**
     * Bound by ButterKnife.inject in onCreateView, so it is null before the view exists.
     */
    @InjectView(R.id.findEditText)
    EditText findEditText;
    @InjectView(android.R.id.list)
    ListView listView;
    /**
     * Holds the same object as the list adapter once the first search result has arrived; until
     * then it is null, which the location callback checks.
     */
    private PaginatedAdapter<User> adapter;
    /**
     * Last location from loader 1; it can arrive before or after the adapter exists, so both the
     * location callback and onLoadFinished pass it to the adapter.
     */
    private Location location;

    /**
     * Creates a new instance of this fragment with its arguments set.
     *
     * @return the new fragment
     * @see android.support.v4.app.Fragment#setArguments(android.os.Bundle)
     */
    public static SearchPeopleFragment newInstance() {
        SearchPeopleFragment fragment = new SearchPeopleFragment();
        // The bundle is empty; the keyword comes only from the search field.
        Bundle args = getCallingArguments();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns a new, empty Bundle on each call.
     */
    protected static Bundle getCallingArguments() {
        Bundle args = new Bundle();
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After the base call, the hosting activity (cast to BaseActivity, so it must be one)
        // injects userApi and userId; this must come before the loaders start, because
        // onLoadFinished reads both fields.
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).inject(this);
        // The spinner is switched off again in onLoadFinished of the search loader.
        getActivity().setProgressBarIndeterminateVisibility(true);
        // Loader 0 starts with an empty keyword, so a first page is shown before anything is
        // typed; initLoader reuses an existing loader with id 0 instead of restarting it.
        getLoaderManager().initLoader(0, SearchPeopleLoader.getCallingArguments(PAGE_SIZE, ""), this);
        // Loader 1 has its own callbacks, separate from the fragment's search callbacks, and only
        // supplies the location.
        getLoaderManager().initLoader(1, null,
                new LoaderManager.LoaderCallbacks<InjectLoader.Data<Location>>() {
                    @Override
                    public Loader<InjectLoader.Data<Location>> onCreateLoader(int i, Bundle bundle) {
                        return new MyLocationLoader(getActivity());
                    }

                    @Override
                    public void onLoadFinished(Loader<InjectLoader.Data<Location>> dataLoader,
                                               InjectLoader.Data<Location> locationData) {
                        // The location is kept even when no adapter exists yet; onLoadFinished of
                        // the search loader applies it when it creates the adapter.
                        location = locationData.getUnchecked();
                        if (adapter != null) {
                            adapter.setAdapterLocation(location);
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<InjectLoader.Data<Location>> dataLoader) {
                        //do nothing
                    }
                });
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the fragment_invite_friends menu; onOptionsItemSelected handles its
        // action_invite item.
        inflater.inflate(R.menu.fragment_invite_friends, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only action_invite is handled here and returns true; any other item goes to the base
        // class, and its result is returned.
        if (item.getItemId() == R.id.action_invite) {
            Intent intent = InviteFriendsActivity.getCallingIntent(getActivity());
            startActivity(intent);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_people, container, false);
        ButterKnife.inject(this, root);
        // Any editor action, such as the keyboard's done or search key, only hides the soft
        // keyboard and is consumed; the search itself runs from the text watcher, not from this
        // action.
        findEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });
        // Every edit restarts the search through the watcher; onDestroyView removes the same
        // watcher again.
        findEditText.addTextChangedListener(findEditTextWatcher);
        // The view with android.R.id.empty from the same layout is shown while the adapter has no
        // rows.
        listView.setEmptyView(ButterKnife.findById(root, android.R.id.empty));
        // Rows have no divider: zero height and a transparent drawable.
        listView.setDividerHeight(0);
        listView.setDivider(getResources().getDrawable(android.R.color.transparent));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping a row opens UserActivity for that user, with the id turned into a String by
        // concatenating an empty string.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = (User) parent.getItemAtPosition(position);
                startActivity(UserActivity.getCallingIntent(getActivity(), user.getId()
                        + ""));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the watcher, so later text changes on this field no longer restart the loader.
        findEditText.removeTextChangedListener(findEditTextWatcher);
    }

    /**
     * Created as a field when the fragment is built, so onCreateView and onDestroyView add and
     * remove the same instance; only afterTextChanged does anything.
     */
    private final TextWatcher findEditTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //do nothing
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            onKeywordChanged(s.toString());
        }
    };

    /**
     * Shows the spinner and restarts loader 0 with the new keyword; restartLoader drops the
     * running search, so typing "ann" starts searches for "a", "an" and "ann", and only the last
     * one's results are kept.
     */
    private void onKeywordChanged(String s) {
        getActivity().setProgressBarIndeterminateVisibility(true);
        getLoaderManager().restartLoader(0, SearchPeopleLoader.getCallingArguments(PAGE_SIZE, s),
                this);
    }

    /**
     * Narrows the return type; the cast holds because setListAdapter is only given the
     * PeopleListAdapter built in onLoadFinished.
     */
    @Override
    public PaginatedAdapter<User> getListAdapter() {
        return (PaginatedAdapter<User>) super.getListAdapter();
    }

    @Override
    public Loader<IQListLoader.PaginatedList<User>> onCreateLoader(int i, Bundle bundle) {
        // The bundle carries the page size and keyword built by
        // SearchPeopleLoader.getCallingArguments.
        return new SearchPeopleLoader(getActivity(), bundle);
    }

    @Override
    public void onLoadFinished(final Loader<IQListLoader.PaginatedList<User>> loader,
                               IQListLoader.PaginatedList<User> data) {
        try {
            // The adapter field is read again from the list fragment on every result; null means
            // this is the first result.
            this.adapter = getListAdapter();
            if (adapter == null) {
                // The listener gets a flag that is true when a user id was injected; when its hide
                // action succeeds, the user is also removed from the adapter so the row goes away
                // without a reload.
                PeopleView.UserListener peopleViewListener = new BaseUserListener(getActivity(),
                        userApi, userId != null) {
                    @Override
                    public boolean onClickHide(User user) {
                        boolean hidded = super.onClickHide(user);
                        if (hidded) {
                            adapter.removeItem(user);
                        }
                        return hidded;
                    }
                };
                adapter = new PeopleListAdapter(getActivity(), peopleViewListener, userId);
                // Applies a location that loader 1 may already have delivered; if it has not,
                // location is still null here and the location callback sets it later.
                adapter.setAdapterLocation(location);
                // The rows and the completed flag of the loaded result are both handed to the
                // adapter.
                adapter.updateData(data.getList(), data.isCompleted());
                setListAdapter(adapter);
            } else {
                // Later results, for a new keyword or a next page, go to the existing adapter
                // through updateData instead of building a new adapter.
                adapter.updateData(data.getList(), data.isCompleted());
            }
            // Registered again on every result, so the listener holds the loader that produced
            // this result; showing the last row calls loadNextPage on it, which needs the loader
            // to be an InjectListLoader.
            adapter.setOnLastItemShowedListener(new PaginatedAdapter.OnLastItemShowedListener() {
                @Override
                public void onLastItemShowed() {
                    ((InjectListLoader) loader).loadNextPage();
                }
            });
        } catch (Exception ex) {
            // Any exception thrown while handling the result is shown as an error instead of
            // leaving the fragment.
            ErrorHelper.showError(getActivity(), ex);
        }
        // Reached after both success and failure, so the spinner stops in either case.
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onLoaderReset(Loader<IQListLoader.PaginatedList<User>> loader) {
        //do nothing
    }

}
