/*
 * Binds four views of a RecommendationsFragment from a source view and wires the add view's clicks
 * to the fragment's add method; reset nulls those fields again. Each lookup throws
 * IllegalStateException when its id is absent, so the layout must contain all of text, ok_ko, add
 * and write.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class RecommendationsFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.RecommendationsFragment target, Object source) {
		View view;
		view = finder.findById(source, R.id.text);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131230826' for field 'text' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.text = (android.widget.EditText) view;
		view = finder.findById(source, R.id.ok_ko);
		if (view == null) {
			// The field is named okko while the id is ok_ko; the message reports the field name.
			throw new IllegalStateException("Required view with id '2131230928' for field 'okko' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.okko = (android.widget.RadioGroup) view;
		view = finder.findById(source, R.id.add);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131230931' for field 'add' and method 'add' was not found. If this view is optional add '@Optional' annotation.");
		}
		// add and write are stored as plain Views without a cast, so any view type works for them,
		// unlike text and okko, which must be an EditText and a RadioGroup.
		target.add = view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override public void onClick(
					android.view.View p0
				) {
					target.add();
				}
			}
		);
		view = finder.findById(source, R.id.write);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131230927' for field 'write' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.write = view;
	}

	/**
	 * Clears only the fragment's fields; the listener on the add view stays attached to that view.
	 */
	public static void reset(com.dorlarix.dorlarix.fragments.RecommendationsFragment target) {
		target.text = null;
		target.okko = null;
		target.add = null;
		target.write = null;
	}
}
