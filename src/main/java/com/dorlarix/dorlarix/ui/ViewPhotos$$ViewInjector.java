/*
 * Binds the photo ImageViews of a ViewPhotos to its fields and wires their clicks. inject looks up
 * each id in the source, stores the result in the matching field and, only when the view was
 * found, adds a listener that calls the target's click method. reset clears the three fields.
 */
package com.dorlarix.dorlarix.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorlarix.dorlarix.R;

public class ViewPhotos$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ViewPhotos target, Object source) {
    View view;
    // A layout may lack this id, so view can be null; the field then stays null and no listener is
    // added.
    view = finder.findById(source, R.id.photo1);
    target.photo1 = (ImageView) view;
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.clickPhoto1();
          }
        });
    }
    view = finder.findById(source, R.id.photo3);
    target.photo3 = (ImageView) view;
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.clickPhoto3();
          }
        });
    }
    view = finder.findById(source, R.id.photo2);
    target.photo2 = (ImageView) view;
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View p0
          ) {
            target.clickPhoto2();
          }
        });
    }
  }

  public static void reset(ViewPhotos target) {
    // Clears the references so the target holds no views after unbinding.
    target.photo1 = null;
    target.photo3 = null;
    target.photo2 = null;
  }
}
