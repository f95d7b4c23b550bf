/*
 * Fills the three view fields of a venue row's ViewHolder from that row's view, throwing
 * IllegalStateException when any is missing. ViewHolder's constructor calls ButterKnife.inject.
 * reset nulls the three fields.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FindVenueFragment$VenueFourSquareAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the inflated row that the ViewHolder is built for. The fields are set in the order
   * image, title, address, and each lookup must succeed before the next.
   */
  public static void inject(ButterKnife.Finder finder, final FindVenueFragment.VenueFourSquareAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131231094);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231094' for field 'imageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imageView = (ImageView) view;
    view = finder.findById(source, 2131231095);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231095' for field 'titleTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleTextView = (TextView) view;
    view = finder.findById(source, 2131231096);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231096' for field 'addressTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addressTextView = (TextView) view;
  }

  /**
   * Nulls all three fields of the holder. The row view keeps the holder as its tag, and that tag
   * is not touched here.
   */
  public static void reset(FindVenueFragment.VenueFourSquareAdapter.ViewHolder target) {
    target.imageView = null;
    target.titleTextView = null;
    target.addressTextView = null;
  }
}
