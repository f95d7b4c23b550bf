/*
 * Binds the three views of a walkthrough step page into WalkthroughFragmentPage2To5. inject finds
 * step_desc, walk_background and step_title through the finder, throws IllegalStateException
 * naming the field if any is missing, and casts each view into its field. reset nulls the three
 * fields. It is reached from the ButterKnife.inject call in that fragment's onCreateView.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class WalkthroughFragmentPage2To5$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.WalkthroughFragmentPage2To5 target, Object source) {
    View view;
    view = finder.findById(source, R.id.step_desc);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.step_desc
          + "' for field 'walkDesc' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.walkDesc = (TextView) view;
    view = finder.findById(source, R.id.walk_background);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.walk_background
          + "' for field 'walkBackground' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A view of another type under this id surfaces as ClassCastException at the cast.
    target.walkBackground = (ImageView) view;
    view = finder.findById(source, R.id.step_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.step_title
          + "' for field 'walkTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.walkTitle = (TextView) view;
  }

  public static void reset(com.dorlarix.dorlarix.fragments.WalkthroughFragmentPage2To5 target) {
    target.walkDesc = null;
    target.walkBackground = null;
    target.walkTitle = null;
  }
}
