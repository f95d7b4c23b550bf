/*
 * Binds the views of an inflated interests layout to an EditInterestsFragment. inject looks up the
 * done button and the interests grid, fails fast if either is absent, and wires a click on done to
 * the fragment's done method. reset sets both fields back to null.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class EditInterestsFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.EditInterestsFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.done);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230761' for field 'done' and method 'done' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.done = view;
        // The listener captures target, so a click calls done on the same fragment that received
        // these views.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.done();
                    }
                });
        view = finder.findById(source, R.id.gridInterests);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230891' for field 'gridView' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast assumes the gridInterests view is a GridView; any other type throws
        // ClassCastException here.
        target.gridView = (GridView) view;
    }

    public static void reset(com.dorlarix.dorlarix.fragments.EditInterestsFragment target) {
        target.done = null;
        target.gridView = null;
    }
}
