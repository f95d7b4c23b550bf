/*
 * Logs in against the LinkedIn endpoint: waits for the login future, stores the OAuth via
 * AuthUtils, then sends a freshly built UpdateUserParams with no fields set. Returns null on
 * success and the unwrapped cause for a FutureExecutionException. Any other ExecutionException
 * becomes a new UnknowException, and an interrupt is rethrown as a RuntimeException.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UpdateUserParams;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.OAuth;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class LoginLinkedinTask extends AsyncTask<Void, Void, Exception> {

    private final Context context;
    private final UserApi userApi;
    private final String accessToken;

    public LoginLinkedinTask(Context context, UserApi userApi, String accessToken) {
        this.context = context;
        this.userApi = userApi;
        this.accessToken = accessToken;
    }

    @Override
    protected Exception doInBackground(Void... strings) {
        try {
            OAuth oAuth = userApi.linkedinLogin(context, accessToken).get();
            AuthUtils.saveOAuth(oAuth);

            // Fire-and-forget update; the result is not awaited
            UpdateUserParams updateUserParams = new UpdateUserParams();
            userApi.updateUser(context, updateUserParams);

            return null;
        } catch (FutureExecutionException e) {
            return e.getCauseException();
        } catch (ExecutionException e) {
            e.printStackTrace();
            return new UnknowException();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

}
