/*
 * Binds the eleven child views of a MeetupEndDataView, found by id in a source, to its fields in
 * declaration order. It throws IllegalStateException as soon as one view is missing, and reset
 * sets the same eleven fields back to null. Unlike the other injectors shown here, it registers no
 * click listener. Because no listener needs to capture the target, that parameter is not final.
 */
package com.dorlarix.dorlarix.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class MeetupEndDataView$$ViewInjector {
  /**
   * Each lookup casts to the field's widget type. A view of the wrong class under one of these ids
   * fails with ClassCastException rather than the IllegalStateException used for an absent view.
   * Because binding stops at the first missing id, the fields after it keep their previous values.
   */
  public static void inject(ButterKnife.Finder finder, com.dorlarix.dorlarix.ui.MeetupEndDataView target, Object source) {
    View view;
    view = finder.findById(source, R.id.userAvatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231041' for field 'userAvatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userAvatar = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.activity);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231118' for field 'activity' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.activity = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.job);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230882' for field 'job' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.job = (android.widget.TextView) view;
    view = finder.findById(source, R.id.fullName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231057' for field 'fullName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fullName = (android.widget.TextView) view;
    view = finder.findById(source, R.id.rank);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231056' for field 'rank' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rank = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231058' for field 'address' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.address = (android.widget.TextView) view;
    view = finder.findById(source, R.id.attendees);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231069' for field 'attendees' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.attendees = (android.widget.TextView) view;
    view = finder.findById(source, R.id.type);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231115' for field 'type' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.type = (android.widget.ImageView) view;
    // promote needs no cast because the field is a plain View, so a widget of any type under that
    // id is accepted; only its visibility is changed later.
    view = finder.findById(source, R.id.promote);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230913' for field 'promote' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.promote = view;
    view = finder.findById(source, R.id.meetupName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231060' for field 'meetupName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.meetupName = (android.widget.TextView) view;
    view = finder.findById(source, R.id.info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230812' for field 'info' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.info = (android.widget.TextView) view;
  }

  /**
   * bindMeetup dereferences each of these fields without a check, so it must not be called on the
   * target after reset until inject has run again.
   */
  public static void reset(com.dorlarix.dorlarix.ui.MeetupEndDataView target) {
    target.userAvatar = null;
    target.activity = null;
    target.job = null;
    target.fullName = null;
    target.rank = null;
    target.address = null;
    target.attendees = null;
    target.type = null;
    target.promote = null;
    target.meetupName = null;
    target.info = null;
  }
}
