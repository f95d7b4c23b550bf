/*
 * Finds the view with android.R.id.list in the source through the ButterKnife finder and stores it
 * in the fragment's list field, throwing IllegalStateException if it is missing; reset sets the
 * field back to null.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

/**
 * Binds the views annotated with {@code @InjectView} in {@link SelectUsersFragment}.
 */
public class SelectUsersFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SelectUsersFragment target, Object source) {
    View view;
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'list' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.list = (ListView) view;
  }

  public static void reset(SelectUsersFragment target) {
    target.list = null;
  }
}
