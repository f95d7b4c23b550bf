/*
 * Shows who liked one meetup: the meetup ID travels in the intent, is checked, and goes to
 * LikersListFragment in the content view.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlarix.dorlarix.fragments.LikersListFragment;

/**
 * Activity that holds the list of users who liked a meetup.
 */
public class LikersActivity extends BaseActivity {
	/**
	 * The key text is the same one AttendeesActivity uses; it only has to match between this
	 * class's getCallingIntent and onCreate.
	 */
	private static final String EXTRA_MEETUP_ID = "AttendeesActivity.EXTRA_MEETUP_ID";
	private long meetupId;

	public static Intent getCallingIntent(Context context, long meetupId) {
		Intent intent = new Intent(context, LikersActivity.class);
		intent.putExtra(EXTRA_MEETUP_ID, meetupId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		meetupId = getIntent().getLongExtra(EXTRA_MEETUP_ID, -1);
		// -1 marks an absent extra, and the activity will not start without a real ID.
		if (meetupId == -1) {
			throw new IllegalArgumentException("Expected valid meetup ID, use getCallingIntent to generate the Intent that calls us");
		}

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, LikersListFragment.newInstance(meetupId)).commit();
		}
	}
}
