/*
 * Binds the four views of one user row into a MyUsersAdapter.ViewHolder. inject looks up each id
 * in source through the finder, throws IllegalStateException naming the field when a view is
 * absent, and casts the view into the holder's field. reset nulls the same four fields. The
 * ViewHolder constructor's ButterKnife.inject call reaches this class, so every inflated row_user
 * layout must carry all four ids.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class UserListFragment$MyUsersAdapter$ViewHolder$$ViewInjector {
  /**
   * Lookups run in field order, so the first absent id is the one reported. A view found under an
   * id but of another type fails at the cast with ClassCastException rather than the state
   * exception.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.UserListFragment.MyUsersAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.common);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.common
          + "' for field 'common' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.common = (ImageView) view;
    view = finder.findById(source, R.id.photoUser);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.photoUser
          + "' for field 'photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photo = (ImageView) view;
    view = finder.findById(source, R.id.job);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.job
          + "' for field 'txtJob' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.txtJob = (TextView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.name
          + "' for field 'txtName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.txtName = (TextView) view;
  }

  /**
   * Clears only the four view references; this class attaches no listeners, so there is nothing
   * else to undo.
   */
  public static void reset(com.dorlarix.dorlarix.fragments.UserListFragment.MyUsersAdapter.ViewHolder target) {
    target.common = null;
    target.photo = null;
    target.txtJob = null;
    target.txtName = null;
  }
}
