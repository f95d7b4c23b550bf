/*
 * Implements ImageGetterHelper for picking an image with ACTION_PICK, and acts as loader callbacks
 * that copy images with no readable local path into a local file. getFile resolves the picked uri:
 * a readable DATA path is returned at once. gallery3d uris that expose a display name, and uris
 * the resolver cannot query, start a loader and first report downloadingPicassaFile.
 * onLoadFinished later delivers the file, and also a bitmap if getBitmap asked for one. onSave
 * stores isLoadingImage, uri, wantBitmap and the target size, the constructor restores them, and
 * onStart reattaches a pending load through initLoader, so a recreated host still gets the result.
 */
package com.inqbarna.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.util.Pair;

import com.inqbarna.datasource.util.ImageProcesing;
import com.inqbarna.loaders.IQLoader;
import com.inqbarna.utils.UtilsIO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class GalleryImageGetterHelper implements ImageGetterHelper, LoaderManager.LoaderCallbacks<File> {

    public static final String ARG_URI = "Uri";
    public static final String ARG_IS_LOADING_IMAGE = "isDownloadingPicassaFile";
    public static final String ARG_WANT_BITMAP = "bitmap";
    public static final String ARG_WIDTH = "width";
    public static final String ARG_HEIGHT = "height";

    /**
     * True from launching the loader until onLoadFinished has reported.
     */
    private boolean isLoadingImage = false;
    /**
     * Set by getBitmap; makes onLoadFinished decode and send a bitmap as well as the file.
     */
    private boolean wantBitmap = false;
    private Uri uri;
    private Context context;
    private ReceivePhotoListener listener;

    /**
     * Decode size for getBitmap and onLoadFinished; restored only when wantBitmap was saved as
     * true.
     */
    private int width = 0, height = 0;

    public GalleryImageGetterHelper(Context context, ReceivePhotoListener listener, Bundle saveInstanceState) {
        this.context = context;
        this.listener = listener;

        if (saveInstanceState != null) {
            isLoadingImage = saveInstanceState.getBoolean(ARG_IS_LOADING_IMAGE, false);
            // The uri is restored only when a load was pending, because onStart needs it to
            // reattach.
            if (isLoadingImage)
                uri = saveInstanceState.getParcelable(ARG_URI);

            wantBitmap = saveInstanceState.getBoolean(ARG_WANT_BITMAP, false);
            if (wantBitmap) {
                width = saveInstanceState.getInt(ARG_WIDTH);
                height = saveInstanceState.getInt(ARG_HEIGHT);
            }
        }
    }

    /**
     * Call with the host's LoaderManager after recreation; initLoader reconnects to an existing
     * loader with id 0 instead of starting a new copy.
     */
    public void onStart(LoaderManager lm) {
        if (isLoadingImage)
            initLoader(uri, lm);
    }

    @Override
    public Intent getCallingIntent(Context context) {
        Intent takePictureIntent = new Intent(
                Intent.ACTION_PICK);
        takePictureIntent.setType("image/*");

        return takePictureIntent;
    }

    @Override
    public void getBitmap(final Context context, int resultCode, Intent data, final ReceivePhotoListener listener, final LoaderManager lm, final int width, final int height) {
        if (resultCode == Activity.RESULT_OK) {

            wantBitmap = true;
            this.width = width;
            this.height = height;

            // While a loader runs, getFile is skipped; the pending load will send the bitmap
            // through onLoadFinished because wantBitmap is now set.
            if (!lm.hasRunningLoaders()) {
                getFile(context, resultCode, data, new ReceivePhotoListener() {

                    @Override
                    public void onFileReceived(Pair<StatusFile, File> result) {
                        // downloadingPicassaFile or unknowError gives a null bitmap now, and for a
                        // download the bitmap comes later from onLoadFinished; a successful file
                        // that exists is decoded immediately.
                        if (result.first == StatusFile.downloadingPicassaFile || result.first == StatusFile.unknowError) {
                            /*
                             *   Si la imagen está siendo descargada o ha habido un error,
                             * todavía no hay bitmap.
                             * */
                            listener.onBitmapReceived(new Pair<StatusFile, Bitmap>(result.first, null));
                        } else if (result.second != null && result.second.exists()) {
                            listener.onBitmapReceived(new Pair<StatusFile, Bitmap>(result.first, ImageProcesing.decodeFile(result.second, width, height)));
                        }

                    }

                    @Override
                    public void onBitmapReceived(Pair<StatusFile, Bitmap> result) {
                        // Do nothing
                    }
                } , lm);
            }
        } else {
            listener.onBitmapReceived(new Pair<StatusFile, Bitmap>(StatusFile.userCancel, (Bitmap) null));
        }
    }

    /**
     * restartLoader drops any earlier loader with id 0 and starts one for this uri; a null
     * LoaderManager throws.
     */
    private void launchLoader (Uri uri, LoaderManager lm) {
        this.uri = uri;

        if (lm != null) {
            isLoadingImage = true;
            lm.restartLoader(0, generateLoaderBundle(uri), this);

        } else throw new RuntimeException("loaderManager cannot be null");
    }

    /**
     * Unlike launchLoader, reuses an existing loader with id 0 and its result if one is running.
     */
    private void initLoader (Uri uri, LoaderManager lm) {
        this.uri = uri;

        if (lm != null) {
            isLoadingImage = true;
            lm.initLoader(0, generateLoaderBundle(uri), this);
        } else throw new RuntimeException("loaderManager cannot be null");
    }

    @Override
    public void getFile(Context context, int resultCode, Intent data, ReceivePhotoListener listener, LoaderManager lm) {
        this.listener = listener;

        // data is dereferenced before any check, so it must be non-null.
        Uri uri = data.getData();

        // Both listener and LoaderManager are required; otherwise a RuntimeException is thrown.
        if (listener != null && lm != null) {
            String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };

            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);

            // The authority is rewritten after the query, so the cursor reflects the original uri
            // while the later checks and the loader use the rewritten one.
            if (uri.toString().startsWith("content://com.android.gallery3d.provider")){
                uri = Uri.parse(uri.toString().replace("com.android.gallery3d", "com.google.android.gallery3d"));
            }

            String filePath;
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                // For these uris, a DISPLAY_NAME column starts a background copy; if the column is
                // absent, the uri is reported as unknowError.
                if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
                    int columnIndexName = cursor.getColumnIndex(filePathColumn[1]);
                    cursor.close();
                    if (columnIndexName != -1) {
                        launchLoader(uri, lm);
                        listener.onFileReceived(new Pair<StatusFile, File>(StatusFile.downloadingPicassaFile, (File) null));
                    } else {
                        listener.onFileReceived(new Pair<StatusFile, File>(StatusFile.unknowError, (File) null));
                    }
                } else {
                    // A local path that exists gives fileSuccessFull; otherwise unknowError is
                    // reported and still carries the File object.
                    filePath = cursor.getString(columnIndex);
                    cursor.close();

                    File file = new File(filePath);

                    if (file != null && file.exists()) {
                        listener.onFileReceived(new Pair<StatusFile, File>(StatusFile.fileSuccessFull, file));
                    } else {
                        listener.onFileReceived(new Pair<StatusFile, File>(StatusFile.unknowError, file));
                    }
                }
            } else {
                // If the resolver cannot query the uri, any non-empty uri is handed to the loader;
                // an empty or null uri is reported as unknowError.
                if (uri != null && uri.toString().length() > 0) {
                    launchLoader(uri, lm);
                    listener.onFileReceived(new Pair<StatusFile, File>(StatusFile.downloadingPicassaFile, (File) null));
                } else {
                    listener.onFileReceived(new Pair<StatusFile, File>(StatusFile.unknowError, (File) null));
                }

            }
        } else throw new RuntimeException("listener and loaderManager can not be null");
    }

    /**
     * The loader reads its source uri from this bundle in onCreateLoader.
     */
    private Bundle generateLoaderBundle (Uri uri) {
        Bundle b = new Bundle();
        b.putParcelable(ARG_URI, uri);
        return b;
    }

    public Bundle onSave (Bundle outState) {
        outState.putBoolean(ARG_IS_LOADING_IMAGE, isLoadingImage);
        outState.putParcelable(ARG_URI, uri);
        outState.putInt(ARG_HEIGHT, height);
        outState.putInt(ARG_WIDTH, width);

        outState.putBoolean(ARG_WANT_BITMAP, wantBitmap);

        return outState;
    }

    //Loader callback

    @Override
    public Loader<File> onCreateLoader(int id, Bundle arguments) {
        // Builds the loader from the bundle's uri and the helper's context, which works for both
        // restartLoader and initLoader.
        return new PicassaLoader(context, (Uri) arguments.getParcelable(ARG_URI));
    }

    @Override
    public void onLoadFinished(Loader<File> loader, File file) {
        loader.reset();
        // A null file, meaning the copy failed, is reported as unknowError, with a null bitmap if
        // one was wanted.
        StatusFile status = file != null ? StatusFile.fileSuccessFull : StatusFile.unknowError;
        listener.onFileReceived(new Pair<StatusFile, File>(status, file));
        if (wantBitmap) {
            listener.onBitmapReceived(new Pair<StatusFile, Bitmap>(status, file != null ? ImageProcesing.decodeFile(file, width, height) : null));
        }
        // Cleared only after reporting, so a host saved before this point will reattach the load
        // in onStart.
        isLoadingImage = false;
    }

    @Override
    public void onLoaderReset(Loader<File> loader) { }

    /**
     * Result states passed with each file or bitmap to ReceivePhotoListener.
     */
    public enum StatusFile {
        downloadingPicassaFile,
        fileSuccessFull,
        unknowError,
        userCancel
    }

    /**
     * Background loader that copies a uri's content into a fixed-name local file.
     */
    private static class PicassaLoader extends IQLoader<File> {

        private Context context;
        private Uri uri;

        public PicassaLoader(Context ctx, Uri uri) {
            super(ctx);
            context = ctx;
            this.uri = uri;
            Log.d("M", "Uri: " + uri.toString());
        }

        @Override
        protected File obtainInitialData() {
            return null;
        }

        @Override
        protected void onReleaseResources(File data) {

        }

        @Override
        protected void onRegisterDataObserver() {
            // Nothing to do
        }

        @Override
        protected void onUnregisterDataObserver() {
            // Nothing to do
        }

        @Override
        public File loadInBackground() {

            // Waits 5 seconds before copying.
            SystemClock.sleep(5000);
            // Fixed name, so every load overwrites the same file.
            return getFilePicassa(context, "image_file_name.jpg", uri);
        }

        public File getFilePicassa(Context context, String tag, Uri url) {
            File cacheDir;
            // Uses a folder on external storage when it is mounted, otherwise the app cache dir,
            // and creates the folder if missing.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED))
                cacheDir = new File(Environment.getExternalStorageDirectory(), ".OCFL311");
            else {
                cacheDir = context.getCacheDir();
            }
            if (!cacheDir.exists())
                cacheDir.mkdirs();

            File f = new File(cacheDir, tag);
            InputStream is = null;
            OutputStream os = null;
            try {

                // Content uris are opened through the ContentResolver; any other uri is opened
                // as a java.net.URL. A failure in either branch returns null.
                if("content".equals(url.getScheme())) {
                    is = context.getContentResolver().openInputStream(url);
                } else {
                    URL imageUrl = new URL(url.toString());
                    is = imageUrl.openStream();
                }

                os = new FileOutputStream(f);
                // On any exception while opening or copying, the method returns null instead of a
                // partial file.
                UtilsIO.copyStream(is, os);
                os.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                f = null;
            } finally {
                closeQuietly(is);
                closeQuietly(os);
            }
            return f;
        }

        /**
         * Swallows close errors, so a failed close in the finally block cannot replace the
         * returned result.
         */
        private static void closeQuietly(java.io.Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
        }

    }
    
}
