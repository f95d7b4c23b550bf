package com.inqbarna.gcm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Gets the GCM registration id and caches it in SharedPreferences together with the app version
 * code it was obtained under.
 */
public class GcmHelper {

    public static class GoogleServicesNotFoundException extends Exception {
        private static final long serialVersionUID = 1L;

        public GoogleServicesNotFoundException() {
            super("No valid Google Play Services APK found.");
        }
    }
    
    private static final String TAG = "GCM Helper";
    
    private static final String PROPERTY_REG_ID = "gcm_registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    
    private final String senderId;
    
    /**
     * @param senderId The sender id used to register on the GCM service
     */
    public GcmHelper(String senderId) {
        this.senderId = senderId;
    }
    
    /**
     * Obtain the registration id, reusing the stored one while the app version
     * has not changed, or registering again otherwise.
     * 
     * @param context Context to get the id from
     * @return The obtained registration id
     * @throws GoogleServicesNotFoundException If the google play services was not found on the
     *         device.
     * @throws IOException If fails to access the Google Cloud Services.
     */
    public String getRegistrationId(Context context) throws GoogleServicesNotFoundException, IOException {
        // Checked first, so a device without Play services never gets a cached id back.
        if (!isGooglePlayServicesAvailable(context)) {
            throw new GoogleServicesNotFoundException();
        }
        
        String regid = getPreviuslyRegistedRegistrationId(context);
        // Empty means nothing is stored or the version changed. GoogleCloudMessaging.register
        // blocks on the network, so this method must not run on the main thread.
        if (regid.isEmpty()) {
            regid = register(context);
        }
        
        return regid;
    }

    /**
     * Handle the possible dialog when you are not able to get the result of the 
     * {@link GcmHelper#getRegistrationId(Context)}.
     * 
     * Probably you will need to call show() on the returned dialog.
     * 
     * @param requestCode To be passed to the given dialog when the
     *   {@link Activity#onActivityResult(int, int, android.content.Intent)}
     *   is called.
     * @return The error dialog, or null if the error is not user recoverable. This follows
     *   the {@link GooglePlayServicesUtil#getErrorDialog(int, Activity, int)} response.
     * @throws IllegalStateException If no registration problem was found
     */
    public static Dialog createDialogDowloadGoogleServices(Activity activity, int requestCode) {
        // Call only after getRegistrationId failed with GoogleServicesNotFoundException; when
        // services are available this throws. Returns null for errors the user cannot fix.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode == ConnectionResult.SUCCESS) {
            throw new IllegalStateException();
        }
        
        Dialog dialog = null;
        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
            dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, requestCode);
        }
        
        return dialog;
    }

    /**
     * Checks if the play services are properly installed.
     */
    private boolean isGooglePlayServicesAvailable(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 
                ConnectionResult.SUCCESS;
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The id and the version are written in one commit, so a later read always compares the id
        // against the version it was registered under.
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     *
     * @return The previously saved registration id, if it was sent and there is still a
     *   match between the saved version code and the current one. Empty string otherwise
     */
    private String getPreviuslyRegistedRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            registrationId = "";
        } else {
            // Check if app was updated; if so, it must clear the registration ID
            // since the existing regID is not guaranteed to work with the new
            // app version.
            int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
            int currentVersion = getAppVersion(context);
            if (registeredVersion != currentVersion) {
                Log.i(TAG, "App version changed.");
                registrationId = "";
            }
        }
        
        return registrationId;
    }
    
    /**
     * Registers on GCM service and stores the registration ID in
     * {@code SharedPreferences}.
     * @throws IOException If the registration fails
     */
    private String register(Context context) throws IOException {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String regid = gcm.register(senderId);
        storeRegistrationId(context, regid);
        
        return regid;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        // The file is named after the class's simple name and opened in private mode. Renaming the
        // class loses the stored id and forces a new registration.
        return context.getSharedPreferences(
                GcmHelper.class.getSimpleName(), 0);
    }
    
}
