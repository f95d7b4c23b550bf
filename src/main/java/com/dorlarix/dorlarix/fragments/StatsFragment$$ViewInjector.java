/*
 * Binds StatsFragment's view fields to the views found in a layout source, and clears them again.
 * inject looks up each required view by its numeric id through the Finder. If a view is missing,
 * it throws IllegalStateException naming the field; otherwise it casts the view to the field's
 * widget type and assigns it. The background view also gets a click listener that forwards to the
 * fragment's backPressed. reset nulls the same seven fields so the fragment stops holding on to
 * the views.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class StatsFragment$$ViewInjector {
  /**
   * Fields are assigned one at a time in this order, so an exception from a missing view leaves
   * the fields bound before it set and all later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.StatsFragment target, Object source) {
    View view;
    view = finder.findById(source, 2131230946);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230946' for field 'votesDownTV' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.votesDownTV = (android.widget.TextView) view;
    view = finder.findById(source, 2131230770);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230770' for field 'bg' and method 'backPressed' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bg = view;
    // The anonymous listener captures the final target, so a tap anywhere on the background view
    // calls backPressed on that same fragment instance.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.backPressed();
        }
      });
    view = finder.findById(source, 2131230943);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230943' for field 'totalMeetupsTV' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.totalMeetupsTV = (android.widget.TextView) view;
    view = finder.findById(source, 2131230950);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230950' for field 'rankTV' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rankTV = (android.widget.TextView) view;
    view = finder.findById(source, 2131230949);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230949' for field 'rankIV' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rankIV = (android.widget.ImageView) view;
    view = finder.findById(source, 2131230944);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230944' for field 'votesUpTV' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.votesUpTV = (android.widget.TextView) view;
    view = finder.findById(source, 2131230948);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230948' for field 'rankIVBottom' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rankIVBottom = (android.widget.ImageView) view;
  }

  /**
   * Clears every field set by inject, including bg, but not the click listener already attached to
   * that view.
   */
  public static void reset(com.dorlarix.dorlarix.fragments.StatsFragment target) {
    target.votesDownTV = null;
    target.bg = null;
    target.totalMeetupsTV = null;
    target.rankTV = null;
    target.rankIV = null;
    target.votesUpTV = null;
    target.rankIVBottom = null;
  }
}
