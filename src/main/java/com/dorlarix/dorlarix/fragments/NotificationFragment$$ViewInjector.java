/*
 * Binds the view with the platform list id to NotificationFragment.listView and throws
 * IllegalStateException if it is absent; reset clears that reference.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class NotificationFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final NotificationFragment target, Object source) {
    View view;
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  public static void reset(NotificationFragment target) {
    target.listView = null;
  }
}
