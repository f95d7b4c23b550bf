package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;

import com.dorlarix.dorlarix.R;

/**
 * Asks for feedback; tapping the address opens an email to it. <br/>
 */
public class FeedBackActivity extends AboutActivity {

	/** The calling intent, apply arguments in calling intent. */
	public static Intent getCallingIntent(Context context) {
		return new Intent(context, FeedBackActivity.class);
	}

	@Override
	protected int getTextId() {
		return R.string.feedback_text;
	}
}
