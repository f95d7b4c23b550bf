package com.inqbarna.helpers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.LoaderManager;

/**
 * Gets an image from another app: start getCallingIntent for a result, then hand the result to
 * getFile or getBitmap.
 */
public interface ImageGetterHelper {

    Intent getCallingIntent(Context context);

    /**
     * Delivers the image decoded to about width x height to listener.onBitmapReceived.
     */
    void getBitmap(Context context, int resultCode, Intent data, ReceivePhotoListener listener, LoaderManager lm, int width, int height);

    /**
     * Delivers the image file to listener.onFileReceived.
     */
    void getFile(Context context, int resultCode, Intent data, ReceivePhotoListener listener, LoaderManager lm);
}
