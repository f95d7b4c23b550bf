/*
 * Copies the view with id android.R.id.list from the source into the fragment's listView field,
 * throwing IllegalStateException when it is absent, and reset nulls that field again.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class PeopleListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.PeopleListFragment target, Object source) {
    View view;
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  public static void reset(com.dorlarix.dorlarix.fragments.PeopleListFragment target) {
    target.listView = null;
  }
}
