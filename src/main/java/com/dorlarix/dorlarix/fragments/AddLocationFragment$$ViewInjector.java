/*
 * Binds four views of AddLocationFragment's layout to its fields and routes clicks on the
 * send-position view to the fragment's sendMyPos method. inject looks up each id through the given
 * Finder and throws IllegalStateException at the first one that is missing. reset nulls the same
 * four fields so the fragment no longer holds the views.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

@SuppressWarnings("unchecked")
public class AddLocationFragment$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.AddLocationFragment target, Object source) {
    Object view;
    view = finder.findById(source, R.id.sendMyPos);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230822' for field 'sendMyPos' and method 'sendMyPos' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sendMyPos = (View) view;
    ((View) view).setOnClickListener(new View.OnClickListener() { 
      @Override public void onClick(
        android.view.View p0
      ) {
        target.sendMyPos();
      }
    });


    view = finder.findById(source, R.id.findEditText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230819' for field 'findEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.findEditText = (EditText) view;

    view = finder.findById(source, R.id.accuracy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230823' for field 'accuracy' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.accuracy = (TextView) view;

    // The list is found by the platform id android.R.id.list instead of an app resource id.
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;

  }

  public static void reset(com.dorlarix.dorlarix.fragments.AddLocationFragment target) {
    target.sendMyPos = null;
    target.findEditText = null;
    target.accuracy = null;
    target.listView = null;
  }
}
