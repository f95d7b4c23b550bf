/*
 * Shows a paged list of meetup sections in a MeetupSectionAdapter. onCreate injects fields through
 * the host BaseActivity, reads the params from the arguments, and starts loader 0 for pages of
 * sections and loader 1 for the device location. The two may finish in either order, so the
 * location is stored in a field and handed to the adapter when it arrives or when the first page
 * creates the adapter. Each delivered page is merged into the adapter, and showing the last row
 * asks the loader for the next page.
 */
package com.dorlarix.dorlarix.fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.adapters.MeetupSectionAdapter;
import com.dorlarix.dorlarix.apis.GetMeetupParams;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.domain.MeetupSection;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.IQListLoader;
import com.dorlarix.dorlarix.loaders.InjectListLoader;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.ListMeetupsLoader;
import com.dorlarix.dorlarix.loaders.MeetupSectionLoader;
import com.dorlarix.dorlarix.loaders.MyLocationLoader;
import com.dorlarix.dorlarix.utils.PaginatedAdapter;

import javax.inject.Inject;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class MeetupSectionListFragment extends MeetupEmptyViewListFragment implements
	LoaderManager.LoaderCallbacks<IQListLoader.PaginatedList<MeetupSection>>, OnRefreshListener {

	private static final String ARG_PARAMS = "arg_params";
	private static final String ARG_TYPE_EMPTY_VIEW = "arg_type_empty_view";

	@Inject
	MeetupApi meetupApi;

	@Inject
	@UserId
	Long selfId;

	@Inject
	UserApi userApi;

	/**
	 * Page size sent with each section page request.
	 */
	private final static int PAGE_SIZE = 15;

	private Location location;

	private GetMeetupParams params;

	public static MeetupSectionListFragment newInstance(GetMeetupParams params, TypeEmptyView typeEmptyView) {
		MeetupSectionListFragment fragment = new MeetupSectionListFragment();
		Bundle args = getCallingArguments(params, typeEmptyView);

		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * onCreate reads the params back from this bundle, and onViewCreated reads the empty view
	 * type, under the same keys.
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

		// The arguments are built by MeetupSectionLoader, matching the loader that onCreateLoader
		// returns for this id.
		getLoaderManager().initLoader(0, MeetupSectionLoader.getCallingArguments(PAGE_SIZE, params), this);

		getLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<InjectLoader.Data<Location>>() {
			@Override
			public Loader<InjectLoader.Data<Location>> onCreateLoader(int arg0, Bundle arg1) {
				return new MyLocationLoader(getActivity());
			}

			@Override
			public void onLoadFinished(Loader<InjectLoader.Data<Location>> dataLoader, InjectLoader.Data<Location> data) {
				location = data.getUnchecked();
				// Null until the first section page arrives; onLoadFinished then gives the stored
				// location to the new adapter.
				PaginatedAdapter<MeetupSection> adapter = getListAdapter();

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
	public PaginatedAdapter<MeetupSection> getListAdapter() {
		return (PaginatedAdapter<MeetupSection>) super.getListAdapter();
	}

	public Location getLocation() {
		return location;
	}

	@Override
	public Loader<IQListLoader.PaginatedList<MeetupSection>> onCreateLoader(int id, Bundle args) {
		return new MeetupSectionLoader(getActivity(), args);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		setEmptyView(view, (TypeEmptyView) getArguments().getSerializable(ARG_TYPE_EMPTY_VIEW));

		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onLoadFinished(final Loader<IQListLoader.PaginatedList<MeetupSection>> loader,
	        final IQListLoader.PaginatedList<MeetupSection> paginatedList) {

		PaginatedAdapter<MeetupSection> adapter = getListAdapter();
		if (adapter == null) {
			// Built once on the first page with the injected APIs and whether a user id exists;
			// later pages reuse it.
			adapter = new MeetupSectionAdapter(getActivity(), meetupApi, userApi, selfId != null);
			// Send the location to the adapter
			adapter.setAdapterLocation(location);
			setListAdapter(adapter);
		}

		try {
			adapter.updateData(paginatedList.getList(), paginatedList.isCompleted());

			// Re-registered on each delivery so the next-page request goes to the loader that sent
			// this page.
			adapter.setOnLastItemShowedListener(new PaginatedAdapter.OnLastItemShowedListener() {
				@Override
				public void onLastItemShowed() {
					((InjectListLoader) loader).loadNextPage();
				}
			});

		} catch (Exception ex) {
			// On any update failure the error empty view replaces the list and the exception is
			// reported.
			setEmptyView(getView(), TypeEmptyView.error);
			showEmptyView(getView());
			ErrorHelper.showError(getActivity(), ex);
		}

		// Reached on success and failure alike, so the spinner and the refresh indicator are
		// stopped either way.
		getActivity().setProgressBarIndeterminateVisibility(false);
		setRefreshComplete();
	}

	@Override
	public void onLoaderReset(Loader<IQListLoader.PaginatedList<MeetupSection>> arg0) {
	}

	@Override
	public void restartLoader() {
		// Drops loader 0 and starts over from the first page, rebuilding the arguments with the
		// same page size and params.
		getLoaderManager().restartLoader(0, ListMeetupsLoader.getCallingArguments(PAGE_SIZE, params), this);
	}

}
