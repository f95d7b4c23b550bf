/*
 * Main screen: on top of the drawer layout it adds TabsMeetupsFragment under "TABS_TAG" and turns
 * the action bar into a list-navigation spinner whose choice sets that fragment's filter. First
 * creation also starts push registration, while every creation, rotations included, starts the
 * purchase-check service.
 */
package com.dorlarix.dorlarix.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.adapters.FilterViewAdapter;
import com.dorlarix.dorlarix.billing.UserProductManagerService;
import com.dorlarix.dorlarix.drawer.DrawerActivity;
import com.dorlarix.dorlarix.fragments.TabsMeetupsFragment;
import com.dorlarix.dorlarix.tasks.RegisterPushTask;

/**
 * Create Meetup/Filter Meetup Activity composed of the fragment contained into a drawer menu. <br/>
 */
public class MainActivity extends DrawerActivity {

	/** The calling intent, apply arguments in calling intent. */
	public static Intent getCallingIntent(Context context) {
		Intent intent = new Intent(context, MainActivity.class);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar ab = getActionBar();
		ab.setDisplayShowTitleEnabled(false);
		// The title is hidden because in list mode the spinner that loadSpinnerAB fills takes its
		// place.
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		if (savedInstanceState == null) {
			// The tag must stay "TABS_TAG", because the navigation listener finds the fragment by
			// it.
			getSupportFragmentManager().beginTransaction().add(R.id.f_for_fragment, TabsMeetupsFragment.newInstance(TabsMeetupsFragment.Filter.all), "TABS_TAG").commit();

			// Register to push notifications
			new RegisterPushTask(this).execute(new Void[0]);
		}
		loadSpinnerAB();
		startService(UserProductManagerService.getCheckPurchasesIntent(this));
	}

	/** Load the spinner widget on AB that allows filter feature. */
	private void loadSpinnerAB() {
		FilterViewAdapter mSpinnerAdapter = new FilterViewAdapter(this);

		ActionBar.OnNavigationListener mOnNavigationListener = new ActionBar.OnNavigationListener() {
			@Override
			public boolean onNavigationItemSelected(int position, long itemId) {
				TabsMeetupsFragment tabsFragment = (TabsMeetupsFragment) getSupportFragmentManager().findFragmentByTag("TABS_TAG");
				// The spinner position is used as the Filter ordinal, so the adapter rows must
				// follow the enum's declaration order; position 0 selects the first constant.
				tabsFragment.setFilter(TabsMeetupsFragment.Filter.values()[position]);
				return true;
			}
		};

		getActionBar().setListNavigationCallbacks(mSpinnerAdapter, mOnNavigationListener);
	}

}
