/*
 * Shows TabsPeopleFragment in the drawer layout's fragment slot and adds it only on first
 * creation.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.drawer.DrawerActivity;
import com.dorlarix.dorlarix.fragments.TabsPeopleFragment;

import java.util.Arrays;

/**
 * Swipe view with Fragment People tabs. <br/>
 */
public class PeopleActivity extends DrawerActivity {

	/** The calling intent, apply arguments in calling intent. */
	public static Intent getCallingIntent(Context context) {
		Intent intent = new Intent(context, PeopleActivity.class);

		return intent;
	}

	@Override
	protected Object[] getActivityModules() {
		Object[] parentModules = super.getActivityModules();
		// Returns a new array holding the same modules as the inherited list, so the injection
		// graph matches the parent's and the parent's array is not shared.
		Object[] retVal = Arrays.copyOf(parentModules, parentModules.length);

		return retVal;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After recreation the restored fragment already exists, so adding it again would
		// duplicate it.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.f_for_fragment, TabsPeopleFragment.newInstance()).commit();
		}
	}
}
