/*
 * Binds the name, job and photo views of one user row to a WhoSawFragment adapter view holder,
 * failing at once if the row lacks any of them; reset clears the three references.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class WhoSawFragment$MyUsersAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.WhoSawFragment.MyUsersAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.name);
    // A missing view throws an IllegalStateException naming the field; the casts after each check
    // assume the IDs point at a TextView or an ImageView.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.name + "' for field 'txtName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.txtName = (TextView) view;
    view = finder.findById(source, R.id.job);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.job + "' for field 'txtJob' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.txtJob = (TextView) view;
    view = finder.findById(source, R.id.photoUser);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.photoUser + "' for field 'photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photo = (ImageView) view;
  }

  /**
   * Sets the holder's three view fields to null and touches nothing else.
   */
  public static void reset(com.dorlarix.dorlarix.fragments.WhoSawFragment.MyUsersAdapter.ViewHolder target) {
    target.txtName = null;
    target.txtJob = null;
    target.photo = null;
  }
}
