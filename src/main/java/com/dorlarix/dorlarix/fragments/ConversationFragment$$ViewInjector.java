/*
 * Binds the three views of ConversationFragment from a layout source by id, throwing
 * IllegalStateException as soon as any one is missing. It also wires clicks on the send view to
 * clickSendText, and reset clears the bound fields.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class ConversationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConversationFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230826' for field 'text' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text = (EditText) view;
    view = finder.findById(source, R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230825' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listView = (ListView) view;
    view = finder.findById(source, R.id.sendText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230827' for field 'sendText' and method 'clickSendText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sendText = view;
    // The anonymous listener captures the final target, so every click on the send view calls
    // clickSendText on that same fragment.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.clickSendText();
        }
      });
  }

  /**
   * Only the three field references are cleared; the click listener stays on the view.
   */
  public static void reset(ConversationFragment target) {
    target.text = null;
    target.listView = null;
    target.sendText = null;
  }
}
