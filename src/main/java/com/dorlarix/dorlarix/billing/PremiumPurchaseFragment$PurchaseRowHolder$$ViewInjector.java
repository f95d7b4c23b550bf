/*
 * Connects a PurchaseRowHolder to a button row. It finds the two price TextViews and the year and
 * month buttons in source, stores the text views in fields, and gives each button a click listener
 * that calls wantToBuyYear or wantToBuyMonth. The first of the four views that is missing stops
 * inject with IllegalStateException, and fields assigned before that point keep their values.
 */
package com.dorlarix.dorlarix.billing;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class PremiumPurchaseFragment$PurchaseRowHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.billing.PremiumPurchaseFragment.PurchaseRowHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.buy_year_price_txt);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231006' for field 'buyYearPrice' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buyYearPrice = (TextView) view;
    view = finder.findById(source, R.id.buy_month_price_txt);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231003' for field 'buyMonthPrice' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buyMonthPrice = (TextView) view;
    view = finder.findById(source, R.id.buy_year_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231004' for method 'wantToBuyYear' was not found. If this view is optional add '@Optional' annotation.");
    }
    // target is final so the listener can capture it; each tap calls the holder, which forwards to
    // onBuyYearClicked in the fragment.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.wantToBuyYear();
        }
      }
    );
    view = finder.findById(source, R.id.buy_month_btn);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231001' for method 'wantToBuyMonth' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.wantToBuyMonth();
        }
      }
    );
  }

  /**
   * Only the two text fields are cleared; the click listeners stay on the button views and still
   * point at target.
   */
  public static void reset(com.dorlarix.dorlarix.billing.PremiumPurchaseFragment.PurchaseRowHolder target) {
    target.buyYearPrice = null;
    target.buyMonthPrice = null;
  }
}
