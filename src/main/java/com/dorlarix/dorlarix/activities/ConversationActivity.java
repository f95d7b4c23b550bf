/*
 * Opens the conversation with one user, passing the user ID from the calling intent to
 * ConversationFragment inside the container of activity_for_fragment.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.fragments.ConversationFragment;

/**
 * Activity that holds the conversation with a user. <br/>
 */
public class ConversationActivity extends BaseActivity {

	private static final String ARG_USER_ID = "ConversationActivity.userId";

	public static Intent getCallingIntent(Context context, long userId) {

		Intent result = new Intent(context, ConversationActivity.class);
		result.putExtra(ARG_USER_ID, userId);

		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set before the transaction so that R.id.container exists when the fragment
		// is attached.
		setContentView(R.layout.activity_for_fragment);

		if (savedInstanceState == null) {
			// The ID is not checked here: a missing extra reaches the fragment as -1.
			getSupportFragmentManager().beginTransaction().add(R.id.container, ConversationFragment.newInstance(getIntent().getLongExtra(ARG_USER_ID, -1))).commit();
		}
	}
}
