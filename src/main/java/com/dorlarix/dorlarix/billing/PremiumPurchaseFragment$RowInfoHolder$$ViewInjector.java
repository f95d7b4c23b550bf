/*
 * Sets RowInfoHolder's title, icon and explanation fields from views found in source, looked up in
 * that order. The first missing view throws IllegalStateException and the lookups after it are
 * skipped. reset clears all three fields, so the holder no longer refers to the row's views.
 */
package com.dorlarix.dorlarix.billing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class PremiumPurchaseFragment$RowInfoHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.billing.PremiumPurchaseFragment.RowInfoHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230915' for field 'titleView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleView = (TextView) view;
    view = finder.findById(source, R.id.icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230808' for field 'iconView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Cast to ImageView because bindData calls setImageResource on it.
    target.iconView = (ImageView) view;
    view = finder.findById(source, R.id.explanation);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231007' for field 'explanationView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.explanationView = (TextView) view;
  }

  public static void reset(com.dorlarix.dorlarix.billing.PremiumPurchaseFragment.RowInfoHolder target) {
    target.titleView = null;
    target.iconView = null;
    target.explanationView = null;
  }
}
