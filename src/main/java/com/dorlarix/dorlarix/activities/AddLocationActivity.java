/*
 * Opens a screen that shows AddLocationFragment directly in the window's content view, with an
 * indeterminate progress indicator that starts hidden.
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dorlarix.dorlarix.fragments.AddLocationFragment;

/** Add location: Activity that holds fragment. */
public class AddLocationActivity extends BaseActivity {
	/** Extra to host activity with the result information. */
	public static final String EXTRA_VENUE = "com.dorlarix.dorlarix.activities.AddLocationActivity.EXTRA_VENUE";

	/** Build the calling intent. */
	public static Intent getCallingIntent(Context context) {
		Intent intent = new Intent(context, AddLocationActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate because window features must be set before any content
		// is added to the window.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);

		// Starts with the progress indicator hidden until something turns it on.
		setProgressBarIndeterminateVisibility(false);

		// After recreation the fragment manager restores the fragment added earlier, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, AddLocationFragment.newInstance()).commit();
		}
	}
}
