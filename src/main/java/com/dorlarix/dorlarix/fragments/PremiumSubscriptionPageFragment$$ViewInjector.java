/*
 * Binds the premium subscription fragment's fields to views found by id in a given source, and
 * wires click listeners on two buttons to the fragment's purchase handlers. inject must run once
 * the layout exists and before any field is read. A missing required view aborts binding with an
 * IllegalStateException, and fields bound before it stay assigned. reset clears all six references
 * once the fragment's view is no longer in use.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class PremiumSubscriptionPageFragment$$ViewInjector {
  /**
   * The finder decides how source is searched, so one binding routine serves any container it
   * supports. The single view variable is reused for every lookup.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.PremiumSubscriptionPageFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230915' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230917' for field 'description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.description = (TextView) view;
    view = finder.findById(source, R.id.button1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230918' for field 'button1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.button1 = (Button) view;
    view = finder.findById(source, R.id.button2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230919' for field 'button2' and method 'clickButton1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.button2 = (Button) view;
    // The listener captures target, so tapping button2 runs clickButton1. Method names are offset
    // by one from the button ids.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.clickButton1();
        }
      });
    view = finder.findById(source, R.id.button3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230920' for field 'button3' and method 'clickButton2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.button3 = (Button) view;
    // In the same way, button3 routes to clickButton2.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.clickButton2();
        }
      });
    view = finder.findById(source, R.id.image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230916' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.image = (ImageView) view;
  }

  /**
   * Only field references are cleared. The click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(com.dorlarix.dorlarix.fragments.PremiumSubscriptionPageFragment target) {
    target.title = null;
    target.description = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.image = null;
  }
}
