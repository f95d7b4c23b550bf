package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dorlarix.dorlarix.fragments.NormalLoginFragment;
import com.dorlarix.dorlarix.fragments.RegisterFragment;

/**
 * Email login screen. NormalLoginFragment finishes it with RESULT_OK once the user is logged in.
 * <br/>
 */
public class LoginActivity extends BaseActivity {

	private static final String EXTRA_REGISTER = "register";

	/** Call to this activity, for a result. */
	public static Intent createCallingIntent(Context context) {
		return new Intent(context, LoginActivity.class);
	}

	/** Call to this activity for a result, showing the sign-up form instead of the login one. */
	public static Intent createRegisterCallingIntent(Context context) {
		return createCallingIntent(context).putExtra(EXTRA_REGISTER, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// NormalLoginFragment shows the indeterminate spinner while logging in.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setProgressBarIndeterminateVisibility(false);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content,
					getIntent().getBooleanExtra(EXTRA_REGISTER, false) ? RegisterFragment.newInstance() : NormalLoginFragment.newInstance()).commit();
		}
	}
}
