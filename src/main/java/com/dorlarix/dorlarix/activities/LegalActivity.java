package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;

import com.dorlarix.dorlarix.R;

/**
 * Links to the terms of service and the privacy policy. <br/>
 */
public class LegalActivity extends AboutActivity {

	/** The calling intent, apply arguments in calling intent. */
	public static Intent getCallingIntent(Context context) {
		return new Intent(context, LegalActivity.class);
	}

	@Override
	protected int getTextId() {
		return R.string.legal_text;
	}
}
