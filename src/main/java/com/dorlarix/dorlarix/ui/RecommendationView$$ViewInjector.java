/*
 * Binds the seven views of a RecommendationView's inflated layout to its fields and clears them
 * again. inject looks up each id through the Finder, throws IllegalStateException at the first
 * missing one, and casts each view to its field's type. Unlike the people row, it sets no click
 * listeners.
 */
package com.dorlarix.dorlarix.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class RecommendationView$$ViewInjector {
  /**
   * Lookups run in a fixed order, so after a failure the fields earlier in the list are set and
   * the rest stay unset.
   */
  public static void inject(ButterKnife.Finder finder, RecommendationView target, Object source) {
    View view;
    view = finder.findById(source, R.id.text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230826' for field 'text' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text = (TextView) view;
    view = finder.findById(source, R.id.date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230802' for field 'date' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.date = (TextView) view;
    // The badge field is bound to the badge_user id, and the okko field below to ok_ko_image.
    view = finder.findById(source, R.id.badge_user);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231051' for field 'badge' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.badge = (ImageView) view;
    view = finder.findById(source, R.id.job);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230882' for field 'job' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.job = (TextView) view;
    view = finder.findById(source, R.id.ok_ko_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231091' for field 'okko' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.okko = (ImageView) view;
    // The userAvatar field is bound to the photoUser id.
    view = finder.findById(source, R.id.photoUser);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231050' for field 'userAvatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userAvatar = (ImageView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231052' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.name = (TextView) view;
  }

  /**
   * Only drops the field references; the views themselves are left as they are.
   */
  public static void reset(RecommendationView target) {
    target.text = null;
    target.date = null;
    target.badge = null;
    target.job = null;
    target.okko = null;
    target.userAvatar = null;
    target.name = null;
  }
}
