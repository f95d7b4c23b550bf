/*
 * Binds the six child views of MeetupTypeDateActivityView from a layout and clears them again.
 * inject looks up each id through the ButterKnife finder in a fixed order. It fails fast with an
 * IllegalStateException naming the id and field when any view is missing, and casts each result to
 * the field's declared type. reset nulls the same six fields, so the target no longer holds the
 * views.
 */
package com.dorlarix.dorlarix.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class MeetupTypeDateActivityView$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, MeetupTypeDateActivityView target, Object source) {
		View view;
		view = finder.findById(source, R.id.left_separator);
		// Every binding is required: a missing view aborts the whole inject, leaving fields
		// assigned before it set and those after it untouched.
		if(view == null) {
			throw new IllegalStateException("Required view with id '" + R.id.left_separator + "' for field 'leftSeparator' was not found. If this view is optional add '@Optional' annotation.");
		}
		// The separators are declared as plain View, so unlike the later fields no cast is needed.
		target.leftSeparator = view;
		view = finder.findById(source, R.id.right_separator);
		if(view == null) {
			throw new IllegalStateException("Required view with id '" + R.id.right_separator + "' for field 'rightSeparator' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.rightSeparator = view;
		view = finder.findById(source, R.id.endDate);
		if(view == null) {
			throw new IllegalStateException("Required view with id '" + R.id.endDate + "' for field 'endDate' was not found. If this view is optional add '@Optional' annotation.");
		}
		// A view with this id that is not a TextView fails here with a ClassCastException rather
		// than with the message above.
		target.endDate = (TextView) view;
		view = finder.findById(source, R.id.activity);
		if(view == null) {
			throw new IllegalStateException("Required view with id '" + R.id.activity + "' for field 'activity' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.activity = (ImageView) view;
		view = finder.findById(source, R.id.background);
		if(view == null) {
			throw new IllegalStateException("Required view with id '" + R.id.background + "' for field 'background' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.background = (LinearLayout) view;
		view = finder.findById(source, R.id.type);
		if(view == null) {
			throw new IllegalStateException("Required view with id '" + R.id.type + "' for field 'type' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.type = (ImageView) view;
	}

	public static void reset(MeetupTypeDateActivityView target) {
		target.leftSeparator = null;
		target.rightSeparator = null;
		target.endDate = null;
		target.activity = null;
		target.background = null;
		target.type = null;
	}
}
