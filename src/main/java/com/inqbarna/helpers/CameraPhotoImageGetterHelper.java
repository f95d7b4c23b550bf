/*
 * Implements ImageGetterHelper for taking a photo with the camera app and returning it through
 * ReceivePhotoListener as a file or a decoded bitmap. getCallingIntent stores the start time in a
 * static field and, on most devices, inserts an empty MediaStore row whose uri it passes as the
 * capture output. When the result arrives, getFile first checks the newest external image and
 * accepts it if it was taken after that start time. Otherwise it falls back to the stored uri, or
 * to the result intent's data uri, and resolves it to a file path. getBitmap wraps getFile and
 * decodes the file to the requested size, while onSave and the constructor carry the uri across
 * instance state.
 */
package com.inqbarna.helpers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.util.Pair;

import com.inqbarna.datasource.util.ImageProcesing;
import com.inqbarna.helpers.GalleryImageGetterHelper.StatusFile;

import java.io.File;
import java.util.Date;

public class CameraPhotoImageGetterHelper implements ImageGetterHelper {

    public static final String ARG_URI = "UriCamera";
    public static final String ARG_WIDTH = "width";
    public static final String ARG_HEIGHT = "height";

    private Uri uri;
    private Context context;
    private ReceivePhotoListener listener;

    /**
     * Static, so it outlives a recreated helper within the process; it is not written to the
     * bundle, so after the process restarts it is null and getFile always takes the uri fallback.
     */
    private static Date dateCameraIntentStarted = null;

    public CameraPhotoImageGetterHelper(Context context, ReceivePhotoListener listener, Bundle saveInstanceState) {
        // Restores the uri written by onSave.
        if (saveInstanceState != null) {
            uri = saveInstanceState.getParcelable(ARG_URI);
        }
    }

    @Override
    public Intent getCallingIntent(Context context) {

        //guardamos la fecha para comprobar despues si la foto que obtenemos
        //realmente es una foto nueva
        dateCameraIntentStarted = new Date();
        // Clears any uri from an earlier capture; on devices that skip the insert it stays null,
        // so getFile falls back to the result intent's data.
        uri = null;

        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        String manufacturer = Build.MANUFACTURER.toLowerCase();
        String model = Build.MODEL;
        Log.d("M", "Manufacturer and model: " + manufacturer + ", " + model);

        //en samsung (salvo Nexus) y sony no hacemos el insert en el MediaProvider
        if ((!manufacturer.contains("samsung") || model.contains("Nexus")) && !manufacturer.contains("sony")) {
            Log.d("M", "No soy samsung de mierder!!!");
            //hacemos el insert en el MediaProvider
            String values = System.currentTimeMillis() + ".jpg";

            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Images.Media.TITLE, values);

            // Kept in the field so getFile can resolve it after capture or delete it on cancel.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        return takePictureIntent;
    }

    @Override
    public void getBitmap(final Context context, int resultCode, Intent data, final ReceivePhotoListener listener, final LoaderManager lm, final int width, final int height) {
        // A non-OK result is reported as userCancel with a null bitmap without calling getFile.
        if (resultCode == Activity.RESULT_OK) {
            getFile(context, resultCode, data, new ReceivePhotoListener() {

                @Override
                public void onFileReceived(Pair<StatusFile, File> result) {
                    // unknowError gives a null bitmap; any other status with an existing file
                    // gives the decoded bitmap; a status with a missing file calls the listener
                    // not at all.
                    if (result.first == StatusFile.unknowError) {
                        listener.onBitmapReceived(new Pair<StatusFile, Bitmap>(result.first, null));
                    } else
                    if (result.second != null && result.second.exists())
                        listener.onBitmapReceived(new Pair<StatusFile, Bitmap>(result.first, ImageProcesing.decodeFile(result.second, width, height)));
                }

                @Override
                public void onBitmapReceived(Pair<StatusFile, Bitmap> result) {
                    // Do nothing
                }
            } , lm);
        } else {
            listener.onBitmapReceived(new Pair<StatusFile, Bitmap>(StatusFile.userCancel, (Bitmap) null));
        }
    }

    /**
     * Returns the file at the DATA path of the uri's first row, or null for a null uri; the query
     * must return at least one row.
     */
    public File uri2File (Context context, Uri uri) {

        String[] largeFileProjection = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN
        };
        String largeFileSort = MediaStore.Images.ImageColumns._ID + " DESC";

        File photoFile = null;

        if (uri != null) {
            Cursor myCursor = context.getContentResolver().query(uri, largeFileProjection, null, null, largeFileSort);
            myCursor.moveToFirst();

            String largeImagePath = myCursor.getString(myCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
            myCursor.close();
            photoFile = new File(largeImagePath);
        }

        return photoFile;
    }

    @Override
    public void getFile(Context context, int resultCode, Intent data, ReceivePhotoListener listener, LoaderManager lm) {
        if (resultCode == Activity.RESULT_OK) {
            File photoFile;

            String[] largeFileProjection = {
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.ORIENTATION,
                    MediaStore.Images.ImageColumns.DATE_TAKEN,
            };
            String largeFileSort = MediaStore.Images.ImageColumns._ID + " DESC";

            //nos hacemos un myCursor para obtener la imagen tomada con la camara:
            Cursor myCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, largeFileProjection, null, null, largeFileSort);
            try {
            myCursor.moveToFirst();

            String largeImagePath = myCursor.getString(myCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));

            photoFile = new File(largeImagePath);

            //Comprobamos el DATE_TAKEN de la foto para saber que la hemos sacado ahora
            Date dateOfPicture = new Date(myCursor.getLong(myCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN)));

            // The image is accepted only if its file exists and its DATE_TAKEN is strictly after
            // the start time, e.g. start 1000 ms and taken 1500 ms passes, taken 900 ms falls
            // back.
            if (photoFile != null && photoFile.exists() && dateOfPicture!=null && dateCameraIntentStarted != null && dateOfPicture.after(dateCameraIntentStarted)) {
             /*
             * Si tenemos largeImagePath y dateOfPicture after dateCameraIntentStarted hemos hecho una nueva
             * foto y ya estaba en el Media Provider!
              * */
                listener.onFileReceived(new Pair<StatusFile, File>(StatusFile.fileSuccessFull, photoFile));
            } else {
                /*
                 * Si no hemos entrado en el if, tenemos que pasar por el Uri
                 * que tenemos almacenado en una variable global.
                **/
                if (uri == null) {
                    // The result intent may be null when the camera wrote to EXTRA_OUTPUT; the
                    // exception is caught and the uri stays null.
                    try {
                        uri = data.getData();
                    } catch (Exception  ex) {
                        Log.d("M","el intent es null");
                    }
                }
                if (uri != null) {
                    photoFile = uri2File(context,uri);
                    // A uri whose path does not exist on disk is reported as unknowError with a
                    // null file.
                    if (photoFile != null && photoFile.exists())
                        listener.onFileReceived(new Pair<StatusFile, File>(StatusFile.fileSuccessFull, photoFile));
                    else
                        listener.onFileReceived(new Pair<StatusFile, File>(StatusFile.unknowError, (File) null));
                } else {
                    Log.d("M", "URI IS NULL");
                    listener.onFileReceived(new Pair<StatusFile, File>(StatusFile.unknowError, (File) null));
                }
            }

            } finally {
                // Closes the cursor on every path through the try, including when the listener
                // throws.
                if (myCursor != null)
                    myCursor.close();
            }
        } else {
            /*
             *   Si se cancela la foto debemos borrar el uri
             * que se crea antes del intent, si no hacemos ésto permanecerá
             * en el Media Provider.
             * */
            if (uri != null)
                context.getContentResolver().delete(uri, null, null);

            // After the cleanup, a cancel is reported as userCancel with a null file.
            listener.onFileReceived(new Pair<StatusFile, File>(StatusFile.userCancel, (File) null));
        }
    }

    /**
     * Only the uri is saved; the start date lives in the static field instead.
     */
    public Bundle onSave(Bundle outState) {
        outState.putParcelable(ARG_URI, uri);
        return outState;
    }
    
}
