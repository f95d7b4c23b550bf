package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.drawer.DrawerActivity;
import com.dorlarix.dorlarix.fragments.ActivityFragment;

/**
 * Drawer screen with the activity feed of the user's contacts. <br/>
 */
public class ActivityActivity extends DrawerActivity {

	/** The calling intent, apply arguments in calling intent. */
	public static Intent getCallingIntent(Context context) {
		return new Intent(context, ActivityActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The drawer restores this title when it closes.
		setTitle(R.string.Activity);

		if (savedInstanceState == null) {
			// Added only on first creation, since restored state already holds the fragment.
			getSupportFragmentManager().beginTransaction().add(R.id.f_for_fragment, ActivityFragment.newInstance()).commit();
		}
	}
}
