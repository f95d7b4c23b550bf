/*
 * Opens a screen that shows FindVenueFragment in the content view; EXTRA_VENUE names the result
 * extra, and the indeterminate progress indicator is requested but starts hidden.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dorlarix.dorlarix.fragments.FindVenueFragment;

/** Find venue: Activity that holds fragment. */
public class FindVenueActivity extends BaseActivity {
	/** Extra to host activity with the result information. */
	public static final String EXTRA_VENUE = "com.dorlarix.dorlarix.activities.FindVenueActivity.EXTRA_VENUE";

	/** Build the calling intent. */
	public static Intent getCallingIntent(Context context) {
		Intent intent = new Intent(context, FindVenueActivity.class);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate adds anything to the window, or the feature request
		// throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);

		setProgressBarIndeterminateVisibility(false);

		// Skipped on recreation, when the restored fragment is already present.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, FindVenueFragment.newInstance()).commit();
		}
	}
}
