package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dorlarix.dorlarix.Preferences;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.drawer.DrawerActivity;
import com.dorlarix.dorlarix.fragments.NotificationFragment;

/**
 * Drawer screen with the user's notifications. Showing it clears the drawer's notification badge. <br/>
 */
public class NotificationActivity extends DrawerActivity {

	/** The calling intent, apply arguments in calling intent. */
	public static Intent getCallingIntent(Context context) {
		return new Intent(context, NotificationActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The drawer restores this title when it closes.
		setTitle(R.string.Notifications);

		if (savedInstanceState == null) {
			// Added only on first creation, since restored state already holds the fragment.
			getSupportFragmentManager().beginTransaction().add(R.id.f_for_fragment, NotificationFragment.newInstance()).commit();
		}
	}

	@Override
	protected void onResume() {
		// Cleared before super.onResume, which reads the count into the drawer badge.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(Preferences.NOTIFICATIONS_COUNT, 0).commit();
		super.onResume();
	}
}
