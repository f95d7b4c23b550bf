/*
 * Fills a user row's ViewHolder with its four child views (follow button, photo, name and check
 * mark) looked up under source, casting each to the field's widget type. A missing id throws
 * IllegalStateException naming the field, so a row layout lacking any of the four fails on its
 * first bind rather than later with a null. reset clears all four references.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class InviteFacebookFragment$MyFacebookUsersAdapter$ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final InviteFacebookFragment.MyFacebookUsersAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.follow);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230955' for field 'follow' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is not checked by the lookup, so a view with this id that is not a Button fails
    // here with ClassCastException.
    target.follow = (Button) view;
    view = finder.findById(source, R.id.photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231092' for field 'photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photo = (ImageView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231052' for field 'txtName' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The layout id is name while the target field is txtName, so renaming either side must keep
    // this pairing.
    target.txtName = (TextView) view;
    view = finder.findById(source, R.id.checkBox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231093' for field 'check' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.check = (CheckedTextView) view;
  }

  public static void reset(InviteFacebookFragment.MyFacebookUsersAdapter.ViewHolder target) {
    target.follow = null;
    target.photo = null;
    target.txtName = null;
    target.check = null;
  }
}
