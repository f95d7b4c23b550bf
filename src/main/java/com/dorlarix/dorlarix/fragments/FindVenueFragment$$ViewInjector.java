/*
 * Binds FindVenueFragment's create button, search field and list from the view passed as source.
 * inject throws IllegalStateException for any missing view and makes a click on the button call
 * onClickCreateVenueButton. reset nulls all three fields.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

public class FindVenueFragment$$ViewInjector {
  /**
   * The views are found in order: button, edit text, then list. A missing id throws before any
   * later field is set, leaving those fields unchanged.
   */
  public static void inject(ButterKnife.Finder finder, final FindVenueFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131230889);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230889' for field 'createVenueButton' and method 'onClickCreateVenueButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.createVenueButton = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0) {
        target.onClickCreateVenueButton();
      }
    });
    // The search field gets no listener here. FindVenueFragment adds its own editor-action
    // listener and text watcher.
    view = finder.findById(source, 2131230819);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230819' for field 'findEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.findEditText = (EditText) view;
    // The list is looked up by the platform's android.R.id.list rather than an app id, so the
    // layout must use that id.
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
  }

  /**
   * Clears the three view references. The button's click listener stays attached to the button.
   */
  public static void reset(FindVenueFragment target) {
    target.createVenueButton = null;
    target.findEditText = null;
    target.listView = null;
  }
}
