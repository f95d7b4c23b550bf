/*
 * Binds the six widgets of one conversation row holder. Each id is looked up in the source through
 * the finder, in a fixed order, and the result is cast to TextView or ImageView. A missing id
 * throws IllegalStateException at once, so fields bound earlier in the sequence stay set while
 * later ones stay null. reset nulls all six fields.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class ConversationsListFragment$MyConversationsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.ConversationsListFragment.MyConversationsAdapter.ViewHolder target, Object source) {
    View view;
    // First of six identical find, null-check and cast blocks; the order of the blocks only
    // decides which missing id is reported first.
    view = finder.findById(source, R.id.lastMessage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231054' for field 'lastMessage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view that exists under this id but is not a TextView passes the null check and fails here
    // with ClassCastException instead.
    target.lastMessage = (TextView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231052' for field 'txtName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.txtName = (TextView) view;
    view = finder.findById(source, R.id.dot);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231049' for field 'dot' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.dot = (ImageView) view;
    view = finder.findById(source, R.id.timeLeft);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231053' for field 'timeLeft' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeLeft = (TextView) view;
    view = finder.findById(source, R.id.photoUser);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231050' for field 'user' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.user = (ImageView) view;
    view = finder.findById(source, R.id.badge_user);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231051' for field 'badge' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Last binding; a holder is only fully usable once this line is reached.
    target.badge = (ImageView) view;
  }

  /**
   * Mirrors inject field for field, so a binding added there needs its own null line here.
   */
  public static void reset(com.dorlarix.dorlarix.fragments.ConversationsListFragment.MyConversationsAdapter.ViewHolder target) {
    target.lastMessage = null;
    target.txtName = null;
    target.dot = null;
    target.timeLeft = null;
    target.user = null;
    target.badge = null;
  }
}
