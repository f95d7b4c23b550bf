package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.dialogs.YesNoDialogFragment;
import com.dorlarix.dorlarix.fragments.CreateMeetupFragment;

/**
 * Creates a meetup dialog extended into a full activity. <br/>
 */
public class CreateMeetupActivity extends BaseActivity implements YesNoDialogFragment.YesNoListener {
	/**
	 * Separate tags for Back and Up. Both end in onYes, which takes the same exit.
	 */
	private static final String TAG_BACK_BUTTON = "TAG_BACK_BUTTON";
	private static final String TAG_UP_BUTTON = "TAG_UP_BUTTON";

	/** The calling intent, apply arguments in calling intent. */
	public static Intent getCallingIntent(Context context) {
		Intent intent = new Intent(context, CreateMeetupActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setTitle(R.string.meetup_creation_title);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, CreateMeetupFragment.newInstance()).commit();
		}
	}

	/** Handles Up Navigation button from action bar. */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
		// Up asks for confirmation when leaving could lose form data. Otherwise the default
		// handling runs.
		case android.R.id.home:
			if (!isExitSafe()) {
				YesNoDialogFragment.newInstance(R.string.create_meetup_exit_dialog_title, R.string.create_meetup_exit_dialog_message).show(getSupportFragmentManager(),
						TAG_UP_BUTTON);

				consumed = true;
			} else {
				consumed = super.onMenuItemSelected(featureId, item);
			}
			break;
		default:
			consumed = super.onMenuItemSelected(featureId, item);
			break;
		}
		return consumed;
	}

	/** Handles Back button from Window. */
	@Override
	public void onBackPressed() {
		if (isExitSafe()) {
			super.onBackPressed();
		} else {
			YesNoDialogFragment.newInstance(R.string.create_meetup_exit_dialog_title, R.string.create_meetup_exit_dialog_message).show(getSupportFragmentManager(),
					TAG_BACK_BUTTON);
		}
	}

	/**
	 * Exit from activity is safe. <br/>
	 * Safe means now way there is some nasty work pending or data cannot lost.
	 */
	private boolean isExitSafe() {
		// The form is looked up by container ID because it is added without a tag.
		CreateMeetupFragment form = (CreateMeetupFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		// A missing form counts as not safe, so the dialog is shown.
		if (form != null && form.isExitSafe()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onYes(YesNoDialogFragment dialog) {
		// Calls super directly so the confirmed exit skips this class's own check and does not
		// reopen the dialog.
		super.onBackPressed();
	}

	@Override
	public void onNo(YesNoDialogFragment dialog) {
		// do nothing
	}

}
