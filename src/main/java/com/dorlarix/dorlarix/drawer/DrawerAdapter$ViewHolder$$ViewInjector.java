/*
 * Binds the two TextView fields of DrawerAdapter.ViewHolder from a source view and clears them
 * again. inject looks up each id through the Finder and throws if the view is absent. reset sets
 * both fields back to null.
 */
package com.dorlarix.dorlarix.drawer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class DrawerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DrawerAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.pending);
    // A missing view stops injection at once, so if pending is absent, title is never assigned.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231055' for field 'pending' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pending = (TextView) view;
    view = finder.findById(source, R.id.text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230826' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
  }

  public static void reset(DrawerAdapter.ViewHolder target) {
    target.pending = null;
    target.title = null;
  }
}
