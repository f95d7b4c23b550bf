package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dorlarix.dorlarix.fragments.MainSettingsFragment;

/**
 * Notification and privacy settings. <br/>
 */
public class MainSettingsActivity extends BaseActivity {

	/** The calling intent, apply arguments in calling intent. */
	public static Intent getCallingIntent(Context context) {
		return new Intent(context, MainSettingsActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before any content is set, for the spinner shown while settings load or save.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setProgressBarIndeterminateVisibility(false);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainSettingsFragment()).commit();
		}
	}
}
