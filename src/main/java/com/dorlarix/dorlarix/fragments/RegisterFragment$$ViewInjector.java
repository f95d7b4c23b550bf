/*
 * Binds the register layout's views into a RegisterFragment's fields and hooks two buttons to the
 * fragment's register and terms methods. inject looks up each id through the finder in the given
 * source. The first view it cannot find stops binding with an IllegalStateException, which leaves
 * later fields unset and later listeners unattached. reset nulls only the six view fields; the
 * click listeners set here stay on the old views.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class RegisterFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final RegisterFragment target, Object source) {
    // One local is reused for every lookup. Each result is null-checked before its cast, so a view
    // of the wrong type fails with a ClassCastException rather than the missing-view message.
    View view;
    view = finder.findById(source, R.id.passwd);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230899' for field 'passwd' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.passwd = (EditText) view;
    view = finder.findById(source, R.id.company);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230883' for field 'company' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.company = (EditText) view;
    view = finder.findById(source, R.id.email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230876' for field 'email' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.email = (AutoCompleteTextView) view;
    view = finder.findById(source, R.id.sex);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230878' for field 'sex' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sex = (RadioGroup) view;
    view = finder.findById(source, R.id.username);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230875' for field 'username' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.username = (EditText) view;
    view = finder.findById(source, R.id.job_pos);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230932' for field 'jobPosition' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.jobPosition = (EditText) view;
    // The create_account view is never stored in a field; it only gets a listener. Because target
    // is captured as final, each click calls register on this same fragment instance.
    view = finder.findById(source, R.id.create_account);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230933' for method 'register' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.register();
        }
      }
    );
    // The terms view follows the same pattern: no field is stored, and each click calls
    // target.terms().
    view = finder.findById(source, R.id.terms);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230902' for method 'terms' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.terms();
        }
      }
    );
  }

  public static void reset(RegisterFragment target) {
    target.passwd = null;
    target.company = null;
    target.email = null;
    target.sex = null;
    target.username = null;
    target.jobPosition = null;
  }
}
