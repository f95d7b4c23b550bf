/*
 * Binds the four search-form views into SearchMeetupFragment's fields and attaches click handlers.
 * A click on the radio group itself calls unCheck, and a click on the search button calls
 * onSearchButtonClicked. Each missing view throws an IllegalStateException that names the field or
 * method it was meant for. reset nulls the four fields but leaves the listeners on the views.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class SearchMeetupFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SearchMeetupFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.meetupActivityCheckGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230941' for field 'meetupActivityCheckGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The field is typed only as ViewGroup. The fragment later looks up each child by id and casts
    // it to Checkable.
    target.meetupActivityCheckGroup = (ViewGroup) view;
    view = finder.findById(source, R.id.meetupWhenRadioGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230935' for field 'meetupWhenRadioGroup' and method 'unCheck' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.meetupWhenRadioGroup = (RadioGroup) view;
    // This listener is set on the RadioGroup, not on its buttons. The buttons get their own click
    // listeners in the fragment's setWhen.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.unCheck();
        }
      }
    );
    view = finder.findById(source, R.id.whereEditText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230934' for field 'whereEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.whereEditText = (EditText) view;
    view = finder.findById(source, R.id.meetupTypeCheckGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230940' for field 'meetupTypeCheckGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.meetupTypeCheckGroup = (ViewGroup) view;
    // The search button is not kept in a field; it only needs the click callback.
    view = finder.findById(source, R.id.searchButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230942' for method 'onSearchButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onSearchButtonClicked();
        }
      }
    );
  }

  public static void reset(SearchMeetupFragment target) {
    target.meetupActivityCheckGroup = null;
    target.meetupWhenRadioGroup = null;
    target.whereEditText = null;
    target.meetupTypeCheckGroup = null;
  }
}
