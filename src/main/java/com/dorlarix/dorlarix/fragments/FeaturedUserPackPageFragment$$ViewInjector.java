/*
 * Binds the view fields of FeaturedUserPackPageFragment and connects its three buttons to click
 * methods. The fragment's onCreateView calls ButterKnife.inject, which reaches inject here. inject
 * finds each id in source through the finder, casts the view and stores it on the target. reset
 * clears the same six fields.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FeaturedUserPackPageFragment$$ViewInjector {
  /**
   * Each lookup either yields a view or throws IllegalStateException naming the field, so a layout
   * missing one of these ids fails while binding instead of failing later with a
   * NullPointerException. A view of the wrong class fails at the cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final FeaturedUserPackPageFragment target, Object source) {
    // One local is reused for every lookup. Each cast and listener below applies to the view found
    // just before it.
    View view;
    view = finder.findById(source, 2131230919);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230919' for field 'button2' and method 'clickButton2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.button2 = (Button) view;
    // The listener captures the final target and ignores the clicked view p0. A click on this
    // button always calls clickButton2 on the fragment that was bound.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0) {
        target.clickButton2();
      }
    });
    view = finder.findById(source, 2131230920);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230920' for field 'button3' and method 'clickButton3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.button3 = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0) {
        target.clickButton3();
      }
    });
    // title, description and image are only assigned, with no listener, because the fragment
    // declares no click methods for them.
    view = finder.findById(source, 2131230915);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230915' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, 2131230917);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230917' for field 'description' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.description = (TextView) view;
    view = finder.findById(source, 2131230918);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230918' for field 'button1' and method 'clickButton1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.button1 = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0) {
        target.clickButton1();
      }
    });
    view = finder.findById(source, 2131230916);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230916' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.image = (ImageView) view;
  }

  /**
   * Drops the fragment's references to all six views. The click listeners stay attached to the
   * views themselves and still point at the target.
   */
  public static void reset(FeaturedUserPackPageFragment target) {
    target.button2 = null;
    target.button3 = null;
    target.title = null;
    target.description = null;
    target.button1 = null;
    target.image = null;
  }
}
