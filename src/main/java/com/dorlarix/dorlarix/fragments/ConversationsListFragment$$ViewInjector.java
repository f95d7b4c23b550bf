/*
 * Binds the fragment's listView field to the platform list id looked up in the source, throwing
 * IllegalStateException when no such view exists, and clears the field again in reset.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ConversationsListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.ConversationsListFragment target, Object source) {
    View view;
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  /**
   * Nulls the only field inject sets, so inject must run again before listView is read.
   */
  public static void reset(com.dorlarix.dorlarix.fragments.ConversationsListFragment target) {
    target.listView = null;
  }
}
