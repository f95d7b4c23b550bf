/*
 * Binds the four view fields of an ActivityView to the children found by id in a source object and
 * throws IllegalStateException when any of them is absent. It also routes clicks on the avatar to
 * clickUser. reset clears the same four fields.
 */
package com.dorlarix.dorlarix.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class ActivityView$$ViewInjector {
  /**
   * Lookups run in field order, so a missing view stops binding partway and leaves the later
   * fields unset. Each cast assumes the id maps to the declared widget type, and a different type
   * fails with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.ui.ActivityView target, Object source) {
    View view;
    view = finder.findById(source, R.id.timeleft);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231042' for field 'timeLeft' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeLeft = (android.widget.TextView) view;
    view = finder.findById(source, R.id.text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230826' for field 'text' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text = (android.widget.TextView) view;
    view = finder.findById(source, R.id.image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230916' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.image = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.userAvatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231041' for field 'userAvatar' and method 'clickUser' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userAvatar = (android.widget.ImageView) view;
    // The target is captured as final so the anonymous listener can call clickUser on that same
    // instance. clickUser in turn needs a listener and a bound Item to be in place.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickUser(
          );
        }
      });
  }

  /**
   * Only the field references are cleared; the avatar view keeps its click listener.
   */
  public static void reset(com.dorlarix.dorlarix.ui.ActivityView target) {
    target.timeLeft = null;
    target.text = null;
    target.image = null;
    target.userAvatar = null;
  }
}
