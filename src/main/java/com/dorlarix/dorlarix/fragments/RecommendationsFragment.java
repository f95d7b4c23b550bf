/*
 * Lists the recommendations left for one user and lets the signed-in user add one if they have not
 * already. newInstance stores the target user id in the arguments. onCreate reads that id and
 * injects dependencies, and onCreateView binds the views. onViewCreated starts a loader; when it
 * finishes, onLoadFinished fills the list, makes a tap open the reviewer's page, and shows the
 * write form only when allowed. add checks the vote and text, appends the new review to the list
 * at once, and sends it through AddRecommendationTask.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.activities.Injector;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.ReviewValue;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.GetRecommendationsLoader;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.tasks.AddRecommendationTask;
import com.dorlarix.dorlarix.ui.RecommendationView;
import com.dorlarix.dorlarix.utils.Utils;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class RecommendationsFragment extends ListFragment
		implements LoaderManager.LoaderCallbacks<InjectLoader.Data<List<ReviewValue>>> {
	/**
	 * Fragments must be built through newInstance so this argument exists when onCreate reads it.
	 */
	private static final String ARG_USER_ID = "userId";
	private long userId;
	@InjectView(R.id.text) EditText text;
	@InjectView(R.id.ok_ko) RadioGroup okko;
	@InjectView(R.id.add) View add;
	@InjectView(R.id.write) View write;
	@Inject OrmHelper ormHelper;
	@UserId @Inject Long selfId;
	@Inject UserApi userApi;
	ListView list;
	/**
	 * Created only in onLoadFinished, so it stays null until the first load succeeds.
	 */
	MyRecommendationsAdapter adapter;

	public static RecommendationsFragment newInstance(long userId) {
		RecommendationsFragment fragment = new RecommendationsFragment();
		Bundle b = new Bundle();
		b.putLong(ARG_USER_ID, userId);
		fragment.setArguments(b);
		return fragment;
	}

	@OnClick(R.id.add)
	void add() {
		// RadioGroup reports View.NO_ID when no button is checked.
		if (okko.getCheckedRadioButtonId() == View.NO_ID) {
			Utils.showToast(getActivity(), R.string.vote_empty_message, Toast.LENGTH_LONG);
		} else if (text.getText().length() == 0) {
			Utils.showToast(getActivity(), R.string.text_empty_message, Toast.LENGTH_LONG);
		} else {
			// Checking the ok button gives vote 1 and voteBol true; any other checked button
			// leaves 0 and false.
			int vote = 0;
			boolean voteBol = false;
			if (okko.getCheckedRadioButtonId() == R.id.ok) {
				vote = 1;
				voteBol = true;
			}
			// The locally shown review is authored by the signed-in user loaded from the local
			// database by AuthUtils' id, not by the injected selfId.
			User myUser = ormHelper.userDao().queryForId(AuthUtils.getUserId());
			ReviewValue rv = new ReviewValue(myUser, voteBol, text.getText().toString(), new Date());
			// The review is shown before the task is started, and this method does not wait for
			// the task's result.
			adapter.addRecommendation(rv);
			// Scrolls to the new last row; with three reviews after adding, getCount() is 3 and
			// row 2 is selected.
			list.setSelection(adapter.getCount() - 1);
			// userId here is the profile being reviewed, not the signed-in user.
			AddRecommendationTask art =
					new AddRecommendationTask(getActivity(), userApi, text.getText().toString(), userId,
							vote);
			art.execute();
			// Hiding the form leaves this screen with no way to submit a second review.
			write.setVisibility(View.GONE);
			InputMethodManager imm =
					(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id is read before injection so it is already set when the loader is created later.
		userId = getArguments().getLong(ARG_USER_ID);
		if (getActivity() instanceof Injector) {
			((Injector) getActivity()).inject(this);
		} else {
			App.getInstance().inject(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recommendations, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		((BaseActivity) getActivity()).inject(this);
		// Loader id 0 with null args; onCreateLoader takes userId from the field instead of the
		// bundle.
		getLoaderManager().initLoader(0, null, this);
		// Turned off again at the end of onLoadFinished on both the success and error paths.
		getActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);
		list = getListView();
		list.setDividerHeight(0);
		// Zero height plus a transparent drawable removes visible separators between rows.
		list.setDivider(getResources().getDrawable(android.R.color.transparent));
	}

	@Override
	public Loader<InjectLoader.Data<List<ReviewValue>>> onCreateLoader(int id, Bundle args) {
		return new GetRecommendationsLoader(getActivity(),
				GetRecommendationsLoader.getCallingArguments(userId));
	}

	@Override
	public void onLoadFinished(Loader<InjectLoader.Data<List<ReviewValue>>> loader,
			InjectLoader.Data<List<ReviewValue>> data) {
		try {
			// A load error surfaces from data.get(); the catch block below shows it through
			// ErrorHelper.
			final List<ReviewValue> reviews = data.get();
			adapter = new MyRecommendationsAdapter(reviews);
			// The empty view is shown while the adapter has no rows, for example when the user has
			// no recommendations.
			list.setEmptyView(ButterKnife.findById(getView(), R.id.emptyText));
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The listener reads the same list the adapter holds, so rows added later stay
					// aligned with their positions.
					startActivity(
							UserActivity.getCallingIntent(getActivity(), "" + reviews.get(position).getUser()
									.getId()));
				}
			});

			// The form appears only on someone else's profile when none of the loaded reviews is
			// by the signed-in user. For example, profile 7 viewed by user 7 stays hidden, while
			// profile 7 viewed by user 3 with no review by 3 shows it.
			boolean alreadyMyComment = false;
			if (!Long.valueOf(userId).equals(AuthUtils.getUserId())) {
				for (ReviewValue rv : reviews) {
					if (rv.getUser().getId().equals(AuthUtils.getUserId())) {
						alreadyMyComment = true;
						break;
					}
				}
			} else {
				alreadyMyComment = true;
			}
			if (!alreadyMyComment) {
				write.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			ErrorHelper.showError(getActivity(), e);
		}
		// Runs after both success and error, so the progress indicator is always cleared.
		getActivity().setProgressBarIndeterminateVisibility(Boolean.FALSE);
	}

	@Override
	public void onLoaderReset(Loader<InjectLoader.Data<List<ReviewValue>>> loader) {

	}

	/**
	 * Adapts the loaded list itself rather than a copy. addRecommendation therefore changes the
	 * list that the item click listener also reads, and that list must support add.
	 */
	public class MyRecommendationsAdapter extends BaseAdapter {

		private List<ReviewValue> recommendations;

		public MyRecommendationsAdapter(List<ReviewValue> recommendations) {
			this.recommendations = recommendations;
		}

		public void addRecommendation(ReviewValue value) {
			recommendations.add(value);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return recommendations.size();
		}

		@Override
		public ReviewValue getItem(int position) {
			return recommendations.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so click handling relies on position rather than id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			RecommendationView recommendationView;
			// A recycled view is cast without checking, which works because this adapter only ever
			// creates RecommendationView rows.
			if (convertView == null) {
				recommendationView = new RecommendationView(getActivity());
			} else {
				recommendationView = (RecommendationView) convertView;
			}
			recommendationView.setupInfo(getItem(position));

			return recommendationView;
		}
	}


}
