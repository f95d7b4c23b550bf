/*
 * A spinner dialog tied to a target fragment and request code, and newInstance must be given both.
 * onCancel reports back through the target's onActivityResult with RESULT_CANCELED and no data.
 */
package com.dorlarix.dorlarix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * An indeterminate progress dialog. Cancelling it sends RESULT_CANCELED to the target fragment
 * through onActivityResult.
 */
public class ProgressDialog extends DialogFragment {

	public static ProgressDialog newInstance(Fragment target, int requestCode) {
		ProgressDialog dialog = new ProgressDialog();
		dialog.setTargetFragment(target, requestCode);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Runs when the dialog is cancelled with back or an outside touch; a plain dismiss() does
		// not reach onCancel, so no result is sent then.
		getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
	}
}
