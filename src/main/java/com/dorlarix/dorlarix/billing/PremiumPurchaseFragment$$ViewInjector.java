/*
 * Sets PremiumPurchaseFragment.overlay to the buttons_overlay view found in source, and throws
 * IllegalStateException when that view is absent; reset sets the field back to null.
 */
package com.dorlarix.dorlarix.billing;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class PremiumPurchaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.billing.PremiumPurchaseFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.buttons_overlay);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230925' for field 'overlay' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast fails with ClassCastException if the view found is not a ViewGroup.
    target.overlay = (ViewGroup) view;
  }

  public static void reset(com.dorlarix.dorlarix.billing.PremiumPurchaseFragment target) {
    target.overlay = null;
  }
}
