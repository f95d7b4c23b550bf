/*
 * Abstract base activity with a navigation drawer, a profile header and a list of sections.
 * onCreate restores the last profile-load time, injects fields, starts the "me" profile loader and
 * wires the drawer views. While resumed, local broadcasts refresh the message count, the
 * notification count and the profile, and onPause unregisters them. A loaded profile fills the
 * header and, once per instance, starts a background interests check; an empty result shows a
 * dialog whose positive button opens the interests editor. Drawer clicks start the chosen section
 * with MainActivity beneath it, and action bar items open the other screens.
 */
package com.dorlarix.dorlarix.drawer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.Constants;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.AboutActivity;
import com.dorlarix.dorlarix.activities.ActivityActivity;
import com.dorlarix.dorlarix.activities.BaseActivity;
import com.dorlarix.dorlarix.activities.ContactsActivity;
import com.dorlarix.dorlarix.activities.CreateMeetupActivity;
import com.dorlarix.dorlarix.activities.DiaryActivity;
import com.dorlarix.dorlarix.activities.EditInterestsActivity;
import com.dorlarix.dorlarix.activities.FeedBackActivity;
import com.dorlarix.dorlarix.activities.LegalActivity;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.MainSettingsActivity;
import com.dorlarix.dorlarix.activities.MessageActivity;
import com.dorlarix.dorlarix.activities.NotificationActivity;
import com.dorlarix.dorlarix.activities.PeopleActivity;
import com.dorlarix.dorlarix.activities.PremiumActivity;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.billing.PurchaseConsumeListener;
import com.dorlarix.dorlarix.billing.PurchaseHelper;
import com.dorlarix.dorlarix.billing.PurchaseType;
import com.dorlarix.dorlarix.billing.UserProductManagerService;
import com.dorlarix.dorlarix.dagger.StoreModule;
import com.dorlarix.dorlarix.dialogs.MessageDialogFragment;
import com.dorlarix.dorlarix.domain.Interest;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.loaders.GetUpdatedConversationsCountLoader;
import com.dorlarix.dorlarix.loaders.InjectLoader;
import com.dorlarix.dorlarix.loaders.UserLoader;
import com.dorlarix.dorlarix.picasso.RoundedTransformation;
import com.dorlarix.dorlarix.tasks.UnregisterPushTask;
import com.dorlarix.dorlarix.utils.Log;
import com.dorlarix.dorlarix.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public abstract class DrawerActivity extends BaseActivity
		implements ListView.OnItemClickListener, MessageDialogFragment.MessageDialogListener {

	/**
	 * Bundle key for lastCallUser's epoch millis; it is written only when lastCallUser is set.
	 */
	private static final String STATE_LAST_UPDATE_USER = "com.dorlarix.dorlarix.drawer.DrawerACtivity.STATE_LAST_UPDATE_USER";

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private FrameLayout mProfileLayout;
	@Inject
	PurchaseHelper purchaseHelper;
	@Inject
	UserApi userApi;

	/**
	 * Stays -1 until the first profile load, and userUpdatedReceiver compares incoming user ids
	 * against it.
	 */
	private long selfId = -1L;

	/**
	 * Time of the last profile load or user-updated broadcast. It stays null until the first load
	 * unless restored from saved state, and onResume passes it to App.shouldRefreshUser.
	 */
	private Date lastCallUser;

	/**
	 * Loads the current user ("me" arguments, loader id R.id.profile_loader) and fills the header
	 * with the result.
	 */
	private LoaderManager.LoaderCallbacks<InjectLoader.Data<User>> profileLoaderCallbacks =
			new LoaderManager.LoaderCallbacks<InjectLoader.Data<User>>() {
				@Override
				public Loader<InjectLoader.Data<User>> onCreateLoader(int id, Bundle args) {
					return new UserLoader(DrawerActivity.this, args);
				}

				@Override
				public void onLoadFinished(Loader<InjectLoader.Data<User>> loader,
				                           InjectLoader.Data<User> data) {
					try {
						// initProfile runs before the timestamp is set, so if data.get() or
						// initProfile throws, lastCallUser keeps its old value and the exception
						// is only printed.
						initProfile(data.get());
						lastCallUser = new Date();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onLoaderReset(Loader<InjectLoader.Data<User>> loader) {

				}
			};

	/**
	 * Counts updated conversations under loader id 0 with no arguments and pushes the count into
	 * the drawer adapter.
	 */
	private LoaderManager.LoaderCallbacks<InjectLoader.Data<Integer>> messageLoaderCallbacks =
			new LoaderManager.LoaderCallbacks<InjectLoader.Data<Integer>>() {

				@Override
				public Loader<InjectLoader.Data<Integer>> onCreateLoader(final int id, final Bundle args) {
					return new GetUpdatedConversationsCountLoader(DrawerActivity.this, null);
				}

				@Override
				public void onLoadFinished(final Loader<InjectLoader.Data<Integer>> loader,
				                           final InjectLoader.Data<Integer> data) {
					try {
						// The cast depends on onCreate having set a DrawerAdapter on mDrawerList.
						final DrawerAdapter adapter = (DrawerAdapter) mDrawerList.getAdapter();
						adapter.setMessagesCount(data.get());
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onLoaderReset(final Loader<InjectLoader.Data<Integer>> loader) {

				}
			};

	/**
	 * Reacts only when the broadcast's user id equals selfId. It stamps the time locally and in
	 * App, then reloads the header.
	 */
	private BroadcastReceiver userUpdatedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if ("com.dorlarix.dorlarix.utils.actions.USER_UPDATED".equals(intent.getAction())) {
				final long changedUser = intent.getLongExtra("com.dorlarix.dorlarix.utils.args.USER_ID", -1L);

				if (changedUser == selfId) {
					lastCallUser = new Date();
					App.getInstance().setLastUpdateUserDate(lastCallUser);
					// restartLoader discards the existing profile loader's data and loads again,
					// whereas initLoader would reuse it.
					getSupportLoaderManager().restartLoader(R.id.profile_loader, UserLoader.getCallingArguments("me"), profileLoaderCallbacks);
				}
			}
		}
	};

	/**
	 * A new-message broadcast reloads the conversation count, and a new-notification broadcast
	 * rereads the stored notification count.
	 */
	private BroadcastReceiver newNotificationReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if ("com.dorlarix.dorlarix.utils.actions.NEW_MESSAGE".equals(intent.getAction())) {
				getSupportLoaderManager().restartLoader(0, null, messageLoaderCallbacks);
			} else if ("com.dorlarix.dorlarix.utils.actions.NEW_NOTIFICATION".equals(intent.getAction())) {
				updateNotisCount();
			}
		}
	};

	/**
	 * onLoadFinished can run many times (restarts, user updates), but this flag makes initProfile
	 * start CheckInterestsTask only once per activity instance.
	 */
	private boolean launchedCheckTask = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Both counts are refreshed on every resume because the receivers are unregistered while
		// paused, so any broadcasts sent in that time are missed.
		updateNotisCount();

		getSupportLoaderManager().restartLoader(0, null, messageLoaderCallbacks);

		// Receivers live only between onResume and onPause; each registration here must stay
		// matched by the unregistration in onPause.
		LocalBroadcastManager.getInstance(this).registerReceiver(userUpdatedReceiver,
				new IntentFilter("com.dorlarix.dorlarix.utils.actions.USER_UPDATED"));
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dorlarix.dorlarix.utils.actions.NEW_MESSAGE");
		intentFilter.addAction("com.dorlarix.dorlarix.utils.actions.NEW_NOTIFICATION");
		LocalBroadcastManager.getInstance(this).registerReceiver(newNotificationReceiver,
				intentFilter);

		// The profile reloads on resume only when App judges lastCallUser stale, for example a
		// null value after a fresh start or an old time restored from state.
		if (App.getInstance().shouldRefreshUser(lastCallUser)) {

			getSupportLoaderManager()
					.restartLoader(R.id.profile_loader, UserLoader.getCallingArguments("me"),
							profileLoaderCallbacks);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Unregistering here also prevents the receivers from touching the views or loaders while
		// the activity is in the background.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(userUpdatedReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(newNotificationReceiver);

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (lastCallUser != null) {
			// Saved as millis because Bundle stores longs; onCreate rebuilds the Date from it.
			outState.putLong(STATE_LAST_UPDATE_USER, lastCallUser.getTime());
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Window features must be requested before any content is set, which is why this comes
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);

		// Restored before the loaders start so the onResume refresh check sees the saved time
		// instead of null.
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_LAST_UPDATE_USER)) {
			lastCallUser = new Date(savedInstanceState.getLong(STATE_LAST_UPDATE_USER));
		}

		// Fields must be injected before use; userApi is needed later by CheckInterestsTask.
		inject(this);

		// Load User Profile
		getSupportLoaderManager()
				.initLoader(R.id.profile_loader, UserLoader.getCallingArguments("me"), profileLoaderCallbacks);

		setContentView(R.layout.activity_drawer);
		// The indeterminate progress feature is enabled but hidden until a screen shows it.
		setProgressBarIndeterminateVisibility(false);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		mDrawerList = (ListView) findViewById(R.id.drawer_list);
		mProfileLayout = (FrameLayout) findViewById(R.id.profile_layout);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout /* DrawerLayout object */,
				R.drawable.ic_navigation_drawer, R.string.app_name, /* "open drawer" description for accessibility */
				R.string.app_name /* "close drawer" description for accessibility */) {
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				// On close, the title returns to the activity's own title; on open, it shows the
				// app name.
				getActionBar().setTitle(getTitle());
				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getActionBar().setTitle(R.string.app_name);
				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}
		};

		// Each header action closes the drawer after starting its screen or dialog.
		mProfileLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				openProfile();
				mDrawerLayout.closeDrawers();
			}
		});

		mProfileLayout.findViewById(R.id.contacts_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				openContacts();
				mDrawerLayout.closeDrawers();
			}
		});

		mProfileLayout.findViewById(R.id.logout_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				logout();
				mDrawerLayout.closeDrawers();
			}
		});

		// Makes the toggle receive drawer open and close events, which drives the icon and the
		// title changes.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// The adapter must exist before onResume, because updateNotisCount and the message loader
		// callback both cast it.
		mDrawerList.setAdapter(new DrawerAdapter(this));
		mDrawerList.setOnItemClickListener(this);

		// Together with the toggle, these let the action bar home icon open and close the drawer.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
	}

	/**
	 * Reads "notifications_count" from the default shared preferences, using 0 when the key was
	 * never written.
	 */
	private void updateNotisCount() {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		final int notisCount = sp.getInt("notifications_count", 0);

		final DrawerAdapter adapter = (DrawerAdapter) mDrawerList.getAdapter();
		adapter.setNotificationsCount(notisCount);
	}

	private void initProfile(final User user) {

		// selfId is set first so that userUpdatedReceiver can match broadcasts for this user from
		// now on.
		selfId = user.getId();

		final ImageView background = ((ImageView) mProfileLayout.findViewById(R.id.background_user));
		// Uses the same drawable as placeholder and error image, so a failed or missing cover
		// looks the same as one still loading.
		Picasso.with(this).load(
				user.getCover()).fit().centerCrop().placeholder(R.drawable.placeholder_cover).error(
				R.drawable.placeholder_cover).into(background);

		final ImageView avatar = ((ImageView) mProfileLayout.findViewById(R.id.avatar));
		// The avatar is additionally clipped by RoundedTransformation(10, 0).
		Picasso.with(this).load(
				user.getAvatar()).fit().centerCrop().placeholder(R.drawable.placeholder_avatar).error(
				R.drawable.placeholder_avatar).transform(new RoundedTransformation(10, 0)).into(avatar);

		final TextView textView1 = ((TextView) mProfileLayout.findViewById(R.id.textView1));
		textView1.setText(user.getFullName());
		final TextView textView2 = ((TextView) mProfileLayout.findViewById(R.id.textView2));
		textView2.setText(user.getFullOccupation(this));

		// The flag is set before execute, so a second load arriving while the task runs will not
		// start another task.
		if (!launchedCheckTask) {
			launchedCheckTask = true;
			new CheckInterestsTask().execute(user.getId());
		}
	}

	@Override
	public void onMessageDialogResultCode(final int requestCode, final int resultCode) {
		// REQUEST_ADD_INTERESTS is the request code CheckInterestsTask passes to
		// MessageDialogFragment. Only the positive button opens the interests editor.
		if (requestCode == Constants.REQUEST_ADD_INTERESTS &&
				resultCode == DialogInterface.BUTTON_POSITIVE) {
			// Empty interests
			// Open interests activity
			startActivity(EditInterestsActivity.getCallingIntent(this, true));

		}
	}

	/**
	 * Every PurchaseType constant; clearPurchases passes them all so that every product type is
	 * consumed.
	 */
	private static final PurchaseType[] clearAny = PurchaseType.values();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_drawer, menu);
		return true;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards configuration changes so the toggle's icon state follows the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Handle your other action bar items...
		switch (item.getItemId()) {

			case R.id.action_create_meetup:
				openCreateMeetup();
				break;
			case R.id.action_settings:
				openSettings();
				break;
			case R.id.action_about:
				openAbout();
				break;
			case R.id.action_feedback:
				openFeedback();
				break;
			case R.id.action_help:
				openHelp();
				break;
			case R.id.action_legal:
				openLegal();
				break;
			default:
				// Unknown items fall through to the superclass, and its result becomes this
				// method's return value.
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	public void openProfile() {
		// "me" addresses the signed-in user without needing the numeric id.
		startActivity(UserActivity.getCallingIntent(this, "me"));
	}

	public void openContacts() {
		// Unlike the profile screen, contacts takes the account's user id from AuthUtils.
		startActivity(ContactsActivity.getCallingIntent(this, AuthUtils.getUserId()));
	}

	public void logout() {
		// Logout waits for confirmation; the Cancel button has a null listener, so it only
		// dismisses the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.Logout).setMessage(
				R.string.Are_you_sure_).setPositiveButton(
				R.string.Logout, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						doLogout();

					}
				}).setNegativeButton(R.string.Cancel, null).show();
	}

	/**
	 * Fetches the access token in the background, then on the main thread unregisters push with
	 * that token, removes the account, opens the walkthrough with a clearing intent and finishes.
	 * The token is read before removeAccount runs because onPostExecute starts only after
	 * doInBackground completes.
	 */
	private void doLogout() {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(final Void... params) {
				return AuthUtils.getAccessToken();
			}

			protected void onPostExecute(final String result) {
				new UnregisterPushTask(DrawerActivity.this, result).execute();
				AuthUtils.removeAccount(DrawerActivity.this);
				startActivity(WalkthroughActivity.getCallingClearIntent(DrawerActivity.this));
				finish();
			}
		}.execute();
	}

	public void openCreateMeetup() {
		startActivity(CreateMeetupActivity.getCallingIntent(this));
	}

	public void openSettings() {
		startActivity(MainSettingsActivity.getCallingIntent(this));
	}

	public void openAbout() {
		startActivity(AboutActivity.getCallingIntent(this));
	}

	public void openFeedback() {
		startActivity(FeedBackActivity.getCallingIntent(this));
	}

	public void openHelp() {
		// Any default language code starting with "es" selects the Spanish support page; for
		// example, es_MX gives "es" and the Spanish URL, while en_US keeps the default one.
		String url = "http://app.example/support";
		if (Locale.getDefault().getLanguage().startsWith("es")) {
			url = "http://app.example/es/support";
		}

		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(url)));
	}

	public void openLegal() {
		startActivity(LegalActivity.getCallingIntent(this));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Only delegates; invalidateOptionsMenu in the toggle callbacks triggers this call.
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Result false means the user has no interests and the dialog should show. A null or empty
	 * list gives false, and a non-empty list gives true.
	 */
	private class CheckInterestsTask extends AsyncTask<Long, Void, Boolean> {

		@Override
		protected Boolean doInBackground(final Long... params) {
			final long userId = params[0];

			try {
				// get() blocks this background thread until the interests request completes or
				// fails.
				final List<Interest> interests = userApi.getUserInterests(DrawerActivity.this, userId).get();

				return !(interests == null || interests.isEmpty());
			} catch (final FutureExecutionException e) {
				Log.w("MTZ-API", "Error getting interests:", e);
			} catch (final InterruptedException e) {
				Log.w("MTZ-API", "Error getting interests:", e);
			}
			// Reached only after a caught error, so a failed request returns true and shows no
			// dialog.
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);

			// Request code REQUEST_ADD_INTERESTS comes back through onMessageDialogResultCode.
			if (!result) {
				//Empty interests
				MessageDialogFragment.show(DrawerActivity.this, Constants.REQUEST_ADD_INTERESTS, getString(
								R.string.You_haven_t_added_any_interest__add_some_to_find_people_with_similar_interests_),
						getString(R.string.This_user_didn_t_add_any_interests_yet));
			}
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// A position with no DrawerItem returns null here and triggers clearPurchases instead of
		// navigation.
		DrawerAdapter.DrawerItem item = (DrawerAdapter.DrawerItem) parent.getItemAtPosition(position);
		if (item == null) {
			clearPurchases();
		} else {
			// The intents form a back stack: MainActivity goes first unless this already is
			// MainActivity, then the target. For example, choosing Diary from PeopleActivity gives
			// [Main, Diary], choosing People from MainActivity gives [People], and choosing the
			// current section only closes the drawer.
			final List<Intent> intents = new ArrayList<Intent>();

			if (!(this instanceof MainActivity)) {
				Intent intent = MainActivity.getCallingIntent(this);
				intents.add(intent);
			}

			switch (item) {
				case Premium:
					if (this instanceof PremiumActivity) {
						mDrawerLayout.closeDrawers();
						return;
					} else {
						intents.add(PremiumActivity.getCallingIntent(this));
					}
					break;
				// Meetup is MainActivity itself, so no target is added; from another section the
				// list holds only the MainActivity intent.
				case Meetup:
					if (this instanceof MainActivity) {
						mDrawerLayout.closeDrawers();
						return;
					}
					break;
				case People:
					if (this instanceof PeopleActivity) {
						mDrawerLayout.closeDrawers();
						return;
					} else {
						intents.add(PeopleActivity.getCallingIntent(this));
					}
					break;
				case Activity:
					if (this instanceof ActivityActivity) {
						mDrawerLayout.closeDrawers();
						return;
					} else {
						intents.add(ActivityActivity.getCallingIntent(this));
					}
					break;
				case Message:
					if (this instanceof MessageActivity) {
						mDrawerLayout.closeDrawers();
						return;
					} else {
						intents.add(MessageActivity.getCallingIntent(this));
					}
					break;
				case Notifications:
					if (this instanceof NotificationActivity) {
						mDrawerLayout.closeDrawers();
						return;
					} else {
						intents.add(NotificationActivity.getCallingIntent(this));
					}
					break;
				case Diary:
					if (this instanceof DiaryActivity) {
						mDrawerLayout.closeDrawers();
						return;
					} else {
						intents.add(DiaryActivity.getCallingIntent(this));
					}
					break;
				default:
					// Reached only by a DrawerItem constant without a case here, so adding an item
					// requires adding its case.
					throw new RuntimeException("wtf?");
			}

			// startActivities launches the whole list at once, so Back from the target returns to
			// MainActivity.
			startActivities(intents.toArray(new Intent[intents.size()]));
			mDrawerLayout.closeDrawers();
		}
	}

	private void clearPurchases() {
		// Consumes all purchase types through the helper, logging each SKU and the overall result.
		// The cancel-all service is started right after this call without waiting for the consume
		// callbacks.
		purchaseHelper.consumeAllProducts(this, PurchaseType.toStringList(clearAny), new PurchaseConsumeListener() {
			@Override
			public void onConsumedSku(boolean error, String msg, String sku) {
				Log.d("MTZ-Store", "Consumed " + sku + " with error = " + error + " and message = " + msg);
			}

			@Override
			public void onAllProductsConsumed(boolean error, String msg) {
				Log.d("MTZ-Store", "Consumed products with error = " + error + " and message = " + msg);
			}
		});
		startService(UserProductManagerService.getCancelAllIntent(this));
	}

	@Override
	protected Object[] getActivityModules() {
		// Appends StoreModule to the modules returned by BaseActivity, so this activity's object
		// graph includes both.
		final Object[] retVal = Utils.appendModules(super.getActivityModules(),
				new StoreModule());
		return retVal;
	}
}
