/*
 * Shows the attendees of one meetup: callers build the intent with the meetup ID, and onCreate
 * reads it back and passes it to AttendeesListFragment.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlarix.dorlarix.fragments.AttendeesListFragment;

public class AttendeesActivity extends BaseActivity {
	private static final String EXTRA_MEETUP_ID = "AttendeesActivity.EXTRA_MEETUP_ID";
	private long meetupId;

	public static Intent getCallingIntent(Context context, long meetupId) {
		Intent intent = new Intent(context, AttendeesActivity.class);
		intent.putExtra(EXTRA_MEETUP_ID, meetupId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// -1 is returned when the extra is missing, so an intent not built by getCallingIntent
		// fails here at once instead of loading a list for no meetup.
		meetupId = getIntent().getLongExtra(EXTRA_MEETUP_ID, -1);
		if (meetupId == -1) {
			throw new IllegalArgumentException("Expected valid meetup ID, use getCallingIntent to generate the Intent that calls us");
		}

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, AttendeesListFragment.newInstance(meetupId))
					.commit();
		}
	}
}
