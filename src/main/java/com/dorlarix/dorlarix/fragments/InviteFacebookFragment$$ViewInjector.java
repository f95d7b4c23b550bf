/*
 * Binds the fragment's invite and progress views found under source, failing at once with
 * IllegalStateException when either id is absent. It also makes a click on invite call
 * inviteFriends. reset drops both references so the fragment stops holding the old view tree.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class InviteFacebookFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final InviteFacebookFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.invite);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230893' for field 'invite' and method 'inviteFriends' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.invite = view;
    // The listener is attached to the same view just stored in invite, before the variable is
    // reused for the progress lookup.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.inviteFriends(
          );
        }
      }
    );
    view = finder.findById(source, R.id.progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230892' for field 'progress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.progress = view;
  }

  public static void reset(InviteFacebookFragment target) {
    target.invite = null;
    target.progress = null;
  }
}
