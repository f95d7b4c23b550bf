package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.MenuItem;
import android.view.Window;

import com.dorlarix.dorlarix.fragments.ForgotPasswordFragment;

/**
 * This activity is called when user click on Forgot password. <br/>
 * Only implement the natural called navigate. <br/>
 */
public class ForgotPasswordActivity extends BaseActivity {
	private static final String TAG_FRAGMENT_FORGOT_PASSWORD = "fragmentForgotPassword";

	/** Call to this activity. */
	public static Intent createCallingIntent(Context context) {
		Intent intent = new Intent(context, ForgotPasswordActivity.class);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate, as Android requires it before any
		// content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		// The spinner starts hidden.
		setProgressBarIndeterminateVisibility(false);

		if (savedInstanceState == null) {
			// Added only on first creation. The tag lets the fragment be found again after a
			// restore.
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, ForgotPasswordFragment.newInstance(), TAG_FRAGMENT_FORGOT_PASSWORD).commit();
		}

		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// No title
		setTitle("");
	}

	/**
	 * Up navigation button that goes back to the parent activity. <br/>
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
		// The parent intent comes from the parent activity declared for this activity in the
		// manifest.
		case android.R.id.home:
			// Respond to the action bar's Up/Home button
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				// This activity is NOT part of this app's task, so create a new task
				// when navigating up, with a synthesized back stack.
				TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
			} else {
				// This activity is part of this app's task, so simply
				// navigate up to the logical parent activity.
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				NavUtils.navigateUpTo(this, upIntent);
			}
			// Home is always consumed here, so the default handling never runs for it.
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}
}
