/*
 * Binds MessageView's four child views from its inflated layout by id and clears them again.
 * inject looks each one up through the finder and throws an IllegalStateException naming the id
 * and field when one is absent. It casts each view to TextView or ImageView, and reset nulls the
 * same four fields.
 */
package com.dorlarix.dorlarix.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class MessageView$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, MessageView target, Object source) {
		View view;
		view = finder.findById(source, R.id.timeLeft);
		if(view == null) {
			throw new IllegalStateException("Required view with id '" + R.id.timeLeft + "' for field 'timeLeft' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.timeLeft = (TextView) view;
		view = finder.findById(source, R.id.text);
		if(view == null) {
			throw new IllegalStateException("Required view with id '" + R.id.text + "' for field 'text' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.text = (TextView) view;
		view = finder.findById(source, R.id.photoUser);
		if(view == null) {
			// The message names the field userAvatar while the lookup uses the photoUser id,
			// because the field and id names differ.
			throw new IllegalStateException("Required view with id '" + R.id.photoUser + "' for field 'userAvatar' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.userAvatar = (ImageView) view;
		view = finder.findById(source, R.id.image);
		if(view == null) {
			throw new IllegalStateException("Required view with id '" + R.id.image + "' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.image = (ImageView) view;
	}

	public static void reset(MessageView target) {
		target.timeLeft = null;
		target.text = null;
		target.userAvatar = null;
		target.image = null;
	}
}
