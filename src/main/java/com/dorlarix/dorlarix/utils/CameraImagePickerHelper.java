/*
 * Gets a picture from the device camera for an activity. getCallingIntent builds the capture
 * intent and, on most devices, first creates an empty public image file and asks the camera to
 * write there, remembering its path. onActivityResult then returns that file's URI, or the URI in
 * the result data when no file was created, and registers it with the media scanner; on a failed
 * result it deletes the pre-made file. The path is saved and restored through the Bundle so it
 * survives the activity being recreated while the camera is open.
 */
package com.dorlarix.dorlarix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraImagePickerHelper extends ImagePickerHelper {
  public static final String STATE_CURRENT_PHOTO_PATH =
      "com.inqbarna.helper.GalleryImageGetterHelper.STATE_CURRENT_PHOTO_PATH";
  /**
   * Set only while a capture into a pre-made file is pending; null means the result URI must come
   * from the returned intent.
   */
  private String mCurrentPhotoPath;
  private final String folderName;

  public CameraImagePickerHelper(final Bundle savedInstanceState, String folder) {
    super(savedInstanceState);

    if (null != savedInstanceState) {
      // Restores the pending path after the activity was recreated, so the result can still locate
      // the file.
      mCurrentPhotoPath = savedInstanceState.getString(STATE_CURRENT_PHOTO_PATH);
    }

    this.folderName = folder;
  }

  @Override public void onSaveInstanceState(final Bundle outState) {
    // Stores the pending path, which may be null, under the same key the constructor reads.
    outState.putString(STATE_CURRENT_PHOTO_PATH, mCurrentPhotoPath);
  }

  @Override public Intent getCallingIntent(final Context context) {
    final Intent pickPictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    // Samsung and Sony devices (other than Nexus) get no output file
    final String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.US);
    // Lower-casing with Locale.US keeps the "nexus", "samsung" and "sony" substring checks
    // independent of the device's language.
    final String model = Build.MODEL.toLowerCase(Locale.US);
    // Any Nexus model gets an output file; otherwise only makers that are neither Samsung nor Sony
    // do. For a Samsung non-Nexus phone no file is made and mCurrentPhotoPath keeps its prior
    // value.
    if (isNexus(model) || (!isSamsung(manufacturer) && !isSony(manufacturer))) {
      File photoFile = null;
      try {
        photoFile = createImageFile();
        // Remembered before the camera starts, since the result intent does not carry this path.
        mCurrentPhotoPath = photoFile.getAbsolutePath();
      } catch (IOException ex) {
        // Error occurred while creating the File
        throw new RuntimeException(ex);
      }

      pickPictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
    }

    pickPictureIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    return pickPictureIntent;
  }

  @Override public Uri onActivityResult(final Context context, final int resultCode, final Intent data) {
    Uri uri = null;

    if (Activity.RESULT_OK == resultCode) {
      if (null == mCurrentPhotoPath) {
        // No pre-made file, so the camera's own result URI is used.
        uri = data.getData();
      } else {
        uri = Uri.fromFile(new File(mCurrentPhotoPath));
      }
      // Broadcasts the URI to the media scanner so the gallery can list the picture.
      galleryAddPic(context, uri);
    } else {
      if (null != mCurrentPhotoPath) {
        final File file = new File(mCurrentPhotoPath);
        // The pre-made file is empty when capture is cancelled or fails, so it is removed.
        file.delete();
      }
    }

    // Cleared in every case so a later result cannot reuse a stale path.
    mCurrentPhotoPath = null;

    return uri;
  }

  /**
   * Creates a new file with a timestamp as a name
   *
   * @return the newly created file
   * @throws java.io.IOException if the operation failed
   */
  private File createImageFile() throws IOException {
    // The name has the form yyyyMMdd_HHmmss.jpg; two captures in the same second get the same
    // name, and createNewFile then leaves the existing file in place and that file is returned.
    final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    final String imageFileName = timeStamp + ".jpg";
    // Images go into a subfolder named by folderName under the shared public Pictures directory.
    final File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        folderName);

    if (!storageDir.exists()) {
      storageDir.mkdirs();
    }

    final File image = new File(storageDir, imageFileName);
    image.createNewFile();

    return image;
  }

  private void galleryAddPic(final Context context, final Uri contentUri) {
    // The URI may point to a file or to content from the camera app, depending on which branch
    // produced it.
    final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    mediaScanIntent.setData(contentUri);
    context.sendBroadcast(mediaScanIntent);
  }
}
