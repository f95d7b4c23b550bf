/*
 * Connects the views of the inflated create-meetup layout to CreateMeetupFragment.
 * ButterKnife.inject in the fragment's onCreateView reaches inject, which looks up each required
 * id through the finder. It stores the view in the matching field when there is one and gives it a
 * click listener that forwards to the fragment's handler. An id that is not found stops injection
 * with an IllegalStateException naming the field and method involved, and fields bound before the
 * failure stay assigned. reset clears every field that inject assigns.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

/**
 * A set of injection methods for {@link com.dorlarix.dorlarix.fragments.CreateMeetupFragment}.
 */
public class CreateMeetupFragment$$ViewInjector {
  /**
   * Injects the views and click listeners of {@link CreateMeetupFragment} which are
   * annotated with view injection annotations.
   *
   * @param finder The object providing access to views within the view hierarchy
   * @param target The fragment instance into which views should be injected
   * @param source The view hierarchy root which contains the injectable views
   */
  public static void inject(final ButterKnife.Finder finder, final CreateMeetupFragment target, Object source) {
    // One local is reused for every lookup, and each lookup overwrites it before the null check,
    // so a view from an earlier step is never cast by mistake.
    View view;
    view = finder.findById(source, R.id.descriptionEditText);
    // Every view here is required, so a null from the finder aborts at once instead of leaving a
    // null field that the fragment would dereference later, for example when onCreateView sets
    // button text.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230856' for field 'descriptionEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast relies on the layout: a view of another type under this id fails here with a
    // ClassCastException.
    target.descriptionEditText = (EditText) view;
    // delete1 is both stored and wired to deletePhoto1; the fragment makes it visible only
    // briefly, after picture 1 already holds an image.
    view = finder.findById(source, R.id.delete1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230859' for field 'delete1' and method 'deletePhoto1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.delete1 = (ImageView) view;
    // The listener captures the final target, so clicks reach the fragment instance passed to this
    // call for as long as the view lives.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.deletePhoto1();
        }
      });
    // The venue button opens venue search through onClickWhereButton, and its text is later
    // replaced by the chosen venue's name.
    view = finder.findById(source, R.id.whereButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230828' for field 'whereButton' and method 'onClickWhereButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.whereButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickWhereButton();
        }
      });
    // Image views get no listener; the fragment fills them with Picasso or resets them to the
    // camera drawable.
    view = finder.findById(source, R.id.picture2ImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230861' for field 'picture2ImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.picture2ImageView = (ImageView) view;
    view = finder.findById(source, R.id.delete2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230862' for field 'delete2' and method 'deletePhoto2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.delete2 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.deletePhoto2();
        }
      });
    // startDateButton's text is later set to the chosen date by the fragment's date listener.
    view = finder.findById(source, R.id.startDateButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230832' for field 'startDateButton' and method 'onClickStartDateButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.startDateButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // Unlike the other handlers, onClickStartDateButton receives the clicked view, cast to
          // Button.
          target.onClickStartDateButton((Button) p0);
        }
      });
    // Radio groups get no listener; the fragment reads their checked ids when publishing and in
    // isExitSafe.
    view = finder.findById(source, R.id.meetupActivityRadioGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230839' for field 'meetupActivityRadioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.meetupActivityRadioGroup = (RadioGroup) view;
    // The end date, start hour and end hour buttons follow the start date button's pattern, but
    // their handlers take no argument.
    view = finder.findById(source, R.id.endDateButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230834' for field 'endDateButton' and method 'onClickEndDateButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.endDateButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickEndDateButton();
        }
      });
    // When several ids are missing, only the first one reached in this sequence is reported,
    // because the exception ends the method.
    view = finder.findById(source, R.id.attendeesRadioGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230829' for field 'attendeesRadioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.attendeesRadioGroup = (RadioGroup) view;
    view = finder.findById(source, R.id.endHourButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230835' for field 'endHourButton' and method 'onClickEndHourButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.endHourButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickEndHourButton();
        }
      });
    // picture1ImageView shows images[0] in the fragment; picture2 and picture3 show slots 1 and 2.
    view = finder.findById(source, R.id.picture1ImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230858' for field 'picture1ImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.picture1ImageView = (ImageView) view;
    view = finder.findById(source, R.id.meetupTypeRadioGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230836' for field 'meetupTypeRadioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.meetupTypeRadioGroup = (RadioGroup) view;
    view = finder.findById(source, R.id.startHourButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230833' for field 'startHourButton' and method 'onClickStartHourButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.startHourButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickStartHourButton();
        }
      });
    view = finder.findById(source, R.id.picture3ImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230864' for field 'picture3ImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.picture3ImageView = (ImageView) view;
    // shareRadioGroup holds the share choice; the fragment clears its check when guest selection
    // comes back empty.
    view = finder.findById(source, R.id.shareRadioGroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230866' for field 'shareRadioGroup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shareRadioGroup = (RadioGroup) view;
    // Here the field name differs from the id: share_costum is bound to shareCostumRadioButton,
    // whose click opens guest selection.
    view = finder.findById(source, R.id.share_costum);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230869' for field 'shareCostumRadioButton' and method 'onClickShareCostum' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.shareCostumRadioButton = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickShareCostum();
        }
      });
    // delete3 mirrors delete1 and delete2 for the third image slot.
    view = finder.findById(source, R.id.delete3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230865' for field 'delete3' and method 'deletePhoto3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.delete3 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.deletePhoto3();
        }
      });
    // The three picture buttons and the publish button have no field; they are looked up only to
    // attach listeners, so reset has nothing to clear for them.
    view = finder.findById(source, R.id.picture1Button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230857' for method 'onClickPicture1Button' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickPicture1Button();
        }
      });
    view = finder.findById(source, R.id.picture3Button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230863' for method 'onClickPicture3Button' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickPicture3Button();
        }
      });
    view = finder.findById(source, R.id.picture2Button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230860' for method 'onClickPicture2Button' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickPicture2Button();
        }
      });
    // Publish is bound last; its listener runs the fragment's full validation and publishing path.
    view = finder.findById(source, R.id.publishButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230870' for method 'onClickPublishButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickPublishButton();
        }
      });
  }

  /**
   * Nulls the seventeen fields that inject assigns and leaves the listeners on the views
   * untouched; after this the fragment must not use its view fields until inject runs again.
   */
  public static void reset(CreateMeetupFragment target) {
    target.descriptionEditText = null;
    target.delete1 = null;
    target.whereButton = null;
    target.picture2ImageView = null;
    target.delete2 = null;
    target.startDateButton = null;
    target.meetupActivityRadioGroup = null;
    target.endDateButton = null;
    target.attendeesRadioGroup = null;
    target.endHourButton = null;
    target.picture1ImageView = null;
    target.meetupTypeRadioGroup = null;
    target.startHourButton = null;
    target.picture3ImageView = null;
    target.shareRadioGroup = null;
    target.shareCostumRadioButton = null;
    target.delete3 = null;
  }
}
