/*
 * Handles the hide, flag and block actions a PeopleView raises for a user. Each one starts the
 * matching task only when the loggedIn flag fixed at construction is true; otherwise it shows a
 * sign-in dialog that can open the walkthrough screen.
 */
package com.dorlarix.dorlarix.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.tasks.BlockUserTask;
import com.dorlarix.dorlarix.tasks.FlagUserTask;
import com.dorlarix.dorlarix.tasks.HideUserTask;
import com.dorlarix.dorlarix.ui.PeopleView;

public class BaseUserListener implements PeopleView.UserListener {

	private final Activity activity;
	private final boolean loggedIn;
	private final UserApi userApi;

	public BaseUserListener(Activity activity, UserApi userApi, boolean loggedIn) {
		this.activity = activity;
		this.userApi = userApi;
		this.loggedIn = loggedIn;
	}

	@Override
	public boolean onClickHide(User user) {
		if (loggedIn) {
			new HideUserTask(activity, userApi, user.getId()).execute();
		} else {
			loginRequest();
		}
		// The return value tells whether the hide task was started, which equals the login state.
		return loggedIn;
	}

	@Override
	public void onClickFlag(User user) {
		if (loggedIn) {
			new FlagUserTask(activity, userApi, user.getId()).execute();
		} else {
			loginRequest();
		}
	}

	@Override
	public void onClickBlockUser(User user) {
		if (loggedIn) {
			new BlockUserTask(activity, userApi, user.getId()).execute();
		} else {
			loginRequest();
		}
	}

	/**
	 * Cancel only dismisses the dialog, and the requested action is not retried after signing in.
	 */
	private void loginRequest() {
		new AlertDialog.Builder(activity).setMessage(R.string.You_must_sign_in_to_use_this_feature_)
			.setPositiveButton(R.string.log_in, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(WalkthroughActivity.getCallingIntent(activity));
				}
		}).setNegativeButton(R.string.Cancel, null).show();
	}

}
