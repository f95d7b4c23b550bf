/*
 * Shows a titled error message in an alert dialog with one OK button. The message is given
 * directly or built from a list of errors. The factory methods store title and message in the
 * arguments bundle so they survive fragment recreation. onCreate reads them back into fields
 * before onCreateDialog uses them.
 */
package com.dorlarix.dorlarix.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dorlarix.dorlarix.R;

import java.util.List;

public class ErrorDialog extends DialogFragment {
	
	/**
	 * Keys carry the class name as a prefix so they cannot clash with other argument keys.
	 */
	private static final String ARG_TITLE = "com.dorlarix.dorlarix.dialogs.ErrorDialog.ARG_TITLE";
	
	private static final String ARG_ERROR = "com.dorlarix.dorlarix.dialogs.ErrorDialog.ARG_ERROR";

	private String title;
	
	private String error;
	
	public static ErrorDialog newInstance(String title, List<String> errors) {
		return newInstance(title, generateErrorMessage(errors));
	}
	
	public static ErrorDialog newInstance(String title, String error) {
		ErrorDialog dialog = new ErrorDialog();
		dialog.setArguments(getCallingArguments(title, error));
		return dialog;
	}
	
	private static Bundle getCallingArguments(String title, String error){
		Bundle bundle = new Bundle();
		bundle.putString(ARG_TITLE, title);
		bundle.putString(ARG_ERROR, error);
		return bundle;
	}

	/**
	 * Prefixes each entry with "- " and puts a newline only between entries, so ["a", "b"] gives
	 * "- a\n- b" and an empty list gives "".
	 */
	private static String generateErrorMessage(List<String> errors){
		StringBuilder stringBuilder = new StringBuilder();
		boolean isFirst = true;
		for(String error: errors){
			if(isFirst){
				isFirst = false;
			} else {
				stringBuilder.append("\n");
			}
			stringBuilder.append("- ").append(error);
		}
		return stringBuilder.toString();
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		title = arguments.getString(ARG_TITLE);
		error = arguments.getString(ARG_ERROR);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A null click listener on the positive button means pressing OK only closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
		.setTitle(title)
		.setMessage(error)
		.setPositiveButton(R.string.OK, null)
		.create();
		
		return dialog;
	}
}
