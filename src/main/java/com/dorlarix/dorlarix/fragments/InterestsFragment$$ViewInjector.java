/*
 * Connects the interests layout to its fragment. inject finds the grid and the done view in source
 * through the finder and stores them, and it fails with an IllegalStateException if either view is
 * absent. reset sets both fields back to null, so the fragment holds no views after they are
 * released.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

/**
 * Static injection to assign views to their respective fields.
 */
public class InterestsFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final InterestsFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.gridInterests);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230891' for field 'gridView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.gridView = (GridView) view;

        view = finder.findById(source, R.id.done);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131230761' for field 'done' was not found. If this view is optional add '@Optional' annotation.");
        }
        // done is stored as a plain View, so any view type with that id is accepted without a
        // cast.
        target.done = view;

    }
    public static void reset(InterestsFragment target) {
        target.gridView = null;

        target.done = null;

    }
}
