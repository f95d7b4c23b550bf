/*
 * Binds the edit-profile layout to EditUserFragment: inject looks up each view id through the
 * ButterKnife finder, stores it in the matching field, and wires click listeners that forward to
 * the fragment's handler methods. Lookups run in a fixed order, and the first missing view throws
 * IllegalStateException, so fields bound before it stay assigned. reset nulls the view fields so
 * the fragment stops holding the old views.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class EditUserFragment$$ViewInjector {
  /**
   * The source is whatever the finder searches, here the inflated view passed to
   * ButterKnife.inject from onCreateView; target must be final so the anonymous listeners can call
   * back into it.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorlarix.dorlarix.fragments.EditUserFragment target, Object source) {
    // One local is reused for every lookup; each block overwrites it before the next null check.
    View view;
    view = finder.findById(source, R.id.resetPass);
    // Every binding here is required, so a layout without this id fails at inject time rather than
    // with a later NullPointerException in the fragment.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230885' for field 'resetPass' and method 'resetPass' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.resetPass = view;
    // The listener keeps a reference to target, so clicks reach resetPass on that fragment
    // instance until the view itself is discarded; reset does not remove listeners.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.resetPass();
        }
      });
    view = finder.findById(source, R.id.job);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230882' for field 'job' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is unchecked against the layout, so a view of another type under this id throws
    // ClassCastException here.
    target.job = (android.widget.EditText) view;
    view = finder.findById(source, R.id.coverImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230871' for field 'cover' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.cover = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230876' for field 'email' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The email field is an AutoCompleteTextView because the fragment later attaches an account
    // adapter to it.
    target.email = (android.widget.AutoCompleteTextView) view;
    view = finder.findById(source, R.id.city);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230877' for field 'city' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.city = (android.widget.EditText) view;
    view = finder.findById(source, R.id.userPhoto);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230873' for field 'userPhoto' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userPhoto = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.editUserPhoto);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230874' for field 'editUserPhoto' and method 'onClickPicture2Button' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.editUserPhoto = (android.widget.ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClickPicture2Button();
        }
      });
    view = finder.findById(source, R.id.deleteAccount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230886' for field 'deleteAccount' and method 'areYouSure' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.deleteAccount = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.areYouSure();
        }
      });
    view = finder.findById(source, R.id.telephone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230881' for field 'phone' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.phone = (android.widget.EditText) view;
    view = finder.findById(source, R.id.username);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230875' for field 'userName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userName = (android.widget.EditText) view;
    view = finder.findById(source, R.id.biography);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230884' for field 'biography' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.biography = (android.widget.EditText) view;
    view = finder.findById(source, R.id.editCoverPhoto);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230872' for field 'editCover' and method 'onClickPicture3Button' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.editCover = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onClickPicture3Button();
        }
      });
    view = finder.findById(source, R.id.company);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230883' for field 'company' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.company = (android.widget.EditText) view;
    view = finder.findById(source, R.id.sex);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230878' for field 'sex' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sex = (android.widget.RadioGroup) view;
    // becomePremium is looked up only to attach a click listener; no field of the fragment
    // receives it, which is why reset does not touch it.
    view = finder.findById(source, R.id.becomePremium);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230887' for method 'onBecomePremium' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.onBecomePremium();
        }
      });
  }

  /**
   * Clears exactly the fields inject assigned, leaving any other fragment state such as picked
   * image URIs untouched.
   */
  public static void reset(com.dorlarix.dorlarix.fragments.EditUserFragment target) {
    target.resetPass = null;
    target.job = null;
    target.cover = null;
    target.email = null;
    target.city = null;
    target.userPhoto = null;
    target.editUserPhoto = null;
    target.deleteAccount = null;
    target.phone = null;
    target.userName = null;
    target.biography = null;
    target.editCover = null;
    target.company = null;
    target.sex = null;
  }
}
