/*
 * Binds the three views of one venue row to a ViewHolder. inject finds the address text, the title
 * text and the image by id through the Finder and casts each one to its widget type. It throws
 * IllegalStateException at the first view that is missing, which leaves the later fields unset.
 * reset clears all three fields.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

@SuppressWarnings("unchecked")
public class AddLocationFragment$VenueFourSquareAdapter$ViewHolder$$ViewInjector {

  /**
   * Reached through ButterKnife.inject in the ViewHolder constructor, with the row's root view as
   * source, so each inflated row is bound once.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.AddLocationFragment.VenueFourSquareAdapter.ViewHolder target, Object source) {
    Object view;
    view = finder.findById(source, R.id.addressTextView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231096' for field 'addressTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addressTextView = (TextView) view;

    view = finder.findById(source, R.id.titleTextView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231095' for field 'titleTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleTextView = (TextView) view;

    view = finder.findById(source, R.id.imageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231094' for field 'imageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageView = (ImageView) view;

  }

  public static void reset(com.dorlarix.dorlarix.fragments.AddLocationFragment.VenueFourSquareAdapter.ViewHolder target) {
    target.addressTextView = null;
    target.titleTextView = null;
    target.imageView = null;
  }
}
