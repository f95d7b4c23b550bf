package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dorlarix.dorlarix.fragments.SneakPeekFragment;

/**
 * Meetups shown to a user without an account. <br/>
 */
public class SneakPeekActivity extends BaseActivity {

	/** The calling intent, apply arguments in calling intent. */
	public static Intent getCallingIntent(Context context) {
		return new Intent(context, SneakPeekActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The meetup list shows the indeterminate spinner while loading.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, SneakPeekFragment.newInstance()).commit();
		}
	}
}
