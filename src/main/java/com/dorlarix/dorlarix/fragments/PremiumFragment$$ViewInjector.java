/*
 * Fills five view fields of a PremiumFragment from a view source and wires three of those views'
 * clicks to the fragment's becomePremium, toRight and toLeft methods; reset nulls all five fields.
 */
package com.dorlarix.dorlarix.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;
import com.viewpagerindicator.CirclePageIndicator;

public class PremiumFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.PremiumFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.becomePremium);
    // Lookups run in order and each missing view throws IllegalStateException at once, so any
    // fields after the failing one stay unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230887' for field 'becomePremium' and method 'becomePremium' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.becomePremium = (Button) view;
    // The target parameter is final so that this listener can capture it and call back into the
    // fragment on each click.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.becomePremium();
        }
      });
    view = finder.findById(source, R.id.indicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230924' for field 'indicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.indicator = (CirclePageIndicator) view;
    view = finder.findById(source, R.id.toright);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230922' for field 'toright' and method 'toRight' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Kept as a plain View, so no cast is needed and any view type will do for this arrow.
    target.toright = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.toRight();
        }
      });
    view = finder.findById(source, R.id.toleft);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230923' for field 'toleft' and method 'toLeft' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.toleft = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.toLeft();
        }
      });
    view = finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230921' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Assigned last, but the fragment's onCreateView only uses pager after inject has returned.
    target.pager = (ViewPager) view;
  }

  /**
   * Clears only the field references; the views themselves are not touched.
   */
  public static void reset(com.dorlarix.dorlarix.fragments.PremiumFragment target) {
    target.becomePremium = null;
    target.indicator = null;
    target.toright = null;
    target.toleft = null;
    target.pager = null;
  }
}
