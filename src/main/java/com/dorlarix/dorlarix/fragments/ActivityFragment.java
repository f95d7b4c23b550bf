/*
 * Shows a paged list of user activity entries with pull-to-refresh. onCreate injects the APIs and
 * user id through the hosting BaseActivity, then starts loader 0, an ActivityLoader fetching pages
 * of PAGE_SIZE. Each finished load either creates the ActivityAdapter or feeds it the new list,
 * and showing the last row asks the loader for the next page. Pulling restarts the loader. The
 * inner adapter renders meetup entries with MeetupView and other entries with ActivityView, and
 * its click callbacks open meetup or user screens.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.activities.MeetupActivity;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.domain.UserActivity;
import com.dorlarix.dorlarix.helpers.BaseMeetupListener;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.ActivityLoader;
import com.dorlarix.dorlarix.loaders.IQListLoader;
import com.dorlarix.dorlarix.loaders.InjectListLoader;
import com.dorlarix.dorlarix.ui.ActivityView;
import com.dorlarix.dorlarix.ui.MeetupView;
import com.dorlarix.dorlarix.utils.PaginatedAdapter;

import java.util.List;

import javax.inject.Inject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

public class ActivityFragment extends ListFragment implements LoaderManager.LoaderCallbacks<IQListLoader.PaginatedList<UserActivity>>, OnRefreshListener {

	/**
	 * Items per page handed to ActivityLoader in onCreateLoader.
	 */
	private static final int PAGE_SIZE = 15;

	public static ActivityFragment newInstance() {
		final ActivityFragment fragment = new ActivityFragment();
		fragment.setArguments(getCallingArguments());
		return fragment;
	}

	/**
	 * Nothing in the fragment reads its arguments, so the bundle stays empty.
	 */
	private static Bundle getCallingArguments() {
		final Bundle args = new Bundle();
		return args;
	}

	/**
	 * These fields are filled by inject in onCreate and are null before that call.
	 */
	@Inject MeetupApi meetupApi;
	@Inject UserApi userApi;
	@Inject @UserId Long selfId;

	/**
	 * The pull to refresh layout.
	 */
	private PullToRefreshLayout mPullToRefreshLayout;

	@SuppressWarnings("rawtypes")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseActivity) getActivity()).inject(this);
		// Injection runs before initLoader, so the fields are set before load callbacks bind rows
		// that use them.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewGroup viewGroup = (ViewGroup) view;
		setEmptyText(getResources().getString(R.string.no_results_found));

		// Create the PullToRefreshLayout
		mPullToRefreshLayout = new PullToRefreshLayout(viewGroup.getContext());
		// The list and its empty view are both pullable, so refresh works even with no rows. The
		// TextView delegate always returns true, so a pull on the empty text is never blocked.
		final ListView l = getListView();
		// Mark the children as pullable
		ActionBarPullToRefresh.from(getActivity())

		// Insert the PullToRefreshLayout into the ViewGroup
		.insertLayoutInto(viewGroup)

		// Here we mark just the ListView and it's Empty View as pullable
		.theseChildrenArePullable(new View[] { l, l.getEmptyView() }).listener(this).useViewDelegate(TextView.class, new ViewDelegate() {
			@Override
			public boolean isReadyForPull(View view, float x, float y) {
				return true;
			}
		})

		// Finally commit the setup to our PullToRefreshLayout
		.setup(mPullToRefreshLayout);

		// A zero height with a transparent divider removes the row separators.
		l.setDividerHeight(0);
		l.setDivider(getResources().getDrawable(android.R.color.transparent));
	}

	@Override
	public Loader<IQListLoader.PaginatedList<UserActivity>> onCreateLoader(int id, Bundle args) {
		// The id and args are ignored; every load uses a new ActivityLoader with PAGE_SIZE.
		return new ActivityLoader(getActivity(), PAGE_SIZE);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onLoadFinished(final Loader<IQListLoader.PaginatedList<UserActivity>> loader, IQListLoader.PaginatedList<UserActivity> data) {
		// The adapter is null only on the first finished load; later loads update the same adapter
		// in place.
		ActivityAdapter adapter = (ActivityAdapter) getListAdapter();
		try {
			if (adapter == null) {
				adapter = new ActivityAdapter(getActivity(), data.getList(), data.isCompleted());
				setListAdapter(adapter);
			} else {
				adapter.updateData(data.getList(), data.isCompleted());
			}
			// The listener is set again on every load, so it always points at the loader that
			// delivered the current data, and loadNextPage is reached through a raw cast to
			// InjectListLoader.
			adapter.setOnLastItemShowedListener(new PaginatedAdapter.OnLastItemShowedListener() {
				@Override
				public void onLastItemShowed() {
					((InjectListLoader) loader).loadNextPage();
				}
			});
		} catch (Exception e) {
			// Any failure while applying the data is reported through ErrorHelper, not rethrown.
			ErrorHelper.showError(getActivity(), e);
		}
		// This sits outside the try, so the refresh indicator stops even after an error. It relies
		// on onViewCreated having created the layout.
		mPullToRefreshLayout.setRefreshComplete();
	}

	@Override
	public void onLoaderReset(Loader<IQListLoader.PaginatedList<UserActivity>> loader) {
	}

	/**
	 * Two view types keep MeetupView and ActivityView rows from being recycled into each other,
	 * and the casts of convertView in getItemView rely on that.
	 */
	public class ActivityAdapter extends PaginatedAdapter<UserActivity> implements ActivityView.ActivityListener {

		private static final int TYPE_MEETUP = 0;
		private static final int TYPE_NO_MEETUP = 1;

		public ActivityAdapter(Context context, List<UserActivity> items, boolean completed) {
			super(context, items, completed);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemType(int position) {
			// Only entries of type Meetup get TYPE_MEETUP; every other type shares TYPE_NO_MEETUP.
			return getItem(position).getType() == UserActivity.UserActivityType.Meetup ? TYPE_MEETUP : TYPE_NO_MEETUP;
		}

		@Override
		public int getItemTypeCount() {
			return 2;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {
			if (getItemType(position) == TYPE_MEETUP) {
				MeetupView view;
				if (convertView == null) {
					view = new MeetupView(getActivity());
				} else {
					view = (MeetupView) convertView;
				}
				view.bindMeetup(getItem(position).getMeetup(), null);
				// A new listener is built on every bind, and selfId != null passes whether a user
				// id was injected.
				view.setListener(new BaseMeetupListener(getActivity(), meetupApi, userApi, selfId != null, this));
				return view;
			} else {
				ActivityView view;
				if (convertView == null) {
					view = new ActivityView(getActivity());
				} else {
					view = (ActivityView) convertView;
				}
				// Non-meetup entries are bound through a cast to ActivityView.Item.
				view.bindActivity((ActivityView.Item) getItem(position));
				view.setListener(this);
				return view;
			}
		}

		@Override
		public void onClickMeetup(long meetupId) {
			startActivity(MeetupActivity.getCallingIntent(getActivity(), meetupId));
		}

		@Override
		public void onClickMeetupComment(long meetupId) {
			// Opens the same screen as onClickMeetup, with the two extra flags set to true and
			// false.
			startActivity(MeetupActivity.getCallingIntent(getActivity(), meetupId, true, false));
		}

		@Override
		public void onClickUser(long userId) {
			// The user id is passed to the user screen as a string.
			startActivity(com.dorlarix.dorlarix.activities.UserActivity.getCallingIntent(getActivity(), userId+""));
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		// restartLoader drops the current loader and builds a new one through onCreateLoader, so
		// the list reloads instead of continuing the old paging.
		getLoaderManager().restartLoader(0, null, this);
	}
}
