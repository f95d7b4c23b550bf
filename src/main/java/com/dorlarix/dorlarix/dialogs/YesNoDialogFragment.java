/*
 * Shows a title and message from string resources with yes and no buttons. Each click goes to the
 * host activity's YesNoListener, which receives the dialog itself so it can tell which question
 * was answered.
 */
package com.dorlarix.dorlarix.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dorlarix.dorlarix.R;

/**
 * Asks a yes/no question. The answer goes to the activity, which must implement YesNoListener.
 */
public class YesNoDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	private static final String ARG_TITLE = "com.dorlarix.dorlarix.dialogs.YesNoDialogFragment.ARG_TITLE";

	private static final String ARG_MESSAGE = "com.dorlarix.dorlarix.dialogs.YesNoDialogFragment.ARG_MESSAGE";

	/**
	 * title and message are string resource ids kept in the arguments, so the dialog can rebuild
	 * its text after the fragment is recreated.
	 */
	public static YesNoDialogFragment newInstance(int title, int message) {
		Bundle args = new Bundle();
		args.putInt(ARG_TITLE, title);
		args.putInt(ARG_MESSAGE, message);
		YesNoDialogFragment dialog = new YesNoDialogFragment();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
		.setTitle(getArguments().getInt(ARG_TITLE))
		.setMessage(getArguments().getInt(ARG_MESSAGE))
		.setPositiveButton(android.R.string.yes, this)
		.setNegativeButton(android.R.string.no, this)
		.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cast throws ClassCastException if the host activity does not implement
		// YesNoListener.
		YesNoListener listener = (YesNoListener) getActivity();
		// Only the two buttons set above use this listener, so anything other than the positive
		// button is the negative one.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			listener.onYes(this);
		} else {
			listener.onNo(this);
		}
	}

	/**
	 * Implemented by the activity hosting the dialog.
	 */
	public static interface YesNoListener {

		public void onYes(YesNoDialogFragment dialog);

		public void onNo(YesNoDialogFragment dialog);
	}
}
