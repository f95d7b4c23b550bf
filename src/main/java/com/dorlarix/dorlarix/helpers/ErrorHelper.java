/*
 * Reports a failed load by showing a long toast with a generic error message and printing the
 * exception's stack trace.
 */
package com.dorlarix.dorlarix.helpers;

import android.content.Context;
import android.widget.Toast;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.utils.Utils;

public class ErrorHelper {

	public static void showError(Context context, Exception e) {
		Utils.showToast(context, R.string.error_loading_data, Toast.LENGTH_LONG);
		e.printStackTrace();
	}
}
