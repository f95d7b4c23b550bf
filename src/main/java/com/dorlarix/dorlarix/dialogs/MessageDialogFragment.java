/*
 * Shows a non-cancelable message dialog with an OK button and reports the outcome as a result
 * code. When shown for an activity, the activity must implement MessageDialogListener. When shown
 * for a target fragment, the fragment receives the result through onActivityResult. The request
 * code, message and title travel in the arguments bundle, and onCreate parses them before
 * onCreateDialog uses them. Pressing OK dispatches RESULT_OK, and a cancel dispatches
 * RESULT_CANCELED through the same path.
 */
package com.dorlarix.dorlarix.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class MessageDialogFragment extends DialogFragment {
	
	private String message;
	
	private int requestCode;
	
	private String title;
	
	public static void show(FragmentActivity activity, int requestCode, String message, String title){
		MessageDialogFragment df = newInstance(requestCode, message, title);
		df.show(activity.getSupportFragmentManager(), null);
	}
	
	public static void show(Fragment target, int requestCode, FragmentTransaction trasaction, String message, String title){
		MessageDialogFragment df = newInstance(requestCode, message, title);
		// The request code is stored both as the target request code and in the arguments. The
		// fragment path reads the former, and the activity path reads the latter.
		df.setTargetFragment(target, requestCode);
		df.show(trasaction, null);
	}
	
	private static MessageDialogFragment newInstance(int requestCode, String message, String title){
		MessageDialogFragment fragment = new MessageDialogFragment();
		fragment.setArguments(makeArgs(requestCode, message, title));
		return fragment;
	}

    private static Bundle makeArgs(int requestCode, String message, String title) {
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("message", message);
        args.putString("title", title);
        return args;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside touches do not close the dialog, so the user must press OK.
		setCancelable(false);
		parseArguments();
	}
	
	
	private void parseArguments(){
		Bundle args = getArguments();
		message = args.getString("message");
		requestCode = args.getInt("requestCode");
		title = args.getString("title");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, dialogListener);
        return builder.create();
	}
	
	
	
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dispatchResult(Activity.RESULT_OK);
		}
	};
	
	/**
	 * A target fragment is tried first and gets a null data Intent. Without one, the activity must
	 * implement MessageDialogListener; otherwise this throws from inside the click or cancel
	 * handler.
	 */
	private void dispatchResult(int code){
		Fragment target = getTargetFragment();
		if(target!=null){
			target.onActivityResult(getTargetRequestCode(), code, null);
		} else {
			Activity activity = getActivity();
			if(activity instanceof MessageDialogListener ) {
				((MessageDialogListener)activity).onMessageDialogResultCode(requestCode, code);
			} else {
				throw new IllegalArgumentException("Your activity needs to implement MessageDialogListener");
			}
		}
	}

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reports the cancellation through the same dispatch path, with RESULT_CANCELED.
        dispatchResult(Activity.RESULT_CANCELED);
    }

    public static interface MessageDialogListener {
		
		public void onMessageDialogResultCode(int requestCode, int resultCode);
	}

}
