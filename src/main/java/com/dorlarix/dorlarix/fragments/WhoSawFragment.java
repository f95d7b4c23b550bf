/*
 * Shows the users returned by WhoSawLoader, capped for non-premium accounts. Two loaders run side
 * by side: one fills a MyUsersAdapter with the visitor list, the other loads the signed-in user to
 * decide premium status, which hides or shows the upgrade banner and is pushed into the adapter.
 * Both restart on creation and on each local user-updated broadcast received while the fragment is
 * resumed. Rows open the user's profile; the extra non-premium row and the banner button open the
 * premium purchase screen.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.billing.PremiumPurchaseActivity;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.InjectLoader.Data;
import com.dorlarix.dorlarix.loaders.UserLoader;
import com.dorlarix.dorlarix.loaders.WhoSawLoader;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WhoSawFragment extends ListFragment implements LoaderCallbacks<Data<List<User>>> {

	/**
	 * Filled by ButterKnife.inject in onCreateView and null before that.
	 */
	@InjectView(R.id.becomePremium) View becomePremium;
	@InjectView(R.id.becomePremiumContainer) View becomePremiumContainer;
	@InjectView(android.R.id.list) ListView list;

	private MyUsersAdapter adapter;
	/**
	 * Latest premium status from the user loader; it starts false, so the list stays capped until
	 * that loader reports otherwise.
	 */
	private boolean isPremium = false;

	@OnClick(R.id.becomePremium) void becomePremium(){
		startActivity(PremiumPurchaseActivity.getCallingIntent(getActivity()));
	}
	
	private void reloadUserAndVisitors() {
		// The spinner started here is turned off only when the visitor list finishes loading in
		// onLoadFinished.
		getActivity().setProgressBarIndeterminateVisibility(true);
	    // The visitor list loader reports to this fragment's own LoaderCallbacks; restartLoader
	    // drops any earlier result so the data is fetched again.
	    getLoaderManager().restartLoader(R.id.profile_loader, null, this);
		// The user loader has its own ID and an anonymous callback, so its result never passes
		// through the list callbacks below, and it may finish before or after the list.
		getLoaderManager().restartLoader(1, UserLoader.getCallingArguments("me"), new LoaderManager.LoaderCallbacks<Data<User>>() {
			@Override
			public Loader<Data<User>> onCreateLoader(int id, Bundle args) {
				return new UserLoader(getActivity(), args);
			}
			@Override
			public void onLoadFinished(Loader<Data<User>> loader, Data<User> data) {
				try {
					User user = data.get();
					if (user.isPremium()) {
						isPremium = true;
						becomePremiumContainer.setVisibility(View.GONE);
					} else {
						isPremium = false;
						becomePremiumContainer.setVisibility(View.VISIBLE);
					}

					// If the list has not loaded yet there is no adapter; the list's
					// onLoadFinished then takes isPremium from the field instead.
					if (adapter != null) {
						adapter.setIsPremium(isPremium);
					}
				} catch (Exception e) {
					// A failure while reading the user result is only logged; the banner and
					// premium status keep their previous values.
					e.printStackTrace();
				}
			}
			@Override
			public void onLoaderReset(Loader<Data<User>> loader) {
			}
		});
	}

	private final BroadcastReceiver userUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent){
            final String action = intent.getAction();
            if ("com.dorlarix.dorlarix.utils.actions.USER_UPDATED".equals(action)){
                // -1 is the default when the intent carries no user ID, and such broadcasts are
                // ignored.
                long theUser = intent.getLongExtra("com.dorlarix.dorlarix.utils.args.USER_ID", -1);
                if (-1 != theUser) {
                    reloadUserAndVisitors();
                }
            }
        }
    };

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(getActivity());
		// Registered here and removed in onPause, so user updates are only handled while the
		// fragment is resumed.
		mgr.registerReceiver(userUpdateReceiver, new IntentFilter("com.dorlarix.dorlarix.utils.actions.USER_UPDATED"));
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userUpdateReceiver);
	}


	public static WhoSawFragment newInstance() {
		WhoSawFragment fragment = new WhoSawFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		reloadUserAndVisitors();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_who_saw, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public Loader<Data<List<User>>> onCreateLoader(int id, Bundle args) {
		return new WhoSawLoader(getActivity());
	}

	protected void setOnItemClick(long userId){
		getActivity().startActivity(UserActivity.getCallingIntent(getActivity(), userId+""));
	}

	@Override
	public void onLoadFinished(Loader<Data<List<User>>> loader, Data<List<User>> data) {
		try {
			List<User> users = data.get();
			// A new adapter is built on every load, seeded with the premium status known at that
			// moment.
			adapter = new MyUsersAdapter(getActivity(), users, isPremium);
			setListAdapter(adapter);
		} catch (Exception e) {
			// A failed load shows a toast and leaves the previous adapter in place; the spinner is
			// still turned off below.
			ErrorHelper.showError(getActivity(), e);
		}
		getActivity().setProgressBarIndeterminateVisibility(false);
	}

	@Override
	public void onLoaderReset(Loader<Data<List<User>>> loader) {
	}

	public class MyUsersAdapter extends BaseAdapter {

		private final Activity activity;
		private final List<User> users;
		/**
		 * Premium flag for this adapter; setIsPremium changes it and redraws the rows, so the row
		 * cap in getCount takes effect at once.
		 */
		private boolean isPremium = false;

		public MyUsersAdapter(Activity activity, List<User> users, boolean isPremium) {
			this.activity = activity;
			this.users = users;
			this.isPremium = isPremium;
		}
		
		public void setIsPremium(boolean isPremium) {
			this.isPremium = isPremium;
			this.notifyDataSetChanged();
		}

		// Non-premium users see at most three visitors plus one row that offers the upgrade
		@Override
		public int getCount() {
			// For example, premium with 10 users gives 10 rows; non-premium with 2 users gives 2,
			// with 3 gives 3, and with 10 gives 4, the fourth being the upgrade row.
			if (isPremium) {
				return users.size();
			} else {
				if (users.size() < 3) {
					return users.size();
				} else {
					if (users.size() == 3) {
						return 3;
					} else {
						return 4;
					}
				}
			}
		}

		@Override
		public User getItem(int position) {
			// Non-premium positions from 3 on return null, which getView treats as the upgrade
			// row; getCount makes 3 the only such position.
			if (position > 2 && !isPremium) {
				return null;
			} else {
				return users.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return users.get(position).getId();
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			final User user = getItem(pos);
			final View finalView;
			final ViewHolder holder;
			// Rows are recycled: a fresh row gets a ViewHolder stored as its tag, and a reused row
			// gets its holder back from that tag.
			if(convertView == null){
				finalView = activity.getLayoutInflater().inflate(R.layout.row_user, parent, false);
				holder = new ViewHolder(finalView);
				finalView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
				finalView = convertView;
			}
			if(user != null) {
				Picasso
				.with(activity)
				.load(user.getAvatar())
				.placeholder(R.drawable.placeholder_avatar)
				.fit().centerCrop()
				.transform(new RoundedTransformation(6, 0))
				.into(holder.photo);
				holder.txtName.setText(user.getFullName());
				holder.txtJob.setText(user.getFullOccupation(activity));
				// The click listener is replaced on every bind because a recycled row may earlier
				// have been the upgrade row.
				finalView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setOnItemClick(user.getId());
					}
				});
			} else {
				holder.photo.setImageResource(R.drawable.placeholder_avatar);
				// The upgrade row counts the visitors hidden beyond the first three; for example,
				// 7 visitors show 4.
				holder.txtName.setText(String.format(getResources().getString(R.string._d__saw_your_profile), users.size() - 3));
				holder.txtJob.setText("");
				finalView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(PremiumPurchaseActivity.getCallingIntent(getActivity()));
					}
				});
			}
			return finalView;
		}

		final class ViewHolder {
			@InjectView(R.id.name) TextView txtName;
			@InjectView(R.id.job) TextView txtJob;
			@InjectView(R.id.photoUser) ImageView photo;
			public ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}
	}
}
