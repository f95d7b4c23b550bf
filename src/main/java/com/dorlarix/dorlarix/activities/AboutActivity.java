package com.dorlarix.dorlarix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.dorlarix.dorlarix.R;

/**
 * Information screen opened from the drawer menu: one text from the string resources, with its
 * web and email addresses as links. LegalActivity and FeedBackActivity only change the text.
 */
public class AboutActivity extends BaseActivity {

	/** The calling intent, apply arguments in calling intent. */
	public static Intent getCallingIntent(Context context) {
		return new Intent(context, AboutActivity.class);
	}

	/** The string resource shown. */
	protected int getTextId() {
		return R.string.about_text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView text = new TextView(this);
		int padding = getResources().getDimensionPixelSize(R.dimen.padding_big);
		text.setPadding(padding, padding, padding, padding);
		// The mask must be set before the text so the links are made; the movement method makes
		// them clickable and lets long text scroll.
		text.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		text.setText(getTextId());
		text.setMovementMethod(LinkMovementMethod.getInstance());
		setContentView(text);
	}
}
