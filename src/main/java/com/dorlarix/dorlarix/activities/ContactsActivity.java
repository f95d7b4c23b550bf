/*
 * Shows a user's followers and followed users in ContactsTabFragment, keyed by the user ID carried
 * in the calling intent.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorlarix.dorlarix.fragments.ContactsTabFragment;

/**
 * Activity for hold "Followers and followed" user's info.
 */
public class ContactsActivity extends BaseActivity {

	private static final String USER_ID = "ContactsActivity.USER_ID";
	private long userId;
	private static final String TAG_TABFRAGMENT = "ContactsActivity.TAB_FRAGMENT_TAG";

	public static Intent getCallingIntent(Context context, long userId) {
		Intent intent = new Intent(context, ContactsActivity.class);
		intent.putExtra(USER_ID, userId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra yields -1 and throws; any other value, including 0, is passed on.
		userId = getIntent().getLongExtra(USER_ID, -1);
		if (userId == -1) {
			throw new IllegalArgumentException("Expected valid user ID, use getCallingIntent to generate the Intent that calls us");
		}

		// The fragment is looked up by TAG_TABFRAGMENT instead of checking savedInstanceState:
		// after recreation the restored fragment is found under that tag and is not added twice.
		Fragment exists = getSupportFragmentManager().findFragmentByTag(TAG_TABFRAGMENT);
		if (exists == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, ContactsTabFragment.newInstance(userId), TAG_TABFRAGMENT).commit();
		}
	}

}
