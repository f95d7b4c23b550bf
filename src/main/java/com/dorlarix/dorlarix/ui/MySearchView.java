/*
 * Extends SearchView to restyle its internal query field and plate when built, and to report
 * collapse to an optional listener. Both constructors call style, which finds the platform's
 * internal search_src_text and search_plate views by resource name.
 */
package com.dorlarix.dorlarix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.SearchView;

import com.dorlarix.dorlarix.R;

public class MySearchView extends SearchView {

	private OnActionViewCollapsedListener onActionViewCollapsedListener;

	public MySearchView(Context context) {
		super(context);
		style();
	}

	private void style() {

		int id = getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		EditText et = (EditText) findViewById(id);
		// The single-argument setTextSize uses scaled sp units, while setPadding takes raw pixels.
		et.setTextColor(getResources().getColor(R.color.textColorPrimary));
		et.setTextSize(15);
		et.setPadding(16, 0, 16, 0);
		int bg = getContext().getResources().getIdentifier("android:id/search_plate", null, null);
		findViewById(bg).setBackgroundResource(R.drawable.bg_searchview);

	}

	public MySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		style();
	}

	@Override
	public void onActionViewCollapsed() {
		// The listener is notified before the superclass collapses the view.
		if(onActionViewCollapsedListener != null) {
			onActionViewCollapsedListener.onActionViewCollapsed();
		}
		super.onActionViewCollapsed();
	}

	public void setOnActionViewCollapsedListener(OnActionViewCollapsedListener onActionViewCollapsedListener) {
		this.onActionViewCollapsedListener = onActionViewCollapsedListener;
	}

	public interface OnActionViewCollapsedListener {
		public void onActionViewCollapsed();
	}



}
