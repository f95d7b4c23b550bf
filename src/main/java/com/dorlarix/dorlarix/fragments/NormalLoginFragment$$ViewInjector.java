/*
 * Binds the login layout's views to NormalLoginFragment. It looks up each required view by id
 * through the Finder, stores the email and password fields, and wires the forgot-password, terms
 * and log-in views to the fragment's handler methods. inject must run before the fragment reads
 * email or passwd.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class NormalLoginFragment$$ViewInjector {
  /**
   * A missing view aborts with an IllegalStateException naming the field or method, so a layout
   * without one of the five ids fails here rather than later on a null reference.
   */
  public static void inject(final ButterKnife.Finder finder, final NormalLoginFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230876' for field 'email' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view under this id is not an AutoCompleteTextView.
    target.email = (AutoCompleteTextView) view;

    view = finder.findById(source, R.id.passwd);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230899' for field 'passwd' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwd = (EditText) view;

    view = finder.findById(source, R.id.forgotPass);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230901' for method 'launchForgotPass' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The listener captures the final target, so a tap calls the fragment's package-private
    // handler directly.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.launchForgotPass();
        }
      });

    view = finder.findById(source, R.id.terms);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230902' for method 'terms' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.terms();
        }
      });

    view = finder.findById(source, R.id.log_in);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230900' for method 'doLogin' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.doLogin();
        }
      });
  }

  /**
   * Only the two stored field references are cleared, so the fragment stops holding views it no
   * longer shows; the click listeners stay on the views themselves.
   */
  public static void reset(NormalLoginFragment target) {
    target.email = null;
    target.passwd = null;
  }
}
