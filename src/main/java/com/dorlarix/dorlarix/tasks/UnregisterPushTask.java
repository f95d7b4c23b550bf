/*
 * Sends a user update whose only field set here is the GCM token, an empty string. It uses the
 * updateUser overload that also takes the access token given to the constructor.
 * ExecutionException and InterruptedException are only printed, and the result is always null.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.apis.UpdateUserParams;
import com.dorlarix.dorlarix.apis.UserApi;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

public class UnregisterPushTask extends AsyncTask<Void, Void, Void> {

    @Inject
    UserApi userApi;
    private final Context context;
    private final String accessToken;

    public UnregisterPushTask(Context context, String accessToken) {
        this.context = context.getApplicationContext();
        this.accessToken = accessToken;
        // Dependency injection fills userApi here, in the constructor, because doInBackground
        // reads that field.
        App.getInstance().inject(this);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            UpdateUserParams userParams = new UpdateUserParams();
            userParams.setGcmToken("");
            userApi.updateUser(context, userParams, accessToken).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
