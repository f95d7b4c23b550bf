package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlarix.dorlarix.fragments.ContactListToWriteFragment;

/**
 * Picks the contact to start a new conversation with; the fragment opens the conversation and
 * finishes this screen. <br/>
 */
public class UsersToWriteActivity extends BaseActivity {

	/** The calling intent, apply arguments in calling intent. */
	public static Intent getCallingIntent(Context context) {
		return new Intent(context, UsersToWriteActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, ContactListToWriteFragment.newInstance()).commit();
		}
	}
}
