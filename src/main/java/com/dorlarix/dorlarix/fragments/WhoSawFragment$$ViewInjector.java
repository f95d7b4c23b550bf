/*
 * Looks up the three views WhoSawFragment needs inside a given source, stores them in the
 * fragment's fields and wires the upgrade button's click to the fragment's becomePremium method;
 * reset clears those fields again.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class WhoSawFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.WhoSawFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.becomePremium);
    // Each view is required: a missing ID stops injection with an IllegalStateException, and
    // fields assigned before that point stay set.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.becomePremium + "' for field 'becomePremium' and method 'becomePremium' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.becomePremium = view;
    // The listener keeps a reference to the target, so every tap calls becomePremium on that same
    // fragment instance.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.becomePremium();
        }
      });
    view = finder.findById(source, R.id.becomePremiumContainer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.becomePremiumContainer + "' for field 'becomePremiumContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.becomePremiumContainer = view;
    view = finder.findById(source, android.R.id.list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + android.R.id.list + "' for field 'list' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.list = (ListView) view;
  }

  /**
   * Nulls the three view references so the fragment no longer holds the injected views.
   */
  public static void reset(com.dorlarix.dorlarix.fragments.WhoSawFragment target) {
    target.becomePremium = null;
    target.becomePremiumContainer = null;
    target.list = null;
  }
}
