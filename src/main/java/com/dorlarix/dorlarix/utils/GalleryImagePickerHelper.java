package com.dorlarix.dorlarix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Picks an existing image. It keeps no state, so nothing needs saving across recreation.
 */
public class GalleryImagePickerHelper extends ImagePickerHelper {

  public GalleryImagePickerHelper(final Bundle savedInstanceState) {
    super(savedInstanceState);
  }

  /**
   * Creates an intent and add flags to pick a picture from gallery.
   *
   * @return the intent
   */
  @Override
  public Intent getCallingIntent(final Context context) {
    final Intent pickPictureIntent = new Intent(Intent.ACTION_PICK);
    // Limits the picker to image MIME types.
    pickPictureIntent.setType("image/*");
    pickPictureIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    return pickPictureIntent;
  }

  /**
   * Return an uri if the user has been ok.
   *
   * @param resultCode the result code of the activity
   * @param data the data returned. Can be null if the result is not ok
   * @return the uri or null
   */
  @Override
  public Uri onActivityResult(final Context context, final int resultCode, final Intent data) {
    Uri uri = null;

    if (Activity.RESULT_OK == resultCode) {
      // Any result code other than RESULT_OK returns null without reading data, which may then be
      // null.
      uri = data.getData();
    }

    return uri;
  }

}
