package com.dorlarix.dorlarix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Subclasses build the launch intent and turn the activity result into a Uri. Any state they keep
 * must go through onSaveInstanceState.
 */
public abstract class ImagePickerHelper {
  /**
   * These are case-sensitive substring checks, so the input must be lowercase. The camera helper
   * lowercases Build values in Locale.US first.
   */
  public static boolean isNexus(final String model) {
    return model.contains("nexus");
  }

  public static boolean isSamsung(final String manufacturer) {
    return manufacturer.contains("samsung");
  }

  public static boolean isSony(final String manufacturer) {
    return manufacturer.contains("sony");
  }

  /**
   * Constructs the helper.
   *
   * @param savedInstanceState the saved instance state
   */
  public ImagePickerHelper(final Bundle savedInstanceState) {
    // Nothing
  }

  /**
   * Does nothing. Override to save information into bundle.
   *
   * @param outState the bundle
   */
  public void onSaveInstanceState(final Bundle outState) {
  }

  /**
   * Creates an intent and add flags to pick or take a picture.
   *
   * @return the intent
   */
  public abstract Intent getCallingIntent(final Context context);

  /**
   * Return an uri if the user has been ok.
   *
   * @param resultCode the result code of the activity
   * @param data the data returned. Can be null if the result is not ok
   * @return the uri or null
   */
  public abstract Uri onActivityResult(final Context context, final int resultCode, final Intent data);
}
