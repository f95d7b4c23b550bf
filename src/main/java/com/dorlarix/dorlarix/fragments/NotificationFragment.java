/*
 * Shows a paginated list of notifications that a NotificationLoader fetches in pages of PAGE_SIZE,
 * with pull-to-refresh. onCreate injects dependencies and starts loader 0. Each onLoadFinished
 * pushes the delivered list into an ActivityAdapter created on the first delivery. When the last
 * row is shown, the adapter asks the loader for the next page. A pull restarts loader 0, and every
 * delivery ends the refresh indicator. Every row is an ActivityView whose listener is the
 * fragment, which turns meetup, comment and user taps into activity launches.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.MeetupActivity;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.domain.Notification;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.IQListLoader;
import com.dorlarix.dorlarix.loaders.InjectListLoader;
import com.dorlarix.dorlarix.loaders.NotificationLoader;
import com.dorlarix.dorlarix.ui.ActivityView;
import com.dorlarix.dorlarix.utils.PaginatedAdapter;

import javax.inject.Inject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

public class NotificationFragment extends ListFragment implements LoaderManager.LoaderCallbacks<IQListLoader.PaginatedList<Notification>>, OnRefreshListener, ActivityView.ActivityListener {

	/**
	 * Passed to the loader as the number of notifications per page.
	 */
	private static final int PAGE_SIZE=25;

	@Inject MeetupApi meetupApi;

	@InjectView(android.R.id.list) ListView listView;

    private PullToRefreshLayout mPullToRefreshLayout;

    public static NotificationFragment newInstance() {
		NotificationFragment fragment=new NotificationFragment();
		// The arguments are an empty Bundle, so the fragment needs no launch parameters.
		fragment.setArguments(getCallingArguments());

		return fragment;
	}

	private static Bundle getCallingArguments() {
		Bundle bundle=new Bundle();

		return bundle;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        App.getInstance().inject(this);

		// Id 0 is the same id onRefreshStarted restarts. initLoader reuses an existing loader with
		// that id instead of building a new one.
		getLoaderManager().initLoader(0, null, this);

	}	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The cast is needed so the pull-to-refresh layout can be inserted into the fragment's
		// root view.
		ViewGroup viewGroup = (ViewGroup) view;

		// Set the Empty text
		setEmptyText(getResources().getString(R.string.no_results_found));

		// This local list view shadows the injected listView field.
		ListView listView = getListView();

		// Create the PullToRefreshLayout
		mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());

		// Give the PullToRefreshLayout a ViewDelegate which can determine if a view can be pulled.
		ActionBarPullToRefresh.from(getActivity())
			.insertLayoutInto(viewGroup)
            .theseChildrenArePullable(listView, listView.getEmptyView())
            .listener(this)
			.useViewDelegate(TextView.class, new ViewDelegate() {
				/**
				 * @return always true, text views can be pulled at any time
				 */
				@Override
				public boolean isReadyForPull(View view, float x, float y) {
					// Always true, so the empty-text view can start a pull even with no items,
					// letting an empty list still be refreshed.
					return true;
				}
			})
			.setup(mPullToRefreshLayout);
        // Removes the row separators by giving them zero height and a transparent drawable.
        listView.setDividerHeight(0);
        listView.setDivider(getResources().getDrawable(android.R.color.transparent));
	}
	
	@Override
	public Loader<IQListLoader.PaginatedList<Notification>> onCreateLoader(int id, Bundle args) {
		return new NotificationLoader(getActivity(), PAGE_SIZE);
	}

	@Override
	public void onLoadFinished(final Loader<IQListLoader.PaginatedList<Notification>> loader, IQListLoader.PaginatedList<Notification> data) {
		// The adapter survives across deliveries; it is created and attached only on the first
		// one.
		ActivityAdapter adapter=(ActivityAdapter) getListAdapter();
		if (adapter == null) {
			adapter=new ActivityAdapter(getActivity());
			setListAdapter(adapter);
		}
		
		try {
			// Errors from updating the adapter or attaching the listener are shown through
			// ErrorHelper, and the refresh indicator is still cleared below.
			adapter.updateData(data.getList(), data.isCompleted());
			// The listener is replaced on every delivery so that it targets the current loader.
			// The cast assumes that loader is an InjectListLoader.
			adapter.setOnLastItemShowedListener(new PaginatedAdapter.OnLastItemShowedListener() {
				
				@Override
				public void onLastItemShowed() {
					((InjectListLoader) loader).loadNextPage();
				}
			});
		} catch (Exception ex) {
			ErrorHelper.showError(getActivity(), ex);
		}

        // Notify PullToRefreshLayout that the refresh has finished
        mPullToRefreshLayout.setRefreshComplete();
	}

	/**
	 * Nothing to release, because the adapter keeps its data until the next delivery.
	 */
	@Override
	public void onLoaderReset(Loader<IQListLoader.PaginatedList<Notification>> loader) {

	}

    /**
     * Restarting discards the current loader and builds a fresh NotificationLoader through
     * onCreateLoader; its result arrives in onLoadFinished.
     */
    @Override
    public void onRefreshStarted(View view) {
        // This method will be called when the refresh is requested. We
        // request a restart of the Loader.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onClickMeetup(long meetupId) {
        startActivity(MeetupActivity.getCallingIntent(getActivity(), meetupId));
    }

	@Override
	public void onClickMeetupComment(long meetupId) {
		startActivity(MeetupActivity.getCallingIntent(getActivity(), meetupId, true, false));
	}

    @Override
    public void onClickUser(long userId) {
        // The user id is passed as its decimal string, for example 42 becomes "42".
        startActivity(UserActivity.getCallingIntent(getActivity(), userId+""));
    }

    /**
     * Adapts notifications to ActivityView rows. It also implements ActivityListener with the same
     * launches as the fragment, although getItemView registers the fragment, not the adapter, as
     * each row's listener.
     */
    public class ActivityAdapter extends PaginatedAdapter<Notification> implements ActivityView.ActivityListener {

		public ActivityAdapter(Context context) {
			super(context);
		}


		@Override
		public long getItemId(int position) {
			// Every row reports id 0 regardless of position.
			return 0;
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
			Notification notification=getItem(position);
			
			// A new ActivityView is built only when there is no recycled view; a recycled view is
			// rebound to the notification at this position.
			if (convertView == null) {
				convertView=new ActivityView(getContext());
			}
			((ActivityView) convertView).bindActivity(notification);
            ((ActivityView) convertView).setListener(NotificationFragment.this);
			
			return convertView;
		}

		@Override
		public void onClickMeetup(long meetupId) {
			startActivity(MeetupActivity.getCallingIntent(getActivity(), meetupId));
		}

		@Override
		public void onClickMeetupComment(long meetupId) {
			startActivity(MeetupActivity.getCallingIntent(getActivity(), meetupId, true, false));
		}

        @Override
        public void onClickUser(long userId) {
            startActivity(UserActivity.getCallingIntent(getActivity(), userId+""));
        }

    }

}
