/*
 * Shows a list of users delivered by a loader, marking rows whose user id is in the current user's
 * contact-id collection. onCreate starts loader 0 and registers a change listener on
 * myContactsIds. onViewCreated injects counter and selfId through the hosting BaseActivity and,
 * when the subclass opts in, passes myContactsIds to counter.userContactsIds. onLoadFinished
 * builds a MyUsersAdapter over the loaded list and that same collection, and each later change to
 * the collection re-hands it to the current adapter so rows redraw. Subclasses supply the empty
 * text, the click action and whether contacts are shown.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.persistence.CounterHelper;
import com.dorlarix.dorlarix.persistence.SettableReadOnlyCollection;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public abstract class UserListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<InjectLoader.Data<List<User>>> {

    @Inject
    CounterHelper counter;

    @Inject
    @UserId
    Long selfId;

    /**
     * Created once per fragment and handed by reference to every adapter built in onLoadFinished,
     * so the adapter reads the same collection the listener watches.
     */
    private SettableReadOnlyCollection<Long> myContactsIds = new SettableReadOnlyCollection<Long>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading and the contact lookup proceed independently, which is why both onLoadFinished
        // and the change listener hand myContactsIds to the adapter.
        getLoaderManager().initLoader(0, null, this);
        myContactsIds.setCollectionChangedListener(new SettableReadOnlyCollection.CollectionChangedListener<Long>() {
            @Override
            public void OnCollectionChanged(SettableReadOnlyCollection<Long> instance) {
                myContactsHaveUpdated();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseActivity)getActivity()).inject(this);
        // When the subclass returns false, nothing in this class passes myContactsIds anywhere to
        // be filled.
        if (showShareContacts()) {
            counter.userContactsIds(getActivity(), selfId, myContactsIds);
        }
    }

    protected abstract void setEmptyText();

    protected abstract void setOnItemClick(long userId);

    protected abstract boolean showShareContacts();

    @Override
    public void onLoadFinished(Loader<InjectLoader.Data<List<User>>> loader, InjectLoader.Data<List<User>> data) {
        // data.get() can throw, so the whole body sits in the try. Any exception is shown through
        // ErrorHelper instead of propagating, and a failure in data.get leaves the previous
        // adapter in place.
        try {
            final List<User> users = data.get();
            setListAdapter(new MyUsersAdapter(getActivity(), users, myContactsIds));
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The handler closes over this load's users list, the same list the adapter
                    // renders, so position indexes the row that was tapped. The subclass receives
                    // the user id, not the position.
                    setOnItemClick(users.get(position).getId());
                }
            });
        } catch (Exception e) {
            ErrorHelper.showError(getActivity(), e);
        }
    }

    @Override
    public void onLoaderReset(Loader<InjectLoader.Data<List<User>>> loader) {
    }

    /**
     * Runs from the collection's change listener. Before the first load finishes there is no
     * adapter yet, and onLoadFinished later builds one from the same, already updated collection.
     */
    private void myContactsHaveUpdated() {
        MyUsersAdapter listAdapter = (MyUsersAdapter) getListAdapter();
        if (listAdapter != null) {
            listAdapter.setMyConcactsIds(myContactsIds);
        }
    }

    /**
     * Renders each User as a row_user view, reusing rows through the ViewHolder stored in the view
     * tag. getItemId returns User.getId, the same id the fragment's click handler passes on.
     */
    static class MyUsersAdapter extends BaseAdapter {
        private final Activity activity;
        private final List<User> users;
        private Collection<Long> myContactsIds;

        public MyUsersAdapter(Activity activity, List<User> users, Collection<Long> myContactsIds) {
            this.activity = activity;
            this.users = users;
            this.myContactsIds = myContactsIds;
        }

        /**
         * Swaps in the collection and calls notifyDataSetChanged so visible rows recompute the
         * common marker.
         */
        public void setMyConcactsIds(SettableReadOnlyCollection<Long> myContactsIds) {
            this.myContactsIds = myContactsIds;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public User getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return users.get(position).getId();
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            User user = getItem(pos);
            ViewHolder holder;
            // A fresh row is inflated and gets its ViewHolder stored as its tag. A recycled row
            // reuses that tag, so every convertView reaching this method must have been built
            // here.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.row_user, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Picasso shows the placeholder until the avatar arrives, sizes the image to the view
            // with fit and centerCrop, and applies the rounded transformation before setting it on
            // the photo view.
            Picasso.with(activity)
                    .load(user.getAvatar())
                    .placeholder(R.drawable.placeholder_avatar)
                    .fit()
                    .centerCrop()
                    .transform(new RoundedTransformation(6, 0))
                    .into(holder.photo);
            holder.txtName.setText(user.getFullName());
            holder.txtJob.setText(user.getFullOccupation(activity));
            // Both branches set visibility because a recycled row keeps whatever state the
            // previous user left on it.
            if (isCommonContact(user)) {
                holder.common.setVisibility(View.VISIBLE);
            } else {
                holder.common.setVisibility(View.GONE);
            }
            return convertView;
        }

        private boolean isCommonContact(User u) {
            return myContactsIds.contains(u.getId());
        }

        final class ViewHolder {
            @InjectView(R.id.name)
            TextView txtName;
            @InjectView(R.id.job)
            TextView txtJob;
            @InjectView(R.id.photoUser)
            ImageView photo;
            @InjectView(R.id.common)
            ImageView common;

            public ViewHolder(View view) {
                // Fills the four annotated fields from the row view; a missing id throws
                // IllegalStateException here.
                ButterKnife.inject(this, view);
            }
        }
    }
}
