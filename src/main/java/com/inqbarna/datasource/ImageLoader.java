/*
 * Decodes downsampled bitmaps and loads remote images into ImageViews. The static LoadBitmap
 * methods read the source twice. A bounds-only decode gives the image size, a sample size is
 * computed from it, and then the real decode runs. The instance, made by Builder around a
 * DataSource, checks an optional byte-sized LRU cache keyed by URL. On a miss, a TicketTrack
 * issues the request and maps its key to the target view in views, so only the latest request for
 * each view sets its drawable. Drawable updates are posted to the main looper, and views is
 * guarded by its own lock since both loadImage and job callbacks change it.
 */
package com.inqbarna.datasource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

@Deprecated
public class ImageLoader {

    private final static String TAG = "ImageLoader";

    public static Bitmap LoadBitmap(int reqWidth, int reqHeight, File postCrop) throws IOException {
        if (!postCrop.isFile() || !postCrop.canRead()) {
            throw new IllegalArgumentException("Need a readable file argument");
        }

        FileInputStream fStream = new FileInputStream(postCrop);
        Options options = new Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels; the stream is
        // consumed by this pass, so a new one is opened for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(fStream, null, options);

        // calculateInSampleSize keeps both sides near or above the requested ones.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        fStream.close();

        fStream = new FileInputStream(postCrop);
        Bitmap tmpImage;
        try {
            tmpImage = BitmapFactory.decodeStream(fStream, null, options);
        } finally {
            fStream.close();
        }
        return tmpImage;
    }

    public static Bitmap LoadBitmap(int maxSide, File postCrop) throws IOException {
        if (!postCrop.isFile() || !postCrop.canRead()) {
            throw new IllegalArgumentException("Need a readable file argument");
        }

        FileInputStream fStream = new FileInputStream(postCrop);
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(fStream, null, options);

        // Unlike the width/height variant, this sample size brings the longer side near maxSide.
        options.inSampleSize = calculateInSampleSizeForMaxSide(options, maxSide);
        options.inJustDecodeBounds = false;
        fStream.close();

        fStream = new FileInputStream(postCrop);
        Bitmap tmpImage;
        try {
            tmpImage = BitmapFactory.decodeStream(fStream, null, options);
        } finally {
            fStream.close();
        }
        return tmpImage;
    }

    public static Bitmap LoadBitmap(int maxSide, InputStream postCrop, int reqDensity, int imgDensity) throws IOException {
        if (postCrop == null) {
            throw new IllegalArgumentException("Need a readable file argument");
        }

        // The whole stream is copied into memory because it must be read twice and an arbitrary
        // InputStream cannot be rewound; the caller's stream is not closed here.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2*1024];
        int bytesRead;
        while ((bytesRead = postCrop.read(buffer)) > 0) {
            baos.write(buffer, 0, bytesRead);
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bais, null, options);

        options.inSampleSize = calculateInSampleSizeForMaxSide(options, maxSide);
        options.inJustDecodeBounds = false;
        // These make the decoder also scale by reqDensity/imgDensity on top of sampling, e.g.
        // imgDensity 240 and reqDensity 480 double each side.
        options.inDensity = imgDensity;
        options.inTargetDensity = reqDensity;
        bais.close();

        bais = new ByteArrayInputStream(baos.toByteArray());
        Bitmap tmpImage = BitmapFactory.decodeStream(bais, null, options);
        bais.close();
        return tmpImage;
    }
    
    /**
     * Picks the larger rounded ratio so the longer side ends near maxSize; e.g. 4000x3000 with
     * maxSize 1000 gives ratios 3 and 4, sample 4, about 1000x750. Images already within maxSize
     * keep sample 1.
     */
    private static int calculateInSampleSizeForMaxSide(Options options, int maxSize) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        
        if (height > maxSize || width > maxSize) {
            final int heightRatio;
            final int widthRatio;
            heightRatio = Math.round((float) height / (float) maxSize);
            widthRatio = Math.round((float) width / (float) maxSize);
            if (heightRatio > widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }
        return inSampleSize;
    }

    /**
     * Picks the smaller rounded ratio so neither side falls far below its request; e.g. 4000x3000
     * asked as 1000x1000 gives ratios 3 and 4, sample 3, about 1333x1000. The decoder rounds a
     * sample size that is not a power of two down to one.
     */
    private static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio;
            final int widthRatio;
            heightRatio = Math.round((float) height / (float) reqHeight);
            widthRatio = Math.round((float) width / (float) reqWidth);
            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }
        return inSampleSize;
    }
    
    private Handler updateHandler;

    private static ImageLoader instance = null;

    /**
     * Default cache limit in bytes, 2,097,152, since sizeOf counts bitmap bytes.
     */
    private static final int DEFAULT_SIZE = 2*1024*1024;

    private BitmapCache storedDrawables = null;
    private boolean mStoreEnabled = false;
    private DataSource mDataSourceInstance = null;

    /**
     * Maps a request key (the ticket) to the view waiting for it; a view has at most one entry,
     * since TicketTrack drops its older entry before adding one and a cache hit removes it.
     */
    private HashMap<Object, ImageView> views = new HashMap<Object, ImageView>();

    private ImageLoader(DataSource ds) {
        mDataSourceInstance = ds;
        updateHandler = new Handler(Looper.getMainLooper());
    }

    private void enableMemoryCache(int size) {
        storedDrawables = new BitmapCache(size);
        mStoreEnabled = true;
    }
    
    public static Builder builder(DataSource ds) {
        return new Builder(new ImageLoader(ds));
    }

    public void loadImage(ImageView target, String picUrl) {
        SizeDrawableCollector tmp = null;
        if (storedDrawables != null) {
            tmp = storedDrawables.get(picUrl);
        }

        if (tmp != null) {
            // Dropping the view's pending ticket keeps an older download from replacing the cached
            // image when it finishes.
            synchronized (views) {
                views.values().remove(target);
            }
            setDrawableOnImage(target, tmp.getDrawable());
        } else {
            new TicketTrack(picUrl, target);
        }
    }

    public void loadImage(ImageView target, String picUrl, int w, int h) {
        SizeDrawableCollector tmp = null;
        if (storedDrawables != null) {
            tmp = storedDrawables.get(picUrl);
        }

        if (tmp != null) {
            synchronized (views) {
                views.values().remove(target);
            }
            setDrawableOnImage(target, tmp.getDrawable());
        } else {
            new TicketTrack(picUrl, target);
        }
    }

    public void loadImage(ImageView target, String picUrl, int srcDpi) {
        SizeDrawableCollector tmp = null;
        if (storedDrawables != null) {
            tmp = storedDrawables.get(picUrl);
        }

        if (tmp != null) {
            synchronized (views) {
                views.values().remove(target);
            }
            setDrawableOnImage(target, tmp.getDrawable());
        } else {
            new TicketTrack(picUrl, target, srcDpi);
        }
    }

    private void setDrawableOnImage(final ImageView iv, final Drawable d) {
        // ImageView must be changed on the main thread, so the update is posted there whatever
        // thread loadImage or a job callback runs on.
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                iv.setImageDrawable(d);
                iv.invalidate();
            }
        });
    }

    /**
     * Tracks one image request: the constructor registers it in views and as listener of the
     * request's future, and the callbacks hand the decoded drawable to the view that still holds
     * this ticket.
     */
    private class TicketTrack implements JobDoneListener<Response> {

        private int width;
        private int height;
        private final int sourceDensity;

        TicketTrack(String picUrl, ImageView v, int srcDpi) {
            sourceDensity = srcDpi;
            Request r = new Request(picUrl);
            FutureDataImpl<Response> tmp = null;
            synchronized (views) {
                // Issuing the request, replacing the view's old entry and adding the listener all
                // happen under the lock, so a callback on another thread cannot look up the ticket
                // before it is in views.
                tmp = (FutureDataImpl<Response>) mDataSourceInstance.makeRequest(v.getContext(), r);
                Object ticket = tmp.getKey();
                Set<Object> keys = views.keySet();
                Object toTick = null;
                for (Object obj : keys) {
                    ImageView iv = views.get(obj);
                    if (iv == v) {
                        toTick = obj;
                        break;
                    }
                }

                if (toTick != null) {
                    ImageView iv = views.remove(toTick);
                }

                // If another view was already waiting on the same key, put replaces it and only
                // this view gets the image.
                views.put(ticket, v);
                tmp.addListener(this);
            }
        }

        TicketTrack(String picUrl, ImageView v) {
            // Without an explicit value, the source density is the display's densityDpi.
            this(picUrl, v, v.getContext().getResources().getDisplayMetrics().densityDpi);
        }
        
        TicketTrack(String picUrl, ImageView v, int w, int h) {
            this(picUrl, v);
            width = w;
            height = h;
        } 

        @Override
        public boolean OnJobDone(FutureDataImpl<Response> future) {
            Object ticket = future.getKey();

            Response result = null;
            try {
                result = future.get();
            } catch (Exception e) {
                Log.e(TAG, "Getting result has caused an exception: ", e);
            }

            ImageView iv = null;
            synchronized (views) {
                // Removing under the lock claims the ticket; a null view means the view moved on
                // to another request or a cached image, and the result is dropped without being
                // cached.
                iv = views.remove(ticket);
            }

            if (iv != null && result != null) {
                String url = result.getUrl();
                Drawable d = null;
                try {
                    // OutOfMemoryError is caught so one oversized image only logs and leaves the
                    // view unchanged.
                    d = result.getDrawable(iv.getResources(), sourceDensity);
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "Error getting Image: " + url + " was too big.", e);
                    return true;
                }

                if (d == null) {
                    Log.e(TAG, "Error getting Image: " + url + " was NULL, with response code: " + result.getResponseCode());
                } else {
                    if (!(d instanceof BitmapDrawable)) {
                        Log.e(TAG, "Expected a bitmap drawable");
                    } else {
                        BitmapDrawable bd = (BitmapDrawable)d;
                        // Only BitmapDrawables are cached, because SizeDrawableCollector needs the
                        // bitmap to measure its size.
                        if (mStoreEnabled) {
                            SizeDrawableCollector sdc = new SizeDrawableCollector(bd);
                            storedDrawables.put(url, sdc);
                        }
                        setDrawableOnImage(iv, d);
                    }
                }
            }
            return true;
        }

        @Override
        public boolean OnJobCanceled(FutureDataImpl<Response> future) {
            synchronized (views) {
                Log.e(TAG, "Error happened on download for ticket: " + future.getKey());
                // Releases the view entry so the map does not keep views for failed downloads.
                views.remove(future.getKey());
            }
            return true;
        }
    }

    /************************************************************************
     * Accessory classes
     ************************************************************************/
    public static class Builder {

        private ImageLoader mInstance;
        private int mSize = DEFAULT_SIZE;
        private boolean mCacheEnabled = false;

        Builder(ImageLoader instance) {
            mInstance = instance;
        }

        /**
         * Setting a size also turns the cache on; enableCache alone keeps DEFAULT_SIZE.
         */
        public Builder setCacheSize(int size) {
            mSize      = size;
            mCacheEnabled = true;
            return this;
        }

        public Builder enableCache() {
            mCacheEnabled = true;
            return this;
        }

        public ImageLoader build() {
            if (mCacheEnabled) {
                mInstance.enableMemoryCache(mSize);
            }
            return mInstance;
        }
    }

    private static class SizeDrawableCollector {
        private BitmapDrawable d;
        private int sz;

        private SizeDrawableCollector(BitmapDrawable bd) {
            Bitmap bm = bd.getBitmap();
            // Bytes held by the pixels, e.g. 500x400 at 4 bytes per pixel is 2000 × 400 = 800,000,
            // so the default cache holds two such images before evicting the least recently used.
            sz = bm.getRowBytes() * bm.getHeight();
            d  = bd;
        }

        int getSize() {
            return sz;
        }

        BitmapDrawable getDrawable() {
            return d;
        }
    }

    private static class BitmapCache extends LruCache<String, SizeDrawableCollector> {

        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, SizeDrawableCollector value) {
            return value.getSize();
        }

    }
}
