package com.inqbarna.datasource.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public abstract class ImageProcesing {

    /**
     * Decodes file subsampled by the largest power of two that keeps it at least width x height,
     * e.g. 3200x2400 asked at 640x480 is read as 800x600. Null if it is not an image.
     */
    public static Bitmap decodeFile(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);

        int sample = 1;
        while (options.outWidth / (sample * 2) >= Math.max(width, 1) && options.outHeight / (sample * 2) >= Math.max(height, 1)) {
            sample *= 2;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
