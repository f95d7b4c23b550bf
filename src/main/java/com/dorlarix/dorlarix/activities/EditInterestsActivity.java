/*
 * Shows EditInterestsFragment and tells it through a boolean extra whether this is the first-run
 * flow; the one-argument getCallingIntent means not first run.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.fragments.EditInterestsFragment;

public class EditInterestsActivity extends BaseActivity {

	public static Intent getCallingIntent(Context context) {
		return getCallingIntent(context, false);
	}

	public static Intent getCallingIntent(Context context, boolean firstRun) {
		Intent intent = new Intent(context, EditInterestsActivity.class);
		intent.putExtra("firstRun", firstRun);
		return intent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_for_fragment);

		// The "firstRun" key must match the one written in getCallingIntent; an absent extra reads
		// as false.
		boolean firstRun = getIntent().getBooleanExtra("firstRun", false);

		if (savedInstanceState == null) {
			// Added only on first creation; after that the fragment manager restores it.
			getSupportFragmentManager().beginTransaction().add(R.id.container, EditInterestsFragment.newInstance(firstRun)).commit();
		}
	}

}
