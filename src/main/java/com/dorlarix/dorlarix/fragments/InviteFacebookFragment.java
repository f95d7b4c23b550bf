/*
 * Shows the signed-in user's Facebook friends in a two-section list and lets the user follow
 * friends who already have the app or pick others to receive an app request. onCreate restores
 * selections, injects dependencies and opens a Facebook session whose callback calls
 * requestFriends. The returned friends are sorted by GraphUsersSort and wrapped in
 * MyFacebookUsersAdapter, which places installed users between two header rows. Row clicks below
 * the second header toggle ids in selectedIds, Follow buttons add to selectedFollowingIds and
 * start a FollowTask, and inviteFriends sends selectedIds through a full-screen request dialog.
 */
package com.dorlarix.dorlarix.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.Injector;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.dorlarix.dorlarix.tasks.FollowTask;
import com.dorlarix.dorlarix.ui.MySearchView;
import com.dorlarix.dorlarix.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class InviteFacebookFragment extends ListFragment {

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate, qualified with the class name so
     * they stay distinct from keys other components put in the same bundle.
     */
    private static final String STATE_SELECTED_IDS = "com.dorlarix.dorlarix.fragments.InviteFacebookFragment.STATE_SELECTED_IDS";
    private static final String STATE_SELECTED_FOLLOWING = "com.dorlarix.dorlarix.fragments.InviteFacebookFragment.STATE_SELECTED_FOLLOWING";
    private static final String STATE_SHOW_PROGRESS = "com.dorlarix.dorlarix.fragments.InviteFacebookFragment.STATE_SHOW_PROGRESS";
    @InjectView(R.id.invite) View invite;
    @InjectView(R.id.progress) View progress;
    @Inject UserApi userApi;
    @Inject OrmHelper ormHelper;
    /**
     * Starts true so the spinner shows until the friend request either succeeds or returns an
     * error; onCreateView reads it so a recreated view shows the matching state.
     */
    boolean showProgress = true;
    /**
     * Facebook ids of friends marked for invitation; getView reads it to restore check state and
     * inviteFriends joins it into the request's recipients.
     */
    private ArrayList<Long> selectedIds = new ArrayList<Long>();
    /**
     * Ids already followed from this screen, kept so a rebound row keeps its disabled Done button
     * instead of offering Follow again.
     */
    private ArrayList<Long> selectedFollowingIds = new ArrayList<Long>();

    public static InviteFacebookFragment newInstance() {
        InviteFacebookFragment f = new InviteFacebookFragment();
        return f;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_search_filter, menu);

        // The menu layout must declare the app's MySearchView as the action view for this cast to
        // succeed; that class supplies the collapse listener used below.
        final MySearchView searchView = (MySearchView) menu.findItem(R.id.action_search).getActionView();

        // Configure the search info and add any event listeners...
        searchView.setQueryHint(getString(R.string.searchview_description_clear));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // clear focus to hide keyboard
                searchView.clearFocus();
                return true;
            }


            @Override
            public boolean onQueryTextChange(String s) {
                // The adapter is null until the friend list arrives, so typing before then does
                // nothing and no filter is kept for later.
                MyFacebookUsersAdapter adapter = (MyFacebookUsersAdapter) getListAdapter();
                if (adapter != null)
                    adapter.getFilter().filter(s);
                return true;
            }
        });

        searchView.setOnActionViewCollapsedListener(new MySearchView.OnActionViewCollapsedListener() {
            @Override
            public void onActionViewCollapsed() {
                MyFacebookUsersAdapter adapter = (MyFacebookUsersAdapter) getListAdapter();
                // Filtering with an empty string restores the adapter's saved orig list, so
                // closing the search undoes any narrowing.
                if (adapter != null)
                    adapter.getFilter().filter("");
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read state from bundle
        if (savedInstanceState != null) {
            // Each key is present only if onSaveInstanceState ran; each long array is unpacked
            // into a fresh list because a Bundle stores primitive arrays, not ArrayList<Long>.
            if (savedInstanceState.containsKey(STATE_SELECTED_FOLLOWING))
            {
                selectedFollowingIds = new ArrayList<Long>();
                long[] values = savedInstanceState.getLongArray(STATE_SELECTED_FOLLOWING);
                for (long value : values)
                    selectedFollowingIds.add(value);
            }

            if (savedInstanceState.containsKey(STATE_SELECTED_IDS))
            {
                selectedIds = new ArrayList<Long>();
                long[] values = savedInstanceState.getLongArray(STATE_SELECTED_IDS);
                for (long value : values)
                    selectedIds.add(value);
            }

            if (savedInstanceState.containsKey(STATE_SHOW_PROGRESS)) {
                showProgress = savedInstanceState.getBoolean(STATE_SHOW_PROGRESS);
            }
        }

        // Injection has to happen before any row uses ormHelper or userApi; an activity
        // implementing Injector supplies its own graph, otherwise the application graph is used.
        if (getActivity() instanceof Injector)
            ((Injector)getActivity()).inject(this);
        else
            App.getInstance().inject(this);

        // Without this, onCreateOptionsMenu is never called and the search item does not appear.
        setHasOptionsMenu(true);


        // start Facebook Login
        Session.openActiveSession(getActivity(), true, new Session.StatusCallback() {

            // callback when session changes state
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                // The status callback runs on each session state change; friends are requested
                // only once the session is opened, so a login that never opens leaves the spinner
                // showing.
                if (session.isOpened()) {

                    // request the user's friends
                    requestFriends(session);

                }
            }
        });


        // A retained fragment survives configuration changes in memory, keeping the adapter,
        // selections and showProgress; the bundle restore above then matters only when the
        // fragment itself is re-created.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each list is copied element by element into a long array; e.g. [11, 22] is stored as
        // {11, 22} and read back in the same order by onCreate.
        if (selectedIds != null)
        {
            long[] ids = new long[selectedIds.size()];
            for (int i=0; i<selectedIds.size(); i++)
                ids[i] = selectedIds.get(i);
            outState.putLongArray(STATE_SELECTED_IDS, ids);
        }

        if (selectedFollowingIds != null)
        {
            long[] ids = new long[selectedFollowingIds.size()];
            for (int i=0; i<selectedFollowingIds.size(); i++)
                ids[i] = selectedFollowingIds.get(i);
            outState.putLongArray(STATE_SELECTED_FOLLOWING, ids);
        }

        // Saved too so a re-created fragment does not show the spinner again once loading has
        // finished.
        outState.putBoolean(STATE_SHOW_PROGRESS, showProgress);
    }

    /**
     * Requests the session user's friend list asynchronously and fills the list when it returns.
     * The sort has to run before the adapter is built, because the adapter counts installed users
     * and treats the first rows as exactly those users.
     */
    private void requestFriends(final Session session) {
        Request request = Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {

            @Override
            public void onCompleted(List<GraphUser> users, Response response)
            {
                // A null list without an error re-issues the same request with the same session;
                // an error stops the spinner and is shown to the user.
                if (users != null) {
                    // E.g. Bob (installed), amy (not installed) and Carl (installed) sort to Bob,
                    // Carl, amy.
                    Collections.sort(users, new GraphUsersSort());
                    setListAdapter(new MyFacebookUsersAdapter(users));
                    progress.setVisibility(View.GONE);
                    showProgress = false;
                } else if (response.getError() != null) {
                    progress.setVisibility(View.GONE);
                    showProgress = false;
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), response.getError().getErrorMessage(), Toast.LENGTH_LONG).show();
                } else {
                    // Facebook not available -> request again
                    requestFriends(session);
                }
            }
        });

        Bundle params = new Bundle();
        // Limits the returned fields; installed is what GraphUsersSort and the adapter use to
        // split friends into two sections, and id is later parsed as a long for row ids and
        // selections.
        params.putString("fields", "id, name, picture, installed");
        request.setParameters(params);
        request.executeAsync();
    }

    @OnClick(R.id.invite)
    void inviteFriends() {
        // Joins selectedIds with commas, e.g. ids 11, 22 and 33 give "11,22,33", and opens the
        // apprequests dialog addressed to them; with nothing selected it only shows a toast.
        if (selectedIds.size() > 0) {
            String commaSeparatedString="";
            int i=0;
            for (long id : selectedIds) {
                if (i == 0) {  // first iteration
                    commaSeparatedString = id+"";
                }
                else {
                    commaSeparatedString += "," + id;
                }
                i++;
            }
            Bundle params2 = new Bundle();
            params2.putString("message", "Check this app!");
            params2.putString("to", commaSeparatedString);
            showDialogWithoutNotificationBar("apprequests", params2);
        } else
            Utils.showToast(getActivity(), R.string.you_have_to_select_user, Toast.LENGTH_LONG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_facebook, container, false);
        // This call assigns invite and progress from the inflated layout, so it must come before
        // progress is used below.
        ButterKnife.inject(this, view);

        // Show progress for all the loading process
        if (showProgress)
            progress.setVisibility(View.VISIBLE);
        else
            progress.setVisibility(View.GONE);

        return view;
    }

    /**
     * Builds a Facebook web dialog for the given action on the active session, with a completion
     * listener that ignores the result. The full-screen flag is set on the dialog's window before
     * show so the status bar stays hidden while it is up.
     */
    private void showDialogWithoutNotificationBar(String action, Bundle params) {
        WebDialog.Builder builder = new WebDialog.Builder(getActivity(), Session.getActiveSession(), action, params).setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, FacebookException error) {
            }
        });
        final WebDialog dialog = builder.build();
        Window dialog_window = dialog.getWindow();
        dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.Invite_Facebook_friends);

        // Multiple choice mode lets the ListView hold a checked flag for each row, which getView
        // sets through checkListPosition.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getListView().getCheckedItemIds();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        MyFacebookUsersAdapter adapter = (MyFacebookUsersAdapter) getListAdapter();
        // Position 0, every installed friend and the second header are ignored, because those rows
        // use a Follow button instead of a check mark; only rows after secondHeaderPos toggle
        // selection.
        if (adapter == null || position <= adapter.secondHeaderPos)
            return;
        // id comes from getItemId, the friend's Facebook id; because it is a long, remove boxes it
        // and removes by value rather than by index.
        if (!selectedIds.contains(id))
            selectedIds.add(id);
        else
            selectedIds.remove(id);
    }

    /**
     * Sets the ListView's checked flag for the row at pos; getView calls it on each bind so the
     * flag follows selectedIds.
     */
    private void checkListPosition(int pos, boolean checked) {
        getListView().setItemChecked(pos, checked);
    }

    /**
     * Adapter over the sorted friend list laid out as header, installed friends, header, other
     * friends, giving n + 2 rows for n users. E.g. with 5 users of which 2 are installed,
     * secondHeaderPos is 3, rows 1 to 2 show users 0 to 1, row 3 is the second header and rows 4
     * to 6 show users 2 to 4.
     */
    public class MyFacebookUsersAdapter extends BaseAdapter implements Filterable {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_USER = 1;

        /**
         * users is what the list shows and is replaced by each filter result; orig is the
         * unfiltered list, copied on the first filter run.
         */
        private List<GraphUser> users, orig;
        private Filter filter;
        /**
         * Position of the second header: the number of users whose installed property is true,
         * plus one. It is correct only while those users come first in users.
         */
        private int secondHeaderPos = 0;

        /**
         * A missing installed property counts as not installed.
         */
        public MyFacebookUsersAdapter(List<GraphUser> users) {
            this.users = users;

            for (GraphUser user : users) {
                if ((user.getProperty("installed") != null) && ((Boolean) user.getProperty("installed") == true))
                    secondHeaderPos++;
            }

            secondHeaderPos++;  // because the first is at 0
        }

        @Override
        public void notifyDataSetChanged() {
            // Recomputed because a filter result can hold a different number of installed users,
            // and getItem, getItemViewType and both header texts depend on this value.
            secondHeaderPos = 0;
            for (GraphUser user : users) {
                if ((user.getProperty("installed") != null) && ((Boolean) user.getProperty("installed") == true))
                    secondHeaderPos++;
            }

            secondHeaderPos++;  // because the first is at 0

            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            // users plus the two headers
            return users.size() + 2;
        }

        //////////////////// Multiple views /////////////////////
        /**
         * Returns the number of types of Views that will be created by getView().
         */
        @Override
        public int getViewTypeCount()
        {
            return 2;
        }

        /**
         * Get the type of View that will be created by getView() for the specified item.
         * @param position The position of the item within the adapter's data set whose view type we
         *        want.
         * @return An integer representing the type of View. Two views should share the same type if one
         *         can be converted to the other in getView(). Note: Integers must be in the range 0 to
         *         getViewTypeCount() - 1. IGNORE_ITEM_VIEW_TYPE can also be returned.
          */
        @Override
        public int getItemViewType(int position) {
            // Exactly two positions are headers and every other one is a user row, matching the
            // two types from getViewTypeCount so convertView is only reused between rows of the
            // same kind.
            return (position == 0) || (position == secondHeaderPos) ? TYPE_HEADER : TYPE_USER;
        }
        ////////////////////////////////////////////////

        @Override
        public Object getItem(int pos) {
            Object o;

            // Rows above the second header skip one header row and rows below skip two; e.g. with
            // secondHeaderPos 3, position 2 reads users.get(1) and position 4 reads users.get(2).
            if (pos < secondHeaderPos)
                o = users.get(pos - 1);
            else if (pos > getCount())
                throw new IllegalStateException("pos nunca puede ser mayor que getCount!!!");
                // can be equal than getCount, in that case the selected is the last one
            else
                o = users.get(pos - 2);

            return o;
        }

        /**
         * Header rows report 0; user rows report the Facebook id parsed as a long, which
         * onListItemClick stores in selectedIds. A non-numeric id throws NumberFormatException
         * here.
         */
        @Override
        public long getItemId(int position) {
            // only for user rows
            // The second compare is for some orientation changes
            return (getItemViewType(position) == TYPE_USER) && (position < getCount()) ? Long.parseLong(((GraphUser) getItem(position)).getId()) : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == TYPE_USER)
            {
                final GraphUser user = (GraphUser) getItem(position);

                // A newly inflated row gets its ViewHolder stored as the tag; a recycled user row
                // already carries one, since the view types keep header rows out of this branch.
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.row_user_facebook_select, parent, false);
                    ViewHolder holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                }

                final ViewHolder holder = (ViewHolder) convertView.getTag();

                // The ListView keeps checked flags by position, so each bind re-derives the flag
                // from selectedIds; after a filter shifts positions this keeps the check on the
                // same friend.
                if (selectedIds.contains(Long.parseLong(user.getId())))
                    checkListPosition(position, true);
                else
                    checkListPosition(position, false);

                holder.txtName.setText(user.getName());

                // load photo of the user
                String url = "http://graph.facebook.com/" + user.getId() + "/picture?type=small";
                // Loads the friend's small profile picture into the photo view, showing the
                // placeholder while loading and on error, cropped to fit and passed through
                // RoundedTransformation.
                Picasso.with(getActivity())
                        .load(url)
                        .placeholder(R.drawable.placeholder_avatar)
                        .fit()
                        .centerCrop()
                        .transform(new RoundedTransformation(6, 0))
                        .error(R.drawable.placeholder_avatar)
                        .into(holder.photo);

                // Show follow button in the first part
                if (position < secondHeaderPos) {
                    // Installed friends get a Follow button instead of a check mark; one already
                    // followed on this screen shows a disabled Done.
                    if (selectedFollowingIds.contains(Long.parseLong(user.getId()))) {
                        holder.follow.setText(R.string.Done);
                        holder.follow.setEnabled(false);
                    } else {
                        holder.follow.setText(R.string.Follow);
                        holder.follow.setEnabled(true);
                    }
                    holder.follow.setVisibility(View.VISIBLE);
                    final ViewHolder followHolder = holder;
                    holder.follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button switches to Done before the task runs, and recording the
                            // id keeps that state when the row is rebound.
                            followHolder.follow.setText(R.string.Done);
                            followHolder.follow.setEnabled(false);

                            // add to the selectedFollowingIds and follow the user
                            if (!selectedFollowingIds.contains(Long.parseLong(user.getId())))
                                selectedFollowingIds.add(Long.parseLong(user.getId()));

                            // FollowTask receives the activity, both injected dependencies, the
                            // friend's id, true and "facebook"; this subclass's onPostExecute only
                            // calls the parent.
                            FollowTask ft = new FollowTask(getActivity(), ormHelper, userApi, Long.parseLong(user.getId()), true, "facebook") {

                                /**
                                 * Runs on the UI thread after {@link #doInBackground}. The
                                 * specified result is the value returned by {@link #doInBackground}.
                                 * <p/>
                                 * This method won't be invoked if the task was cancelled.
                                 *
                                 * @param result The result of the operation computed by {@link #doInBackground}.
                                 * @see #onPreExecute
                                 * @see #doInBackground
                                 * @see #onCancelled(Object)
                                 */
                                @Override
                                protected void onPostExecute(Exception result) {
                                    super.onPostExecute(result);
                                }
                            };

                            ft.execute();
                        }
                    });
                    holder.check.setVisibility(View.GONE);
                }
                else {  // Show checkbox after secondHeaderPos
                    // Friends without the app show the check mark and no Follow button; their
                    // selection is toggled in onListItemClick.
                    holder.follow.setVisibility(View.GONE);
                    holder.check.setVisibility(View.VISIBLE);
                }
            } else  // Separators TYPE_HEADER
            {
                if (convertView == null)
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.row_header_facebook, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.text);
                // The first header shows secondHeaderPos - 1, the installed count, and the second
                // shows the remaining users; e.g. 5 users with secondHeaderPos 3 give 2 and 3.
                if (position == 0)
                    tv.setText(String.format(getResources().getString(R.string.Already_on_dorlarix___d_), secondHeaderPos - 1));
                else {
                    int res = users.size() - (secondHeaderPos - 1);
                    tv.setText(String.format(getResources().getString(R.string.Not_using_dorlarix___d_), res));
                }
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Row ids come from the friend's Facebook id rather than the position, so a row keeps
            // its id when filtering moves it.
            return true;
        }

        @Override
        public Filter getFilter() {
            // A single filter is created on first use and reused for the adapter's lifetime.
            if (filter == null) filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // Replacing users and calling the overridden notifyDataSetChanged recounts
                    // secondHeaderPos before the list redraws.
                    users = (List<GraphUser>) results.values; // has the filtered values
                    notifyDataSetChanged();  // notifies the data with new filtered values
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                    List<GraphUser> FilteredArrList = new ArrayList<GraphUser>();

                    // The snapshot is taken once, on the first filter run while users still holds
                    // the full sorted list, so later filters search every friend rather than the
                    // previous result.
                    if (orig == null) {
                        orig = new ArrayList<GraphUser>(users); // saves the original data in orig
                    }

                    /********
                     *
                     * If constraint(CharSequence that is received) is null returns the orig values
                     * else does the Filtering and returns FilteredArrList(Filtered)
                     *
                     ********/
                    if (constraint == null || constraint.length() == 0) {

                        // set the Original result to return
                        results.count = orig.size() + 2; //includes second header
                        results.values = orig;
                    } else {
                        // Matching is a case-insensitive substring test on the name; e.g. "an"
                        // matches Anna and Dan. Because orig is already sorted, the result keeps
                        // installed users first, as secondHeaderPos requires.
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < orig.size(); i++) {
                            String data = orig.get(i).getName();
                            if (data.toLowerCase().contains(constraint.toString())) {
                                FilteredArrList.add(orig.get(i));
                            }
                        }
                        // set the Filtered result to return
                        results.count = FilteredArrList.size() + 2; //displays headers
                        results.values = FilteredArrList;
                    }
                    return results;
            }
            };
            return filter;
        }

        /**
         * Holds the four views of one user row so getView does not search the row on every bind;
         * the constructor binds them through the row's view injector.
         */
        final class ViewHolder {
            @InjectView(R.id.follow) Button follow;
            @InjectView(R.id.photo) ImageView photo;
            @InjectView(R.id.name) TextView txtName;
            @InjectView(R.id.checkBox) CheckedTextView check;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Orders friends who have the app before those who do not, then by name ignoring case. A user
     * lacking the installed property sorts after one that has it, whether that value is true or
     * false, and two users lacking it compare by name.
     */
    public class GraphUsersSort implements Comparator<GraphUser>
    {
        @Override
        public int compare(GraphUser o1, GraphUser o2) {
            int res;

            if ((o1.getProperty("installed") != null) && (o2.getProperty("installed") != null)) {
                boolean b1 = (Boolean) o1.getProperty("installed");
                boolean b2 = (Boolean) o2.getProperty("installed");

                // E.g. b1 true and b2 false give -1, putting o1 first; equal flags fall through to
                // the name comparison, so "amy" sorts before "Bob".
                if (b1 && !b2)
                    res = -1;
                else if (!b1 && b2)
                    res = 1;
                else
                    res = o1.getName().compareToIgnoreCase(o2.getName());
            }
            else if ((o1.getProperty("installed") != null) && (o2.getProperty("installed") == null))
                res = -1;
            else if ((o1.getProperty("installed") == null) && (o2.getProperty("installed") != null))
                res = 1;
            else
                res = o1.getName().compareToIgnoreCase(o2.getName());

            return res;
        }
    }
}
