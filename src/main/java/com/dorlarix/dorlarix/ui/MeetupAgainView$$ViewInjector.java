/*
 * Binds MeetupAgainView's message text, connect label and send button to the children found by id
 * in a source, throwing IllegalStateException for any that is missing. It makes the send button
 * call clickSend, and reset nulls the three fields.
 */
package com.dorlarix.dorlarix.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class MeetupAgainView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.ui.MeetupAgainView target, Object source) {
    View view;
    // The field named text is bound to the message_txt id, so the field name and the id name
    // differ here.
    view = finder.findById(source, R.id.message_txt);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231111' for field 'text' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text = (android.widget.TextView) view;
    view = finder.findById(source, R.id.connectWith);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231110' for field 'connect' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.connect = (android.widget.TextView) view;
    view = finder.findById(source, R.id.send);
    if (view == null) {
      // The message names both the field and clickSend because the button carries the click
      // binding as well.
      throw new IllegalStateException("Required view with id '2131231112' for field 'send' and method 'clickSend' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.send = (android.widget.Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickSend(
          );
        }
      });
  }

  /**
   * Only field references are cleared; the send button keeps its click listener.
   */
  public static void reset(com.dorlarix.dorlarix.ui.MeetupAgainView target) {
    target.text = null;
    target.connect = null;
    target.send = null;
  }
}
