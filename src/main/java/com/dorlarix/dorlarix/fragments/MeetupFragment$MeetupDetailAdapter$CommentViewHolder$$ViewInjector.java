/*
 * Binds the six views of a comment row to the fields of a CommentViewHolder, which calls
 * ButterKnife.inject with the inflated row as source. Each lookup is checked before its cast, and
 * a missing view throws an IllegalStateException naming the field, so a row layout without any of
 * these ids fails the moment the holder is built. Because the checks run in order, a failure
 * leaves later fields unset. reset nulls all six fields so the holder stops referring to the row's
 * views.
 */
package com.dorlarix.dorlarix.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class MeetupFragment$MeetupDetailAdapter$CommentViewHolder$$ViewInjector {
  /**
   * target's fields are filled straight from source; the holder is then stored as the row's tag
   * and reused while the row is recycled.
   */
  public static void inject(ButterKnife.Finder finder, final MeetupFragment.MeetupDetailAdapter.CommentViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.commentTextView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231047' for field 'comment' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.comment = (TextView)view;

    view = finder.findById(source, R.id.nameTextView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231045' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.name = (TextView)view;

    view = finder.findById(source, R.id.likeCheckBox);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231048' for field 'likeCheckBox' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the view with this id is a CheckBox; any other widget type fails here with
    // a ClassCastException.
    target.likeCheckBox = (CheckBox)view;

    view = finder.findById(source, R.id.timeTextView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231046' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView)view;

    view = finder.findById(source, R.id.userAvatarImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231043' for field 'userAvatar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.userAvatar = (ImageView)view;

    view = finder.findById(source, R.id.rankImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231044' for field 'rank' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rank = (ImageView)view;
  }

  /**
   * All six fields are cleared, matching the six that inject sets.
   */
  public static void reset(MeetupFragment.MeetupDetailAdapter.CommentViewHolder target) {
    target.comment = null;
    target.name = null;
    target.likeCheckBox = null;
    target.time = null;
    target.userAvatar = null;
    target.rank = null;
  }
}
