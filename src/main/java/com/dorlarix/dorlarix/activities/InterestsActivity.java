/*
 * Shows one user's interests by passing the user ID from the intent to InterestsFragment, placed
 * in activity_for_fragment's container under the tag "TAG".
 */
package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.fragments.InterestsFragment;

public class InterestsActivity extends BaseActivity {
	private static final String ARG_USER_ID = "userId";

	public static Intent getCallingIntent(Context context, long userId) {
		Intent intent = new Intent(context, InterestsActivity.class);
		intent.putExtra(ARG_USER_ID, userId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, because window features cannot be
		// added once content exists.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_for_fragment);

		if (savedInstanceState == null) {
			// A missing ID extra reads as 0.
			getSupportFragmentManager().beginTransaction().add(R.id.container, InterestsFragment.newInstance(getIntent().getLongExtra(ARG_USER_ID, 0)), "TAG").commit();
		}
	}
}
