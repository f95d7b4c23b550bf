/*
 * Shows a paged list of meetups drawn as MeetupView rows. onCreate injects fields through the host
 * BaseActivity, reads the query params from the arguments and starts two loaders: id 0 delivers
 * pages of meetups to this fragment, and id 1 delivers the device location. Either may finish
 * first, so the location is kept in a field and pushed into the adapter both when it arrives and
 * when the first page creates the adapter. Reaching the last row asks the loader for the next
 * page.
 */
package com.dorlarix.dorlarix.fragments;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.apis.GetMeetupParams;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.domain.Meetup;
import com.dorlarix.dorlarix.helpers.BaseMeetupListener;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.IQListLoader;
import com.dorlarix.dorlarix.loaders.InjectListLoader;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.ListMeetupsLoader;
import com.dorlarix.dorlarix.loaders.MyLocationLoader;
import com.dorlarix.dorlarix.ui.MeetupView;
import com.dorlarix.dorlarix.utils.PaginatedAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MeetupListFragment extends MeetupEmptyViewListFragment implements
		LoaderManager.LoaderCallbacks<IQListLoader.PaginatedList<Meetup>> {

	private static final String ARG_PARAMS = "arg_params";
	private static final String ARG_TYPE_EMPTY_VIEW = "arg_layout_empty_view";

	@Inject
	MeetupApi meetupApi;

	@Inject
	@UserId
	Long selfId;

	@Inject
	UserApi userApi;

	/**
	 * Passed as the page size for every page request, both in onCreate and in restartLoader.
	 */
	private final static int PAGE_SIZE = 15;

	/**
	 * Null until loader 1 finishes; rows bound before that get a null location.
	 */
	private Location location;

	private GetMeetupParams params;

	public static MeetupListFragment newInstance(GetMeetupParams params, TypeEmptyView typeEmptyView) {
		MeetupListFragment fragment = new MeetupListFragment();
		Bundle args = getCallingArguments(params, typeEmptyView);

		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * onCreate and onViewCreated read these two keys back from the arguments, so both values must
	 * be present in a fragment's arguments.
	 */
	protected static Bundle getCallingArguments(GetMeetupParams params, TypeEmptyView typeEmptyView) {
		Bundle args = new Bundle();
		args.putParcelable(ARG_PARAMS, params);
		args.putSerializable(ARG_TYPE_EMPTY_VIEW, typeEmptyView);
		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseActivity) getActivity()).inject(this);

		params = getArguments().getParcelable(ARG_PARAMS);

		getActivity().setProgressBarIndeterminateVisibility(true);

		// initLoader keeps an existing loader with the same id, so after a configuration change
		// the pages already loaded are delivered again instead of being fetched anew.
		getLoaderManager().initLoader(0, ListMeetupsLoader.getCallingArguments(PAGE_SIZE, params), this);

		getLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<InjectLoader.Data<Location>>() {
			@Override
			public Loader<InjectLoader.Data<Location>> onCreateLoader(int arg0, Bundle arg1) {
				return new MyLocationLoader(getActivity());
			}

			@Override
			public void onLoadFinished(Loader<InjectLoader.Data<Location>> dataLoader, InjectLoader.Data<Location> data) {
				location = data.getUnchecked();
				// When no page has arrived yet the adapter is null; the location then waits in the
				// field, and onLoadFinished hands it to the adapter it creates.
				MeetupListAdapter adapter = getListAdapter();

				// Send the location to the adapter
				if (adapter != null) {
					adapter.setAdapterLocation(location);
				}

			}

			@Override
			public void onLoaderReset(Loader<InjectLoader.Data<Location>> arg0) {

			}
		});

	}

	@Override
	public MeetupListAdapter getListAdapter() {
		return (MeetupListAdapter) super.getListAdapter();
	}

	public Location getLocation() {
		return location;
	}

	@Override
	public Loader<IQListLoader.PaginatedList<Meetup>> onCreateLoader(int id, Bundle args) {
		return new ListMeetupsLoader(getActivity(), args);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		setEmptyView(view, (TypeEmptyView) getArguments().getSerializable(ARG_TYPE_EMPTY_VIEW));

		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onLoadFinished(final Loader<IQListLoader.PaginatedList<Meetup>> loader,
			final IQListLoader.PaginatedList<Meetup> paginatedList) {

		MeetupListAdapter adapter = getListAdapter();
		// Created once on the first page, starting empty with true for more items; later pages
		// reuse it.
		if (adapter == null) {
			adapter = new MeetupListAdapter(getActivity(), new ArrayList<Meetup>(), true);

			// Send the location to the adapter
			adapter.setAdapterLocation(location);

			setListAdapter(adapter);
		}

		try {
			adapter.updateData(paginatedList.getList(), paginatedList.isCompleted());

			// Replaced on every delivery so it always calls the loader that sent this page; the
			// cast expects that loader to be an InjectListLoader.
			adapter.setOnLastItemShowedListener(new PaginatedAdapter.OnLastItemShowedListener() {
				@Override
				public void onLastItemShowed() {
					((InjectListLoader) loader).loadNextPage();
				}
			});

		} catch (Exception ex) {
			// Any failure while updating switches the empty view to the error type, shows it and
			// reports the exception.
			setEmptyView(getView(), TypeEmptyView.error);
			showEmptyView(getView());
			ErrorHelper.showError(getActivity(), ex);
		}

		// Runs after both success and failure, so the spinner started in onCreate and the refresh
		// state are stopped whether or not the update failed.
		getActivity().setProgressBarIndeterminateVisibility(false);
		setRefreshComplete();
	}

	@Override
	public void onLoaderReset(Loader<IQListLoader.PaginatedList<Meetup>> arg0) {
	}

	@Override
	public void restartLoader() {
		// Unlike initLoader, this drops loader 0 and starts over from the first page with the same
		// params.
		getLoaderManager().restartLoader(0, ListMeetupsLoader.getCallingArguments(PAGE_SIZE, params), this);
	}

	public class MeetupListAdapter extends PaginatedAdapter<Meetup> {

		/**
		 * One listener is shared by every row; the flag says whether a user id was injected, and a
		 * row is removed only when delete or hide reports success.
		 */
		private final MeetupView.MeetupListener listener = new BaseMeetupListener(getActivity(), meetupApi, userApi, selfId != null, this) {
			@Override
			public boolean onClickDelete(Meetup meetup) {
				boolean deleted = super.onClickDelete(meetup);
				if (deleted) {
					removeItem(meetup);
				}
				return deleted;
			}

			@Override
			public boolean onClickHide(Meetup meetup) {
				boolean hidded = super.onClickHide(meetup);
				if (hidded) {
					removeItem(meetup);
				}
				return hidded;
			}
		};

		public MeetupListAdapter(Context context, List<Meetup> data, boolean more) {
			super(context, data, more);
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).getId();
		}

		/**
		 * Rows are never enabled, so the list itself takes no item clicks; actions go through the
		 * MeetupView listener.
		 */
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent, LayoutInflater inflater) {

			MeetupView meetupView;

			if (convertView == null) {
				meetupView = new MeetupView(getActivity());
			} else {
				meetupView = (MeetupView) convertView;
			}

			meetupView.bindMeetup(getItem(position), location);

			meetupView.setListener(listener);

			return meetupView;
		}

	}

}
