package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.fragments.EditUserFragment;

/**
 * Edit User Info Activity. <br/>
 */
public class EditUserActivity extends BaseActivity {

	/** Build the calling intent. */
	public static Intent getCallingIntent(Context context) {
		Intent intent = new Intent(context, EditUserActivity.class);

		return intent;
	}

	/** Adds the edit user fragment. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_for_fragment);

		if (savedInstanceState == null) {
			// The "TAG" tag is how onBackPressed finds this fragment again.
			getSupportFragmentManager().beginTransaction().add(R.id.container, EditUserFragment.newInstance(), "TAG").commit();
		}
	}

	/** Decide whether must to exit the activity depending the fragment state. */
	@Override
	public void onBackPressed() {
		// Back leaves the activity only when the fragment's onBackPressed returns true. Otherwise
		// the fragment has handled it.
		EditUserFragment fragment = (EditUserFragment) getSupportFragmentManager().findFragmentByTag("TAG");
		if (fragment.onBackPressed()) {
			super.onBackPressed();
		}
	}

}
