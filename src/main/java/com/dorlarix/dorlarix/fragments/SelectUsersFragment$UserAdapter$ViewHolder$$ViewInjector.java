/*
 * Finds the two text views and the image view of one SelectUsersFragment row and stores them in a
 * ViewHolder, so the adapter can fill a recycled row without looking them up again. Every view is
 * required: the first missing one raises IllegalStateException, and the fields bound before it
 * stay set. reset nulls all three fields.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

/**
 * Binds the views annotated with {@code @InjectView} in {@link SelectUsersFragment.UserAdapter.ViewHolder}.
 */
public class SelectUsersFragment$UserAdapter$ViewHolder$$ViewInjector {
  /**
   * Lookups run in the order textView1, imageView, textView2.
   */
  public static void inject(final ButterKnife.Finder finder, final SelectUsersFragment.UserAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.textView1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230756' for field 'textView1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textView1 = (TextView) view;
    view = finder.findById(source, R.id.imageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231094' for field 'imageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageView = (ImageView) view;
    view = finder.findById(source, R.id.textView2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230757' for field 'textView2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textView2 = (TextView) view;
  }

  public static void reset(SelectUsersFragment.UserAdapter.ViewHolder target) {
    target.textView1 = null;
    target.imageView = null;
    target.textView2 = null;
  }
}
