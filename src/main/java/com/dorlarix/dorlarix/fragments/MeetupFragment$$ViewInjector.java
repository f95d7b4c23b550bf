/*
 * Looks up the fragment's views under source by id and assigns them to its fields. It also wires
 * the send button to onSendClicked. Each missing view stops injection at once with an
 * IllegalStateException, so fields after it stay unset; reset clears the two view fields.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class MeetupFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MeetupFragment target, Object source) {
    View view;
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908298' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView)view;

    view = finder.findById(source, R.id.commentEditText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230907' for field 'commentEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentEditText = (EditText)view;

    // The send button is not kept in a field; only its click listener holds on to target.
    view = finder.findById(source, R.id.sendButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230908' for method 'onSendClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onSendClicked();
      }
    });
  }

  /**
   * Only the two fields are nulled; the send button's listener, which refers to target, is left as
   * set by inject.
   */
  public static void reset(MeetupFragment target) {
    target.listView = null;
    target.commentEditText = null;
  }
}
