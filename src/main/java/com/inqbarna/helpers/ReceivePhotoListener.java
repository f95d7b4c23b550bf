package com.inqbarna.helpers;

import android.graphics.Bitmap;
import android.util.Pair;

import com.inqbarna.helpers.GalleryImageGetterHelper.StatusFile;

import java.io.File;

/**
 * Receives the image an ImageGetterHelper got, as a file or as a bitmap, with its status.
 */
public interface ReceivePhotoListener {

    void onFileReceived(Pair<StatusFile, File> result);

    void onBitmapReceived(Pair<StatusFile, Bitmap> result);
}
