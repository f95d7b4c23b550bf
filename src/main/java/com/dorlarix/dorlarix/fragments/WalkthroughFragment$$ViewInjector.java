/*
 * Wires the walkthrough screen's views into WalkthroughFragment. inject finds each required id
 * through the finder and throws IllegalStateException naming the field or method when one is
 * absent. It stores four views in fields and attaches click listeners that call clickCreateAccount
 * and startLoginScreen. reset nulls the four fields but leaves the listeners on the views.
 */
package com.dorlarix.dorlarix.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;
import com.viewpagerindicator.CirclePageIndicator;

public class WalkthroughFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.WalkthroughFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.create_account);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.create_account
          + "' for field 'createAccount' and method 'clickCreateAccount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.createAccount = (TextView) view;
    // The listener captures the final target parameter, so a click on create_account calls back
    // into the fragment instance given to this inject call.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.clickCreateAccount();
      }
    });
    view = finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.pager
          + "' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.pager = (ViewPager) view;
    view = finder.findById(source, R.id.indicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.indicator
          + "' for field 'indicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.indicator = (CirclePageIndicator) view;
    view = finder.findById(source, R.id.only_tutorial);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.only_tutorial
          + "' for field 'onlyTutorialView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.onlyTutorialView = (View) view;
    // The login view is looked up only to receive a click listener; no field holds it, so reset
    // has nothing to clear for it.
    view = finder.findById(source, R.id.login);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.login
          + "' for method 'startLoginScreen' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.startLoginScreen();
      }
    });
  }

  public static void reset(com.dorlarix.dorlarix.fragments.WalkthroughFragment target) {
    target.createAccount = null;
    target.pager = null;
    target.indicator = null;
    target.onlyTutorialView = null;
  }
}
