/*
 * Shows a user's profile. The header pages show avatar, name, occupation, city and biography, and
 * the cover's blur level and darkening follow paging. Rank, review count, a photo strip and
 * buttons lead to related screens. The user id comes from the arguments, where "me" means the
 * injected selfId. That choice decides isMyProfile, which gates the menu, the who-saw, follow,
 * message and premium controls, and the update receiver. onViewCreated starts a profile loader
 * handled by onLoadFinished and a photo-URL loader handled inline. Following is toggled at once
 * and rolled back if FollowTask reports an error.
 */
package com.dorlarix.dorlarix.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.activities.ContactsActivity;
import com.dorlarix.dorlarix.activities.ConversationActivity;
import com.dorlarix.dorlarix.activities.EditUserActivity;
import com.dorlarix.dorlarix.activities.InterestsActivity;
import com.dorlarix.dorlarix.activities.InviteFriendsActivity;
import com.dorlarix.dorlarix.activities.MeetupListActivity;
import com.dorlarix.dorlarix.activities.RecommendationsActivity;
import com.dorlarix.dorlarix.activities.StatsActivity;
import com.dorlarix.dorlarix.activities.WhoSawActivity;
import com.dorlarix.dorlarix.apis.GetMeetupParams;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.apis.UserId;
import com.dorlarix.dorlarix.billing.PremiumPurchaseActivity;
import com.dorlarix.dorlarix.domain.Rank;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.exceptions.ConflictException;
import com.dorlarix.dorlarix.helpers.ErrorHelper;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.InjectLoader.Data;
import com.dorlarix.dorlarix.loaders.UserImagesLoader;
import com.dorlarix.dorlarix.loaders.UserLoader;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.dorlarix.dorlarix.tasks.BlurImages;
import com.dorlarix.dorlarix.tasks.FollowTask;
import com.dorlarix.dorlarix.tasks.VisitorTask;
import com.dorlarix.dorlarix.utils.Utils;
import com.dorlarix.dorlarix.utils.ViewPagerAdapter;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class UserFragment extends Fragment implements
		LoaderCallbacks<Data<User>> {

	/**
	 * Argument key holding the profile id as a string, either "me" or a decimal id.
	 */
	private static final String ARG_USER_ID = "com.dorlarix.dorlarix.fragments.UserFragment.ARG_USER_ID";
	/**
	 * Saved-state key for lastCallUser, stored as epoch milliseconds.
	 */
	private static final String STATE_LAST_UPDATE_USER = "com.dorlarix.dorlarix.fragments.UserFragment.STATE_LAST_UPDATE_USER";

	@InjectView(R.id.recommendationsButton)
	View recommendations;
	@InjectView(R.id.planesCreadosPor)
	TextView meetupsBy;

	@InjectView(R.id.imagesScroll)
	HorizontalScrollView imagesScroll;

	@InjectView(R.id.rankTextView)
	TextView rankTextView;
	@InjectView(R.id.common_interests)
	TextView commonInterestsTV;
	@InjectView(R.id.common_contacts)
	TextView commonContactsTV;
	@InjectView(R.id.darker)
	View darker;
	@InjectView(R.id.nRecom)
	TextView nRecom;
	@InjectView(R.id.pager)
	ViewPager pager;
	@InjectView(R.id.becomePremium)
	View becomePremium;
	@InjectView(R.id.whoSawButton)
	View whoSawButton;
	@InjectView(R.id.indicator)
	CirclePageIndicator indicator;
	@InjectView(R.id.statisticsButton)
	View statsButton;
	@InjectView(R.id.coverImageView)
	ImageView cover;
	@InjectView(R.id.interestsButton)
	View interestsButton;
	@InjectView(R.id.follow)
	Button follow;
	@InjectView(R.id.imagesLayout)
	LinearLayout imagesLayout;
	@InjectView(R.id.message)
	View message;

	/**
	 * Numeric id of the profile shown, resolved once in onCreate. Every launcher and loader below
	 * reads it.
	 */
	private long userId;
	/**
	 * Time of the last profile load or forced reload, null until one happens. It is passed to App
	 * in onResume to decide whether to reload.
	 */
	private Date lastCallUser;
	private FullScreenImageAdapter pagerAdapter;

	@Inject
	UserApi userApi;
	@UserId
	@Inject
	Long selfId;

	@Inject
	OrmHelper ormHelper;

	/**
	 * Registered only while resumed and only on the own profile. On an update broadcast for this
	 * same id, it reloads through the "me" route rather than by number. It then stamps both the
	 * local and the App-wide last-update time.
	 */
	private final BroadcastReceiver userUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.dorlarix.dorlarix.utils.actions.USER_UPDATED".equals(intent.getAction())) {
				long theUser = intent.getLongExtra("com.dorlarix.dorlarix.utils.args.USER_ID", -1L);
				// -1 is the default when the extra is missing, so such broadcasts are ignored.
				if (-1L != theUser && theUser == userId) {
					getLoaderManager().restartLoader(R.id.profile_loader,
							UserLoader.getCallingArguments("me"), UserFragment.this);
					lastCallUser = new Date();
					App.getInstance().setLastUpdateUserDate(lastCallUser);
				}
			}
		}
	};

	/**
	 * Copied from each loaded user for the stats screen. They keep these defaults if launchStats
	 * runs before any load finishes.
	 */
	private int votesUp = 0;
	private int votesDown = 0;
	private int totalMeetups = 0;
	private Rank userRank = Rank.beginner;

	/**
	 * Builds the fragment for a user given as "me" or as a decimal id string. onCreate rejects
	 * anything else through Long.parseLong, which throws NumberFormatException.
	 */
	public static UserFragment newInstance(String userId) {
		UserFragment fragment = new UserFragment();
		fragment.setArguments(getCallingArguments(userId));
		return fragment;
	}
		
	private static Bundle getCallingArguments(String userId) {
		Bundle bundle = new Bundle();
		bundle.putString(ARG_USER_ID, userId);
		return bundle;
	}

	/**
	 * Injection happens here, before onCreate, because onCreate reads selfId. Attaching to an
	 * activity that is not a BaseActivity fails immediately.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof BaseActivity)) {
			throw new IllegalArgumentException("Expected to attach to a BaseActivity");
		}
		((BaseActivity)activity).inject(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Restores the load time so that onResume's refresh check sees the last load made before
		// recreation.
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_LAST_UPDATE_USER)) {
			lastCallUser = new Date(savedInstanceState.getLong(STATE_LAST_UPDATE_USER));
		}

		String sUserId = getArguments().getString(ARG_USER_ID);
		if ("me".equals(sUserId)) {
			// Requires a non-null selfId, since unboxing null throws NullPointerException.
			userId = selfId;
		} else {
			userId = Long.parseLong(sUserId);
		}
		
		// VisitorTask is started for other people's profiles on every onCreate, which includes
		// re-creation of the fragment.
		if (!isMyProfile()){
			new VisitorTask(getActivity(), userId).execute();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved before the first load, so onCreate leaves lastCallUser null on restore.
		if (lastCallUser != null) {
			outState.putLong(STATE_LAST_UPDATE_USER, lastCallUser.getTime());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Edit and invite actions exist only on the own profile. onOptionsItemSelected handles
		// their ids.
		if (isMyProfile()) {
			inflater.inflate(R.menu.activity_edit_invite, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if (item.getItemId() == R.id.action_edit) {
			startActivity(EditUserActivity.getCallingIntent(getActivity()));
			result = true;
		} else if (item.getItemId() == R.id.action_invite) {
			startActivity(InviteFriendsActivity.getCallingIntent(getActivity()));
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user, container, false);
		ButterKnife.inject(this, view);

		// On the own profile, who-saw is shown and follow is hidden. On another profile, follow
		// appears only when a self id was injected.
		if (isMyProfile()) {
			whoSawButton.setVisibility(View.VISIBLE);
			follow.setVisibility(View.GONE);
		} else {
			whoSawButton.setVisibility(View.GONE);
			if (selfId != null) {
				follow.setVisibility(View.VISIBLE);
			} else {
				follow.setVisibility(View.GONE);
			}
		}

		pagerAdapter = new FullScreenImageAdapter(getActivity(), inflater);
		pager.setAdapter(pagerAdapter);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) { }

			@Override
			public void onPageScrolled(int pos, float offset, int arg2) {
				// Maps pager progress to a cover level from 0 to 100: pos times 100 plus the
				// rounded offset percent. For example, pos 0 with offset 0.3 gives 30, which
				// selects the second of the four blurred bitmaps set in onLoadFinished (range 25
				// to 50). Resting on page 1 gives 100, the last bitmap.
				int level = (int) (100 * offset + 0.5) + (pos * 100);

				cover.setImageLevel(level);
				// Alpha rises with progress: 0 on page 0, 0.5 halfway, 1 on page 1.
				darker.setAlpha(pos + offset);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) { /*empty*/	}
		});

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The profile loader loads this user by id and loader 1 loads the photo list. Both report
		// back on their own callbacks.
		getLoaderManager().initLoader(R.id.profile_loader, UserLoader.getCallingArguments(userId + ""), this);
		// Id 1 is a plain literal and must not clash with R.id.profile_loader in this fragment's
		// LoaderManager.
		getLoaderManager().initLoader(1, UserImagesLoader.getCallingArguments(userId), new LoaderCallbacks<InjectLoader.Data<List<String>>>() {

			@Override
			public Loader<Data<List<String>>> onCreateLoader(int arg0, Bundle args) {
				return new UserImagesLoader(getActivity(), args);
			}

			@Override
			public void onLoadFinished(Loader<Data<List<String>>> arg0, Data<List<String>> data) {
				List<String> images;
				try {
					images = data.get();
				} catch (Exception e) {
					e.printStackTrace();
					images = new ArrayList<String>();
				}
				// Clearing first keeps thumbnails from piling up when the loader delivers again.
				imagesLayout.removeAllViews();
				int visibility;
				if (images.isEmpty()) {
					visibility = View.GONE;
				} else {
					visibility = View.VISIBLE;
					final Resources resources = getResources();
					
					for (final String image : images) {
						imagesLayout.addView(createNewImageView(resources, image));
					}
				}
				imagesScroll.setVisibility(visibility);
			}

			@Override
			public void onLoaderReset(Loader<Data<List<String>>> arg0) { /* empty */	}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isMyProfile()) {
			LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(getActivity());
			mgr.registerReceiver(userUpdateReceiver, new IntentFilter("com.dorlarix.dorlarix.utils.actions.USER_UPDATED"));

			// Reloads through the "me" route when App judges lastCallUser, which may be null, to
			// be stale.
			if (App.getInstance().shouldRefreshUser(lastCallUser)) {
				getLoaderManager().restartLoader(R.id.profile_loader,
						UserLoader.getCallingArguments("me"), this);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isMyProfile()) {
			// Mirrors the registration in onResume. Both check isMyProfile, whose inputs are fixed
			// by onAttach and onCreate, so the pair stays balanced.
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userUpdateReceiver);
		}
	}

	private boolean isMyProfile() {
		// selfId is unboxed and compared numerically with the primitive userId. The null check
		// comes first, so a missing self id means "not mine" rather than an exception.
		return selfId != null && selfId == userId;
	}

	private void sharedInterests(int shared) {
		// Counts of zero or below hide the badge instead of showing 0. sharedContacts follows the
		// same rule.
		if (shared > 0) {
			commonInterestsTV.setVisibility(View.VISIBLE);
			commonInterestsTV.setText(shared + "");
		} else {
			commonInterestsTV.setVisibility(View.GONE);
		}
	}

	private void sharedContacts(int shared) {
		if (shared > 0) {
			commonContactsTV.setVisibility(View.VISIBLE);
			commonContactsTV.setText(shared + "");
		} else {
			commonContactsTV.setVisibility(View.GONE);
		}
	}

	@Override
	public Loader<Data<User>> onCreateLoader(int id, Bundle args) {
		return new UserLoader(getActivity(), args);
	}

	@Override
	public void onLoadFinished(Loader<Data<User>> loader, Data<User> data) {
		try {
			// Any exception from the load result or from binding it is reported through
			// ErrorHelper. Views stay as they were from the failing step onward.
			final User user = data.get();
			// The badge shows positive plus negative reviews, so 3 and 1 gives 4. A total of zero
			// clears the text.
			int recoms = user.getNegativeReviewCount() + user.getPositiveReviewCount();
			if (recoms > 0) {
				nRecom.setText(recoms + "");
			} else {
				nRecom.setText("");
			}

			votesUp = user.getPositiveReviewCount();
			votesDown = user.getNegativeReviewCount();
			totalMeetups = user.getTotalMeetups();
			userRank = user.getRank();
			// Stamped on every successful delivery, including initLoader's, so onSaveInstanceState
			// and onResume see the latest load.
			lastCallUser = new Date();
				
			pagerAdapter.setUser(user);
			String cover = user.getCover();
			// The plain cover shows first. For a non-null cover, BlurImages later replaces it with
			// four blurred versions keyed by level, which the pager listener switches between.
			Picasso.with(getActivity()) //
				.load(cover)//
				.fit() //
				.centerCrop()//
				.placeholder(R.drawable.placeholder_cover)//
				.error(R.drawable.placeholder_cover)//
				.into((ImageView) ButterKnife.findById(getView(), R.id.coverImageView));

			if (cover != null) {
				new BlurImages(getActivity(), cover) {
					@Override
					protected void onPostExecute(Bitmap[] result) {
						// Skips when blurring returned null or the fragment has lost its activity
						// meanwhile. result must hold at least four bitmaps.
						if (result == null || getActivity() == null)
							return;
						
						LevelListDrawable levelListDrawable = new LevelListDrawable();
						for (int i = 0; i < 4; i++) {
							// Levels 0-25, 25-50, 50-75 and 75-100 map to result[0] through
							// result[3]. A boundary value such as 25 matches the first range
							// added.
							levelListDrawable.addLevel(i * 25, (i + 1) * 25,
									new BitmapDrawable(getResources(), result[i]));
						}
						((ImageView) ButterKnife.findById(getView(), R.id.coverImageView)).setImageDrawable(levelListDrawable);
					}
				}.execute();
			}
			Rank rank = user.getRank();
			rankTextView.setText(rank.getNameRes());
			// setCompoundDrawables draws using the drawable's own bounds, which getDrawable sets
			// to 16.5 by 22.5 dp converted to pixels.
			rankTextView.setCompoundDrawables(getDrawable(rank.getDrawableRes(), getPixel(16.5f), getPixel(22.5f)), null, null, null);
			meetupsBy.setText(String.format(getResources().getString(R.string.meetups_created_by_user_format), user.getFirstName()));

			if (!isMyProfile()) {
				// Messaging is offered only when the follow is mutual.
				if (user.imFollowing() && user.isFollowingMe()) {
					message.setVisibility(View.VISIBLE);
				} else {
					message.setVisibility(View.GONE);
				}

				final boolean selected;
				final int text;
				if (user.imFollowing()) {
					selected = true;
					text = R.string.Unfollow;
				} else {
					selected = false;
					text = R.string.Follow;
				}
				follow.setSelected(selected);
				follow.setText(text);
				follow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						follow(user);
					}
				});
				sharedContacts(user.getSharedContacts());
				sharedInterests(user.getSharedInterests());
			}

			final int becomePremiumVisibility;
			// The upgrade prompt appears only on my own profile while it is not premium.
			if (!isMyProfile() || user.isPremium()) {
				becomePremiumVisibility = View.GONE;
			} else {
				becomePremiumVisibility = View.VISIBLE;
			}
			becomePremium.setVisibility(becomePremiumVisibility);

		} catch (Exception e) {
			ErrorHelper.showError(getActivity(), e);
		}
	}

	@OnClick(R.id.whoSawButton)
	void launchWhoSaw() {
		startActivity(WhoSawActivity.getCallingIntent(getActivity()));
	}

	@OnClick(R.id.statisticsButton)
	void launchStats() {
		// Passes the counts copied in onLoadFinished, or their zero and beginner defaults before
		// any load.
		startActivity(StatsActivity.getCallingIntent(getActivity(),
				votesUp, votesDown, totalMeetups, userRank));
		getActivity().overridePendingTransition(R.anim.slide_down, R.anim.hold);
	}

	@OnClick(R.id.recommendationsButton)
	void recommendations() {
		startActivity(RecommendationsActivity.getCallingIntent(getActivity(), userId));
	}

	@OnClick(R.id.planesCreadosPor)
	void clickMeetupsBy() {
		GetMeetupParams params = new GetMeetupParams();
		// Opens the meetup list filtered by this user as owner, with the id passed as a decimal
		// string.
		params.setOwnerId(userId + "");
		startActivity(MeetupListActivity.getCallingIntent(getActivity(), params));
	}

	/**
	 * Updates the button and message visibility before the request, then FollowTask sends it. On
	 * success or ConflictException nothing more happens. On any other error the previous state is
	 * restored, and a toast is shown if the activity is still there. The direction comes from the
	 * button's selected state, not from user.imFollowing, because user is the snapshot from the
	 * last load and toggling does not update it.
	 */
	private void follow(final User user) {
		final boolean following;
		final int text;
		if (follow.isSelected()) {
			following = false;
			text = R.string.Follow;
		} else {
			following = true;
			text = R.string.Unfollow;
		}

		final int messageVisibility;
		// isFollowingMe comes from the same snapshot. So after following back a user who follows
		// me, message becomes visible at once.
		if (following && user.isFollowingMe()) {
			messageVisibility = View.VISIBLE;
		} else {
			messageVisibility = View.GONE;
		}
		follow.setSelected(following);
		follow.setText(text);
		message.setVisibility(messageVisibility);

		FollowTask ft = new FollowTask(getActivity(), ormHelper, userApi,
				userId, following, null) {

			@Override
			protected void onPostExecute(Exception result) {
				if (result == null || result instanceof ConflictException) {
					// gud
				} else {
					// restore the state shown before the failed request
					follow.setSelected(!following);
					// Rollback mirrors the values chosen above. If following was true, it restores
					// Follow and hides message. If following was false, it restores Unfollow and
					// shows message only if the user follows me.
					follow.setText(following ? R.string.Follow : R.string.Unfollow);
					if (following || !user.isFollowingMe()) {
						message.setVisibility(View.GONE);
					} else {
						message.setVisibility(View.VISIBLE);
					}
					Context context = getActivity();
					if (context != null) {
						Utils.showToast(context, R.string.Our_server_reported_an_error, Toast.LENGTH_LONG);
					}
				}
				// Passes the result on to FollowTask's own handling after any rollback.
				super.onPostExecute(result);
			}
		};
		ft.execute();
	}

	@OnClick(R.id.message)
	void message() {
		startActivity(ConversationActivity.getCallingIntent(getActivity(), userId));
	}

	@Override
	public void onLoaderReset(Loader<Data<User>> data) { /* empty */	}

	private int getPixel(float dpis) {
		// Converts dp to pixels with the display density and rounds, so 16.5 dp at density 2.0
		// gives 33.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpis, getResources().getDisplayMetrics()));
	}

	/**
	 * Loads the drawable and gives it explicit bounds from the origin, which setCompoundDrawables
	 * needs in order to draw it.
	 */
	@SuppressWarnings("deprecation")
	private Drawable getDrawable(int drawableRes, int width, int height) {
		Drawable drawable = getResources().getDrawable(drawableRes);
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}

	@OnClick(R.id.contactsButton) public void openContacts() {
		startActivity(ContactsActivity.getCallingIntent(getActivity(), userId));
	}

	@OnClick(R.id.interestsButton) public void openInterests() {
		startActivity(InterestsActivity.getCallingIntent(getActivity(), userId));
	}

	@OnClick(R.id.becomePremium)
	public void onBecomePremium() {
		startActivity(PremiumPurchaseActivity.getCallingIntent(getActivity()));
	}
	
	/**
	 * Supplies the two header pages from the current user: page 0 holds the avatar, name,
	 * occupation and city, and page 1 holds the biography. Until setUser is called, pages inflate
	 * with no user data. getItemPosition reports every page as gone, so a data change rebuilds
	 * both pages with the new user instead of keeping stale ones.
	 */
	public static class FullScreenImageAdapter extends ViewPagerAdapter {

		final Context context;
		private final LayoutInflater inflater;
		User user;

		public FullScreenImageAdapter(Context context, LayoutInflater inflater) {
			this.context = context;
			this.inflater = inflater;
		}

		public void setUser(User user) {
			this.user = user;
			notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public View getView(int position, ViewPager container) {
			final View view;
			switch(position) {
			case 0:
				view = inflater.inflate(R.layout.fragment_user_page_1, container, false);
				if (user != null) {
					Picasso.with(context)//
					.load(user.getAvatar())//
					.fit()//
					.centerCrop()//
					.placeholder(R.drawable.placeholder_avatar)//
					.transform(new RoundedTransformation(10, 0))//
					.into((ImageView)ButterKnife.findById(view, R.id.avatarImageView));

					ButterKnife.findById(view, R.id.avatarImageView).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A null or empty avatar URL does not open the dialog. The image is
							// still requested through Picasso with its placeholder.
							if (user.getAvatar() != null && !user.getAvatar().equals("")) {
								Utils.showPhotoDialog(user.getAvatar(), context);
							}
						}
					});
					
					TextView textView1 = (TextView)ButterKnife.findById(view, R.id.textView1);
					textView1.setText(user.getFullName());

					TextView textView2 = (TextView)ButterKnife.findById(view, R.id.textView2);
					textView2.setText(user.getFullOccupation(context));

					final TextView textView3 = (TextView)ButterKnife.findById(view, R.id.textView3);
					// City is resolved off the main thread, with "-" shown until it arrives. The
					// text view is final so the task can set it later.
					textView3.setText("-");
					new AsyncTask<Void, Void, String>() {

						@Override
						protected String doInBackground(Void... arg0) {
							return user.getCity(context);
						}

						@Override
						protected void onPostExecute(String result) {
							textView3.setText(result);
						}

					}.execute();
				}
				break;
			case 1:
				view = inflater.inflate(R.layout.fragment_user_page_2, container, false);
				if (user != null) {
					TextView biographyTextView = (TextView)ButterKnife.findById(view, R.id.biographyTextView);
					biographyTextView.setText(user.getBiography());
				}
				break;
			// getCount limits positions to 0 and 1, so any other value is not expected.
			default:
				throw new RuntimeException("wtf?");
			}

			return view;
		}
	}

	/**
	 * Builds one square thumbnail sized by R.dimen.image_size, loads url into it, and opens the
	 * photo dialog with the same url on tap.
	 */
	public ImageView createNewImageView(final Resources resources, final String url) {
		final ImageView imageView = new ImageView(getActivity());
		final ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
				resources.getDimensionPixelSize(R.dimen.image_size), 
				resources.getDimensionPixelSize(R.dimen.image_size));
		imageView.setLayoutParams(layoutParams);
		imageView.setBackgroundResource(R.drawable.bg_photo);
		Picasso.with(getActivity())
				.load(url)
				.fit()
				.centerCrop()
				.into(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showPhotoDialog(url, getActivity());
			}
		});
		return imageView;
	}
}
