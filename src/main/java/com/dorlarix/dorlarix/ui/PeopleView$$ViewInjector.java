/*
 * Binds the views of a PeopleView's inflated layout to its fields, wires three click handlers, and
 * clears those fields again. inject looks up each id in the source through the given ButterKnife
 * Finder. It stops with an IllegalStateException at the first id that is missing, and otherwise
 * casts the view to the field's type. For the ellipsis, bio and avatar views it also installs a
 * listener that calls back into the target. reset nulls the same fifteen fields, so the target no
 * longer holds its views, but it leaves the click listeners in place.
 */
package com.dorlarix.dorlarix.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class PeopleView$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. Lookups run in a fixed order,
   * and a missing view aborts the whole call. Fields assigned before the failure stay set and
   * later ones are left untouched.
   */
  public static void inject(ButterKnife.Finder finder, final PeopleView target, Object source) {
    // One View variable is reused for every lookup, so each null check and cast applies only to
    // the view found just above it.
    View view;
    view = finder.findById(source, R.id.featured);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231083' for field 'featured' was not found. If this view is optional add '@Optional' annotation.");
    }
    // If the layout holds a view of another class under this id, the cast throws
    // ClassCastException instead of the missing-view error.
    target.featured = (ImageView) view;
    view = finder.findById(source, R.id.ellipsis);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231059' for field 'ellipsis' and method 'showListPopUpWindow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ellipsis = (ImageView) view;
    // The listener goes on the same view object just stored in target.ellipsis. It ignores the
    // clicked view argument and always forwards to showListPopUpWindow.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.showListPopUpWindow();
        }
      });
    view = finder.findById(source, R.id.info_bio_person);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231081' for field 'infoBioPerson' was not found. If this view is optional add '@Optional' annotation.");
    }
    // infoBioPerson is kept as a plain View with no cast, so any view class with this id is
    // accepted; infoPerson below works the same way.
    target.infoBioPerson = view;
    view = finder.findById(source, R.id.pro);
    if (view == null) {
      // The field name premium differs from the id pro, and the error message reports the field
      // name.
      throw new IllegalStateException("Required view with id '2131231079' for field 'premium' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.premium = (ImageView) view;
    view = finder.findById(source, R.id.bio_txt);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231082' for field 'biotxt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.biotxt = (TextView) view;
    view = finder.findById(source, R.id.bio);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231084' for field 'bio' and method 'clickBio' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.bio = (ImageView) view;
    // Clicks on the bio image forward to clickBio, which toggles between the two info panels.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickBio();
        }
      });
    view = finder.findById(source, R.id.shared_contacts);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231086' for field 'sharedContacts' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sharedContacts = (TextView) view;
    view = finder.findById(source, R.id.shared_interests);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231088' for field 'sharedInterests' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.sharedInterests = (TextView) view;
    view = finder.findById(source, R.id.info_person);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231078' for field 'infoPerson' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.infoPerson = view;
    view = finder.findById(source, R.id.address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231058' for field 'address' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.address = (TextView) view;
    view = finder.findById(source, R.id.placeholder_cover);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231077' for field 'userCover' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userCover = (ImageView) view;
    view = finder.findById(source, R.id.job);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230882' for field 'job' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.job = (TextView) view;
    view = finder.findById(source, R.id.badge);
    if (view == null) {
      // The rank field is bound to the badge id.
      throw new IllegalStateException("Required view with id '2131231080' for field 'rank' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rank = (ImageView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231052' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.name = (TextView) view;
    view = finder.findById(source, R.id.avatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230755' for field 'userAvatar' and method 'clickAvatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userAvatar = (ImageView) view;
    // Clicks on the avatar forward to clickAvatar; that method itself does nothing when the user
    // has no avatar URL.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.clickAvatar();
        }
      });
  }

  /**
   * Only drops the field references. The views and any listeners set on them by inject are left as
   * they are.
   */
  public static void reset(PeopleView target) {
    target.featured = null;
    target.ellipsis = null;
    target.infoBioPerson = null;
    target.premium = null;
    target.biotxt = null;
    target.bio = null;
    target.sharedContacts = null;
    target.sharedInterests = null;
    target.infoPerson = null;
    target.address = null;
    target.userCover = null;
    target.job = null;
    target.rank = null;
    target.name = null;
    target.userAvatar = null;
  }
}
