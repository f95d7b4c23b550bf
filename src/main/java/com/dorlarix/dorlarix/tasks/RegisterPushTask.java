/*
 * Gets a GCM registration id through GcmHelper and sends it to the server as the user's GCM token,
 * waiting for the update to finish. The four checked failures it catches are only printed, and the
 * task always yields null, so callers get no error signal. The UserApi field is filled by
 * dependency injection in the constructor.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.gcm.GcmHelper;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.apis.UpdateUserParams;
import com.dorlarix.dorlarix.apis.UserApi;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

public class RegisterPushTask extends AsyncTask<Void, Void, Void> {

    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private final Context context;
    @Inject
    UserApi userApi;

    public RegisterPushTask(Context context){
        this.context = context.getApplicationContext();
        // Populates userApi from the app's object graph; the field is package-visible so the
        // generated injector can assign it before doInBackground reads it.
        App.getInstance().inject(this);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        GcmHelper gcmHelper = new GcmHelper(SENDER_ID);

        try {
            String gcmToken = gcmHelper.getRegistrationId(context);

            UpdateUserParams updateUserParams = new UpdateUserParams();
            updateUserParams.setGcmToken(gcmToken);

            userApi.updateUser(context, updateUserParams).get();
        } catch (GcmHelper.GoogleServicesNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

}
