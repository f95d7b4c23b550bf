/*
 * Downloads an image URL on the worker thread and returns four bitmaps: the original at index 0,
 * then three copies passed through BlurTransformation with arguments 4, 8 and 12. Any failure
 * yields null instead of a partial array.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dorlarix.dorlarix.picasso.BlurTransformation;
import com.squareup.picasso.Picasso;

public class BlurImages extends AsyncTask<Void, Void, Bitmap[]> {

    private Context context;
    private String url;

    public BlurImages(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected Bitmap[] doInBackground(Void... params) {
        Bitmap[] bitmaps = new Bitmap[4];

        try {
            // Picasso's get() loads synchronously, which works here because doInBackground runs
            // off the main thread. The same URL is requested again for each blurred copy.
            bitmaps[0] = Picasso.with(context).load(url).get();

            // If the original cannot be loaded, no blurred versions are attempted.
            if (bitmaps[0] == null) {
                return null;
            }

            // Increasingly blurred versions of the original image
            bitmaps[1] = Picasso.with(context).load(url).transform(new BlurTransformation(context, 4)).get();
            bitmaps[2] = Picasso.with(context).load(url).transform(new BlurTransformation(context, 8)).get();
            bitmaps[3] = Picasso.with(context).load(url).transform(new BlurTransformation(context, 12)).get();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            for (Bitmap b : bitmaps) {
                try {
                    if (b != null) {
                        b.recycle();
                    }
                } catch (Exception ee) {

                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            for (Bitmap b : bitmaps) {
                try {
                    if (b != null) {
                        b.recycle();
                    }
                } catch (Exception ee) {

                }
            }
            return null;
        }

        return bitmaps;
    }
}
