/*
 * Binds the views of an inflated user profile layout to UserFragment's fields and wires click
 * handlers to its methods. inject looks up each id through the finder against source and fails
 * fast with IllegalStateException when an id is absent. It then casts the view to the field's
 * declared type and, for clickable ids, attaches a listener that forwards to the fragment. reset
 * sets every field that inject assigned back to null. Listeners stay attached to the views. inject
 * must run after the layout has been inflated.
 */
package com.dorlarix.dorlarix.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;
import com.viewpagerindicator.CirclePageIndicator;

public class UserFragment$$ViewInjector {
  /**
   * The finder decides how source is searched. target is final because the anonymous listeners
   * below capture it. The single view variable is reused for every lookup, so each block must
   * finish with its view before the next findById.
   */
  public static void inject(ButterKnife.Finder finder, final UserFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.recommendationsButton);
    // Every id here is required. A null lookup aborts injection at that point, leaving later
    // fields unset and later listeners unattached.
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230960' for field 'recommendations' and method 'recommendations' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.recommendations = view;
    // recommendations is a plain View field, so it needs no cast. The listener ignores the clicked
    // view and routes every click to the fragment's recommendations method.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.recommendations();
      }
    });
    // The id R.id.planesCreadosPor binds to the field meetupsBy. Because field and id names differ
    // here, search by id when changing the layout.
    view = finder.findById(source, R.id.planesCreadosPor);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230964' for field 'meetupsBy' and method 'clickMeetupsBy' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This cast throws ClassCastException if the layout puts a non-TextView at this id. The same
    // holds for each typed cast below.
    target.meetupsBy = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.clickMeetupsBy();
      }
    });
    view = finder.findById(source, R.id.imagesScroll);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230965' for field 'imagesScroll' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imagesScroll = (HorizontalScrollView) view;
    view = finder.findById(source, R.id.rankTextView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230953' for field 'rankTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rankTextView = (TextView) view;
    view = finder.findById(source, R.id.common_interests);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230959' for field 'commonInterestsTV' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commonInterestsTV = (TextView) view;
    view = finder.findById(source, R.id.common_contacts);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230957' for field 'commonContactsTV' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.commonContactsTV = (TextView) view;
    view = finder.findById(source, R.id.darker);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230952' for field 'darker' was not found. If this view is optional add '@Optional' annotation.");
    }
    // darker is a plain View whose alpha the fragment drives while the header pages.
    target.darker = view;
    view = finder.findById(source, R.id.nRecom);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230961' for field 'nRecom' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nRecom = (TextView) view;
    view = finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230921' for field 'pager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The fragment later calls setViewPager on indicator with pager, so both must resolve to the
    // declared types.
    target.pager = (ViewPager) view;
    view = finder.findById(source, R.id.becomePremium);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230887' for field 'becomePremium' and method 'onBecomePremium' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.becomePremium = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onBecomePremium();
      }
    });
    view = finder.findById(source, R.id.whoSawButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230963' for field 'whoSawButton' and method 'launchWhoSaw' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.whoSawButton = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.launchWhoSaw();
      }
    });
    view = finder.findById(source, R.id.indicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230924' for field 'indicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.indicator = (CirclePageIndicator) view;
    view = finder.findById(source, R.id.statisticsButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230962' for field 'statsButton' and method 'launchStats' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.statsButton = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.launchStats();
      }
    });
    view = finder.findById(source, R.id.coverImageView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230871' for field 'cover' was not found. If this view is optional add '@Optional' annotation.");
    }
    // cover must be an ImageView because the fragment sets image levels and level-list drawables
    // on it.
    target.cover = (ImageView) view;
    view = finder.findById(source, R.id.interestsButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230958' for field 'interestsButton' and method 'openInterests' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.interestsButton = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.openInterests();
      }
    });
    view = finder.findById(source, R.id.follow);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230955' for field 'follow' was not found. If this view is optional add '@Optional' annotation.");
    }
    // follow gets no listener here. The fragment attaches its own listener once the profile has
    // loaded.
    target.follow = (Button) view;
    view = finder.findById(source, R.id.imagesLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230966' for field 'imagesLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // imagesLayout must be a LinearLayout. The fragment clears it and refills it with photo
    // thumbnails.
    target.imagesLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.message);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230954' for field 'message' and method 'message' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.message = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.message();
      }
    });
    // contactsButton is only a click target with no backing field. It is looked up and wired but
    // never stored, so reset has nothing to clear for it.
    view = finder.findById(source, R.id.contactsButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131230956' for method 'openContacts' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.openContacts();
      }
    });
  }

  /**
   * Nulls the same eighteen fields that inject assigned. Click listeners set by inject are not
   * removed.
   */
  public static void reset(UserFragment target) {
    target.recommendations = null;
    target.meetupsBy = null;
    target.imagesScroll = null;
    target.rankTextView = null;
    target.commonInterestsTV = null;
    target.commonContactsTV = null;
    target.darker = null;
    target.nRecom = null;
    target.pager = null;
    target.becomePremium = null;
    target.whoSawButton = null;
    target.indicator = null;
    target.statsButton = null;
    target.cover = null;
    target.interestsButton = null;
    target.follow = null;
    target.imagesLayout = null;
    target.message = null;
  }
}
