/*
 * Binds the six views a PromotedMeetupsPageFragment needs from a source view, and wires its three
 * buttons to the fragment's click methods. inject looks up each id through the Finder. If any
 * required view is missing it throws IllegalStateException. Otherwise it casts the view into the
 * target's field and, for buttons, installs a listener that calls the matching clickButtonN. reset
 * nulls the same six fields, so the fragment stops holding those views.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class PromotedMeetupsPageFragment$$ViewInjector {
	/**
	 * The target parameter is final so the anonymous listeners can capture it. Lookups run in a
	 * fixed order, and fields assigned before a failed lookup are not rolled back.
	 */
	public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.PromotedMeetupsPageFragment target, Object source) {
		View view;
		view = finder.findById(source, R.id.button2);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131230919' for field 'button2' and method 'clickButton2' was not found. If this view is optional add '@Optional' annotation.");
		}
		// The cast requires the layout to declare a Button (or subclass) under this id; any other
		// type fails here with ClassCastException.
		target.button2 = (android.widget.Button) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override public void onClick(
					android.view.View p0
				) {
					target.clickButton2();
				}
			}
		);
		view = finder.findById(source, R.id.button1);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131230918' for field 'button1' and method 'clickButton1' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.button1 = (android.widget.Button) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override public void onClick(
					android.view.View p0
				) {
					target.clickButton1();
				}
			}
		);
		view = finder.findById(source, R.id.description);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131230917' for field 'description' was not found. If this view is optional add '@Optional' annotation.");
		}
		// The description and image views get no listener; only the three buttons are clickable
		// through this binder.
		target.description = (android.widget.TextView) view;
		view = finder.findById(source, R.id.image);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131230916' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.image = (android.widget.ImageView) view;
		view = finder.findById(source, R.id.button3);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131230920' for field 'button3' and method 'clickButton3' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.button3 = (android.widget.Button) view;
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override public void onClick(
					android.view.View p0
				) {
					target.clickButton3();
				}
			}
		);
		view = finder.findById(source, R.id.title);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131230915' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.title = (android.widget.TextView) view;
	}

	/**
	 * Clears only the fragment's field references. The click listeners set by inject remain on the
	 * view objects themselves.
	 */
	public static void reset(com.dorlarix.dorlarix.fragments.PromotedMeetupsPageFragment target) {
		target.button2 = null;
		target.button1 = null;
		target.description = null;
		target.image = null;
		target.button3 = null;
		target.title = null;
	}
}
