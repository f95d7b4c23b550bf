/*
 * Binds MeetupView's annotated view fields to the inflated layout. `inject` looks up each child by
 * resource id in `source`, casts it to the field's type and stores it on `target`. Where the field
 * has a click handler, it attaches a listener that forwards the click to that MeetupView method.
 * Each lookup fails fast with an IllegalStateException naming the field, so a layout missing any
 * required id cannot leave a half-bound row. `reset` clears the same set of fields back to null.
 */
package com.dorlarix.dorlarix.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

/**
 * A view injector for com.dorlarix.dorlarix.ui.MeetupView and its subclasses that
 * injects views using the annotations included in ButterKnife's library.
 */
public class MeetupView$$ViewInjector {
  /**
   * `finder` abstracts where the lookup happens, and `source` is the object it searches.
   * MeetupView passes itself, so the ids must exist in the layout it has already inflated.
   * `target` is final so the anonymous listeners below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final MeetupView target, Object source) {
    // A single local is reused for every lookup, so each null check and cast applies only to the
    // view fetched just before it.
    View view;
    view = finder.findById(source, R.id.count_separator);
    // Every binding here is required, so a missing id stops injection at the first gap and none of
    // the later fields get assigned.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231065" + "' for field 'countSeparator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.countSeparator = view;
    view = finder.findById(source, R.id.like_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231063" + "' for field 'likeCount' and method 'clickLikes' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast happens only after the null check. If the layout declares this id with a widget
    // that is not a TextView, it throws ClassCastException instead.
    target.likeCount = (TextView) view;
    // The listener holds the target view. A click on the like counter therefore calls `clickLikes`
    // on whichever MeetupView was injected, whatever meetup it is bound to at click time.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickLikes();
        }
      });
    view = finder.findById(source, R.id.comment_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231064" + "' for field 'commentCount' and method 'clickComment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commentCount = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickComment();
        }
      });
    view = finder.findById(source, R.id.address);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231058" + "' for field 'address' and method 'clickAddress' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.address = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickAddress();
        }
      });
    // The `comments` area and the `comment_count` label are separate views with separate handlers,
    // `clickComments` and `clickComment`.
    view = finder.findById(source, R.id.comments);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231070" + "' for field 'comments' and method 'clickComments' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Stored as a plain View because the field is declared as View, so any widget type in the
    // layout is accepted.
    target.comments = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickComments();
        }
      });
    view = finder.findById(source, R.id.ellipsis);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231059" + "' for field 'ellipsis' and method 'showListPopUpWindow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.ellipsis = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.showListPopUpWindow();
        }
      });
    view = finder.findById(source, R.id.meetupTypeDateActivity);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231062" + "' for field 'meetupTypeDateActivity' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast needs the layout to use the custom MeetupTypeDateActivityView class for this id; no
    // listener is attached to it here.
    target.meetupTypeDateActivity = (MeetupTypeDateActivityView) view;
    // `meetup_again` is the toggle control. The panel further down uses the different id
    // `meetupAgain` and binds to another field.
    view = finder.findById(source, R.id.meetup_again);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231067" + "' for field 'meetupAgain' and method 'meetupAgain' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.meetupAgain = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.meetupAgain();
        }
      });
    view = finder.findById(source, R.id.attendees);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231069" + "' for field 'attendees' and method 'clickAttendees' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.attendees = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickAttendees();
        }
      });
    // The layout id `location` binds to the field `locationButton`, so the id and field names
    // differ.
    view = finder.findById(source, R.id.location);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231071" + "' for field 'locationButton' and method 'clickLocation' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.locationButton = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickLocation();
        }
      });
    // `job`, `userAvatar` and `fullName` each get their own listener object, but all three call
    // the same `clickUser` method.
    view = finder.findById(source, R.id.job);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131230882" + "' for field 'job' and method 'clickUser' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.job = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickUser();
        }
      });
    // `rank` gets no listener, so taps on the rank badge fall through to any listener on a parent
    // view.
    view = finder.findById(source, R.id.rank);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231056" + "' for field 'rank' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rank = (ImageView) view;
    // `promote` is bound only for visibility changes and has no click handler.
    view = finder.findById(source, R.id.promote);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131230913" + "' for field 'promote' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.promote = view;
    view = finder.findById(source, R.id.userAvatar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231041" + "' for field 'userAvatar' and method 'clickUser' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userAvatar = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickUser();
        }
      });
    // `normalMeetup` has no click handler; MeetupView only switches its visibility against
    // `meetup_again`.
    view = finder.findById(source, R.id.normal_meetup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231068" + "' for field 'normalMeetup' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.normalMeetup = view;
    // The id `photos_place_holder` fills the field `photos`, which is cast to LinearLayout so
    // children can be added to it.
    view = finder.findById(source, R.id.photos_place_holder);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231061" + "' for field 'photos' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photos = (LinearLayout) view;
    // `attended` and `like` below are plain Views whose selected state MeetupView toggles; clicks
    // go to `clickAttend` and `clickLike`.
    view = finder.findById(source, R.id.attended);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231073" + "' for field 'attended' and method 'clickAttend' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.attended = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickAttend();
        }
      });
    view = finder.findById(source, R.id.like);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231072" + "' for field 'like' and method 'clickLike' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.like = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickLike();
        }
      });
    view = finder.findById(source, R.id.fullName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231057" + "' for field 'fullName' and method 'clickUser' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.fullName = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.clickUser();
        }
      });
    view = finder.findById(source, R.id.photo_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231066" + "' for field 'photoCount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoCount = (TextView) view;
    view = finder.findById(source, R.id.meetupName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231060" + "' for field 'meetupName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.meetupName = (TextView) view;
    // Binds the meet-again panel through the id `meetupAgain`. The cast requires that id to hold a
    // MeetupAgainView.
    view = finder.findById(source, R.id.meetupAgain);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" 
        + "2131231074" + "' for field 'meetupAgainView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.meetupAgainView = (MeetupAgainView) view;
  }

  /**
   * Sets every field assigned in `inject` back to null. The click listeners it attached stay
   * registered on the views themselves.
   */
  public static void reset(MeetupView target) {
    target.countSeparator = null;
    target.likeCount = null;
    target.commentCount = null;
    target.address = null;
    target.comments = null;
    target.ellipsis = null;
    target.meetupTypeDateActivity = null;
    target.meetupAgain = null;
    target.attendees = null;
    target.locationButton = null;
    target.job = null;
    target.rank = null;
    target.promote = null;
    target.userAvatar = null;
    target.normalMeetup = null;
    target.photos = null;
    target.attended = null;
    target.like = null;
    target.fullName = null;
    target.photoCount = null;
    target.meetupName = null;
    target.meetupAgainView = null;
  }
}
