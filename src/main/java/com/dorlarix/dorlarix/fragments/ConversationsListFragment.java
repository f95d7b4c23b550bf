/*
 * Shows the user's conversations as a pull-to-refresh list with one row per Message, and opens
 * either a conversation or a user picker from it. All loading goes through loader id 0: onResume,
 * a pull gesture and a NEW_MESSAGE local broadcast each restart it. onLoadFinished builds a fresh
 * adapter over the returned list, wires item clicks to that same list and stops the refresh
 * indicator. The broadcast receiver and the App in-conversation flag are both limited to the
 * window between onResume and onPause, and rows come from the inner adapter, whose holder is bound
 * by ButterKnife.
 */
package com.dorlarix.dorlarix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.ConversationActivity;
import com.dorlarix.dorlarix.activities.UsersToWriteActivity;
import com.dorlarix.dorlarix.domain.Message;
import com.dorlarix.dorlarix.loaders.GetConversationsLoader;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

public class ConversationsListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<InjectLoader.Data<List<Message>>>, OnRefreshListener {

    @InjectView(android.R.id.list)
    ListView listView;


    /**
     * Created in onViewCreated and used again by onLoadFinished to stop the refresh indicator once
     * data arrives.
     */
    private PullToRefreshLayout mPullToRefreshLayout;
    private MyConversationsAdapter adapter;


    /**
     * Registered only between onResume and onPause; a NEW_MESSAGE broadcast in that window reloads
     * the list through loader 0, just like a manual pull.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The IntentFilter registered in onResume uses the same action string, so the two must
            // change together.
            if ("com.dorlarix.dorlarix.utils.actions.NEW_MESSAGE".equals(intent.getAction())) {
                getLoaderManager().restartLoader(0, null, ConversationsListFragment.this);
            }
        }
    };

    public static ConversationsListFragment newInstance() {
        ConversationsListFragment fragment = new ConversationsListFragment();
        // The arguments are always an empty Bundle built by getCallingArguments.
        fragment.setArguments(getCallingArguments());
        return fragment;
    }

    private static Bundle getCallingArguments() {
        Bundle arguments = new Bundle();
        return arguments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activity_conversation_list_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to handled; only items other than the add-conversation action take the
        // superclass result.
        boolean retVal = true;
        int id = item.getItemId();

        if (id == R.id.action_add_conversation) {
            startActivity(UsersToWriteActivity.getCallingIntent(getActivity()));
        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // insertLayoutInto needs a ViewGroup to wrap, and the ListFragment root view is cast to
        // one here.
        ViewGroup viewGroup = (ViewGroup) view;

        setEmptyText(getResources().getString(R.string.no_results_found));

        mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

        // Both the list and its empty view are pullable, and the TextView delegate always reports
        // ready, so the empty-text view can start a refresh wherever it is touched.
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(viewGroup)
                .theseChildrenArePullable(new View[]{getListView(), getListView().getEmptyView()})
                .listener(this)
                .useViewDelegate(TextView.class, new ViewDelegate() {
                    @Override
                    public boolean isReadyForPull(View view, float x, float y) {
                        return true;
                    }
                })
                .setup(mPullToRefreshLayout);
    }

    @Override
    public Loader<InjectLoader.Data<List<Message>>> onCreateLoader(int i, Bundle bundle) {
        // The bundle is whatever restartLoader passed, and every call in this class passes null.
        return new GetConversationsLoader(getActivity(), bundle);
    }

    @Override
    public void onLoadFinished(Loader<InjectLoader.Data<List<Message>>> dataLoader, InjectLoader.Data<List<Message>> listData) {

        // The list is captured as final so the click listener reads the same list the adapter
        // shows, and a row position indexes straight into it.
        final List<Message> messages = listData.getUnchecked();
        // Every load builds a new adapter that replaces the previous one instead of updating it.
        adapter = new MyConversationsAdapter(getActivity(), messages);
        setListAdapter(adapter);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                startActivity(ConversationActivity.getCallingIntent(getActivity(), messages.get(position).getUserChat().getId()));
            }
        });

        // Runs after every load, including loads started by onResume or a broadcast rather than by
        // a pull.
        mPullToRefreshLayout.setRefreshComplete();
    }

    @Override
    public void onLoaderReset(Loader<InjectLoader.Data<List<Message>>> dataLoader) {
    }

    @Override
    public void onRefreshStarted(View view) {
        // restartLoader discards the current loader's result and loads again, so a pull always
        // fetches fresh data.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(getActivity());
        mgr.registerReceiver(newMessageReceiver, new IntentFilter("com.dorlarix.dorlarix.utils.actions.NEW_MESSAGE"));

        // Reloads on every resume, so returning to this screen shows current last messages and
        // unread dots.
        getLoaderManager().restartLoader(0, null, this);
        // The app-wide flag is true only while this fragment is resumed; onPause sets it back to
        // false.
        App.getInstance().setIsInConversation(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the receiver is registered at most once at a
        // time.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newMessageReceiver);
        App.getInstance().setIsInConversation(false);
    }

    /**
     * Inner non-static class so getView can reach getActivity(); the context argument is not
     * stored.
     */
    public class MyConversationsAdapter extends BaseAdapter {
        private List<Message> messages;

        public MyConversationsAdapter(Context context, List<Message> messages) {
            this.messages = messages;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int pos) {
            return messages.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return messages.get(pos).getId();
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            Message message = getItem(pos);
            ViewHolder holder;
            if (convertView == null) {
                // Inflating with the parent but attachToRoot false gives the row correct layout
                // params without adding it twice.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.row_conversation, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtName.setText(message.getUserChat().getFullName());

            long now = System.currentTimeMillis();
            // Clamps the creation time to now: a message stamped 5000 ms in the future gives ago
            // equal to now and reads as zero seconds ago, not as a future span.
            long ago = Math.min(message.getTimeCreation().getTime(), now);

            // SECOND_IN_MILLIS is the finest unit shown, so a message 90 seconds old reads as one
            // minute ago.
            holder.timeLeft.setText(DateUtils.getRelativeTimeSpanString(ago, now, DateUtils.SECOND_IN_MILLIS).toString());
            holder.lastMessage.setText(message.getText());

            // INVISIBLE rather than GONE keeps the dot's space, so rows stay aligned whether read
            // or unread.
            if (getItem(pos).isUnread()) {
                holder.dot.setVisibility(View.VISIBLE);
            } else {
                holder.dot.setVisibility(View.INVISIBLE);
            }

            // A recycled ImageView gets a new Picasso request that replaces its earlier one, and
            // the placeholder shows until the avatar loads.
            Picasso.with(getActivity())
                    .load(message.getUserChat().getAvatar())
                    .fit()
                    .centerCrop()
                    .transform(new RoundedTransformation(6, 0))
                    .placeholder(R.drawable.placeholder_avatar)
                    .into(holder.user);

            holder.badge.setImageResource(message.getUserChat().getRank().getDrawableRes());


            return convertView;
        }

        /**
         * Stored as the row view's tag, so recycled rows skip the id lookups; its fields are
         * filled by the generated ViewHolder injector.
         */
        final class ViewHolder {
            @InjectView(R.id.lastMessage)
            TextView lastMessage;

            @InjectView(R.id.name)
            TextView txtName;

            @InjectView(R.id.dot)
            ImageView dot;

            @InjectView(R.id.timeLeft)
            TextView timeLeft;

            @InjectView(R.id.photoUser)
            ImageView user;

            @InjectView(R.id.badge_user)
            ImageView badge;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
