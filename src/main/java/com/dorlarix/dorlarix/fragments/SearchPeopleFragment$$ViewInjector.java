/*
 * Looks up the search field and the list view of a SearchPeopleFragment in a source object through
 * the ButterKnife finder and stores them in the fragment's fields, and reset clears both fields
 * again. A missing view stops binding with an IllegalStateException, so the layout must contain
 * both ids.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

/**
 * Binds the views annotated with {@code @InjectView} in {@link SearchPeopleFragment}.
 */
public class SearchPeopleFragment$$ViewInjector {
  /**
   * Binds the search field first and the list second; if only the list is missing, the search
   * field is already assigned when the exception is thrown.
   */
  public static void inject(final ButterKnife.Finder finder, final SearchPeopleFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.findEditText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230819' for field 'findEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.findEditText = (EditText) view;
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  /**
   * Sets both view fields back to null, so the fragment must be bound again before they are used.
   */
  public static void reset(SearchPeopleFragment target) {
    target.findEditText = null;
    target.listView = null;
  }
}
