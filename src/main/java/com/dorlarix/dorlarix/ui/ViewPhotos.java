/*
 * A horizontal strip that shows up to three photos from a list of URLs. setPhotos picks a one-,
 * two- or three-photo layout by list size, inflates it into this view, binds the ImageViews, then
 * has Picasso load each URL into its slot. Tapping a photo opens a dialog for the URL at the same
 * index, so the stored list must stay in step with what was loaded.
 */
package com.dorlarix.dorlarix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPhotos extends LinearLayout {
  /**
   * Kept so the click handlers can find the URL for each slot; index 0 goes with photo1, 1 with
   * photo2, 2 with photo3.
   */
  private List<String> urls;

  /**
   * Marked optional because each layout holds only some of the three ids; absent ones stay null.
   */
  @InjectView(R.id.photo1) @Optional ImageView photo1;
  @InjectView(R.id.photo3) @Optional ImageView photo3;
  @InjectView(R.id.photo2) @Optional ImageView photo2;

  public ViewPhotos(Context context) {
    super(context, null);
  }

  public void setPhotos(List<String> urls) {
    this.urls = urls;
    final LayoutInflater layoutInflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final Context context = getContext();

    // With an empty list no branch matches, nothing is inflated and all photo fields stay null.
    if (urls.size() == 1) {
      layoutInflater.inflate(R.layout.view_one_photo, this, true);
      // Binding must follow inflation, as the ids exist only once the layout is attached to this
      // view.
      ButterKnife.inject(this);
      // fit() waits for the view's measured size and scales the image to it; centerCrop() fills
      // that size and crops the overflow.
      Picasso.with(context).load(urls.get(0)).fit().centerCrop().into(photo1);
    } else if (urls.size() == 2) {
      layoutInflater.inflate(R.layout.view_two_photos, this, true);
      ButterKnife.inject(this);
      Picasso.with(context).load(urls.get(0)).fit().centerCrop().into(photo1);
      Picasso.with(context).load(urls.get(1)).fit().centerCrop().into(photo2);
    } else if (urls.size() == 3 || urls.size() > 3) {
      layoutInflater.inflate(R.layout.view_three_photos, this, true);
      ButterKnife.inject(this);
      Picasso.with(context).load(urls.get(0)).fit().centerCrop().into(photo1);
      Picasso.with(context).load(urls.get(1)).fit().centerCrop().into(photo2);
      Picasso.with(context).load(urls.get(2)).fit().centerCrop().into(photo3);
    }
  }

  @Optional
  @OnClick(R.id.photo1)
  void clickPhoto1() {
    Utils.showPhotoDialog(urls.get(0), getContext());
  }

  @Optional
  @OnClick(R.id.photo2)
  void clickPhoto2() {
    Utils.showPhotoDialog(urls.get(1), getContext());
  }

  @Optional
  @OnClick(R.id.photo3)
  void clickPhoto3() {
    Utils.showPhotoDialog(urls.get(2), getContext());
  }
}
