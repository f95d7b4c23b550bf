/*
 * Shows the followers of one user in a multiple-choice list and keeps track of which of them are
 * checked. The user id and the first selected ids come from the arguments built in newInstance.
 * The selection is held in selectedIds, which is read back from the list's checked item ids before
 * state is saved, before a reload replaces the adapter, and whenever getCheckedIds is called. When
 * FollowersLoader delivers the followers, a new UserAdapter is set and each row whose user id is
 * in selectedIds is checked again; the adapter's stable ids, which are user ids, let the checked
 * ids map back to users.
 */
package com.dorlarix.dorlarix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.FollowersLoader;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SelectUsersFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<InjectLoader.Data<List<User>>> {
    /**
     * Argument keys; ARG_SELECTED_IDS also keys the selection in the saved instance state.
     */
    private static final String ARG_USER_ID = "com.dorlarix.dorlarix.fragments.SelectUsersFragment.ARG_USER_ID";
    private static final String ARG_SELECTED_IDS = "com.dorlarix.dorlarix.fragments.SelectUsersFragment.ARG_SELECTED_IDS";
    @InjectView(android.R.id.list)
    ListView list;
    /**
     * Ids of checked users; it only matches the list after fillSelectedIds, because taps change
     * the list's check state, not this list.
     */
    private ArrayList<Long> selectedIds;

    /**
     * selectedIds should be non-null, since it is later cleared and searched without a null check.
     */
    public static SelectUsersFragment newInstance(long userId, ArrayList<Long> selectedIds) {
        SelectUsersFragment fragment = new SelectUsersFragment();
        Bundle args = getCallintArguments(userId, selectedIds);
        fragment.setArguments(args);
        return fragment;
    }

    private static Bundle getCallintArguments(long userId, ArrayList<Long> selectedIds) {
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID, userId);
        args.putSerializable(ARG_SELECTED_IDS, selectedIds);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state is preferred over the arguments, so checks made before the fragment was
        // recreated are kept.
        if (savedInstanceState != null) {
            this.selectedIds = (ArrayList<Long>) savedInstanceState.getSerializable
                    (ARG_SELECTED_IDS);
        } else {
            this.selectedIds = (ArrayList<Long>) getArguments().getSerializable(ARG_SELECTED_IDS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the current checks from the list before storing them, because selectedIds alone
        // does not follow taps.
        fillSelectedIds();
        outState.putSerializable(ARG_SELECTED_IDS, selectedIds);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses ListFragment's default view, which contains the list with android.R.id.list that
        // ButterKnife binds.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, view);
        // Multiple choice mode makes the list keep a checked state per row, which
        // getCheckedItemIds reads.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        getActivity().setProgressBarIndeterminateVisibility(true);
        // Loader 0 loads the followers of the user id from the arguments; initLoader reuses an
        // existing loader with that id instead of starting a new one.
        getLoaderManager().initLoader(0,
                FollowersLoader.getCallingArguments(arguments.getLong(ARG_USER_ID)), this);
    }

    @Override
    public Loader<InjectLoader.Data<List<User>>> onCreateLoader(int i, Bundle bundle) {
        return new FollowersLoader(getActivity(), bundle);
    }

    /**
     * Replaces the contents of selectedIds with the list's checked ids, which are user ids through
     * the adapter's stable ids; the same list object is kept, so a list returned earlier by
     * getCheckedIds sees the change.
     */
    private void fillSelectedIds() {
        selectedIds.clear();
        for (long id : list.getCheckedItemIds()) {
            selectedIds.add(id);
        }
    }

    @Override
    public void onLoadFinished(Loader<InjectLoader.Data<List<User>>> dataLoader,
                               InjectLoader.Data<List<User>> data) {
        // Before a new adapter replaces the old one, the current checks are saved; on the first
        // result there is no adapter, and selectedIds keeps what onCreate read.
        if (list.getAdapter() != null) {
            fillSelectedIds();
        }
        try {
            List<User> users = data.get();
            // Checks rows by position, so with selectedIds [7, 9] and users with ids 5, 7, 9, row
            // 0 is unchecked and rows 1 and 2 are checked.
            list.setAdapter(new UserAdapter(getActivity(), users));
            int i = 0;
            for (User user : users) {
                list.setItemChecked(i++, selectedIds.contains(user.getId()));
            }
        } catch (Exception ex) {
            ErrorHelper.showError(getActivity(), ex);
        }
        // Stops the spinner whether or not the load failed.
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onLoaderReset(Loader<InjectLoader.Data<List<User>>> iqLoader) {
        //do nothing
    }

    /**
     * Refreshes from the list first and then returns the fragment's own list, not a copy.
     */
    public ArrayList<Long> getCheckedIds() {
        fillSelectedIds();
        return selectedIds;
    }

    /**
     * Rows are the users in the order given; each row's item id is that user's id.
     */
    public static class UserAdapter extends BaseAdapter {
        private final Context context;
        private final List<User> users;
        private final LayoutInflater inflater;

        public UserAdapter(Context context, List<User> users) {
            this.context = context;
            this.users = users;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public boolean hasStableIds() {
            // Stable ids let the list report checked rows by user id instead of by position.
            return true;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public User getItem(int i) {
            return users.get(i);
        }

        @Override
        public long getItemId(int i) {
            return users.get(i).getId();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            User object = getItem(i);
            ViewHolder holder;
            // A recycled row carries its ViewHolder in its tag, so view lookups happen only when a
            // row is inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.row_user_select, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Picasso loads the avatar into the row's image view, shows the placeholder both while
            // loading and on error, and applies RoundedTransformation, fit and centerCrop.
            Picasso.with(context)
                    .load(object.getAvatar())
                    .placeholder(R.drawable.placeholder_avatar)
                    .error(R.drawable.placeholder_avatar)
                    .transform(new RoundedTransformation(2, 0))
                    .fit()
                    .centerCrop()
                    .into(holder.imageView);

            holder.textView1.setText(object.getFullName());
            holder.textView2.setText(object.getFullOccupation(context));
            return view;
        }

        /**
         * Holds one row's views, bound by ButterKnife from the row view.
         */
        static class ViewHolder {
            @InjectView(R.id.textView1)
            TextView textView1;
            @InjectView(R.id.imageView)
            ImageView imageView;
            @InjectView(R.id.textView2)
            TextView textView2;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
