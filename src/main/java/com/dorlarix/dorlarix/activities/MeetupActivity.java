/*
 * Shows one meetup: the intent carries the meetup ID, whether to open its comments, and whether
 * the call comes from meetup creation, and onCreate passes all three to MeetupFragment. The
 * activity also adds a StoreModule to its injection graph.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dorlarix.dorlarix.dagger.StoreModule;
import com.dorlarix.dorlarix.fragments.MeetupFragment;
import com.dorlarix.dorlarix.utils.Utils;

/**
 * Activity that shows a single meetup. <br/>
 */
public class MeetupActivity extends BaseActivity {
	public static final String EXTRA_MEETUP_ID = "com.dorlarix.dorlarix.activities.MeetupActivity.EXTRA_MEETUP_ID";
	public static final String EXTRA_COMMENTS = "com.dorlarix.dorlarix.activities.MeetupActivity.EXTRA_COMMENTS";
	public static final String EXTRA_FROM_CREATE = "com.dorlarix.dorlarix.activities.MeetupActivity.EXTRA_FROM_CREATE";

	/**
	 * Short form for plain viewing: comments closed and not coming from creation.
	 */
	public static Intent getCallingIntent(Context context, long meetupId) {
		return getCallingIntent(context, meetupId, false, false);
	}

	/** The calling intent, apply arguments in calling intent. */
	public static Intent getCallingIntent(Context context, long meetupId, boolean openComments, boolean fromCreate) {
		Intent intent = new Intent(context, MeetupActivity.class);
		intent.putExtra(EXTRA_MEETUP_ID, meetupId);
		intent.putExtra(EXTRA_COMMENTS, openComments);
		intent.putExtra(EXTRA_FROM_CREATE, fromCreate);
		return intent;
	}

	@Override
	protected Object[] getActivityModules() {
		// Keeps the parent's modules and adds StoreModule; BaseActivity.onCreate plus()es the
		// returned array onto the app graph before super.onCreate, so injection through this
		// activity also draws on StoreModule.
		Object[] retVal = Utils.appendModules(super.getActivityModules(), new StoreModule());

		return retVal;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		setProgressBarIndeterminateVisibility(false);

		if (savedInstanceState == null) {
			Intent intent = getIntent();
			// Extras are read only on first creation, and after recreation the restored fragment
			// is reused. A missing ID reads as -1 and is passed on without a check.
			long meetupId = intent.getLongExtra(EXTRA_MEETUP_ID, -1);
			boolean comments = intent.getBooleanExtra(EXTRA_COMMENTS, false);
			boolean fromCreate = intent.getBooleanExtra(EXTRA_FROM_CREATE, false);

			getSupportFragmentManager().beginTransaction().add(android.R.id.content, MeetupFragment.newInstance(meetupId, comments, fromCreate)).commit();
		}
	}
}
