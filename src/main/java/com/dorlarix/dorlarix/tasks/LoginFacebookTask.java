/*
 * Logs in with a Facebook access token on a background thread. It blocks on the UserApi future,
 * stores the returned OAuth through AuthUtils, then starts a profile update. The task's result is
 * null on success, or the cause unwrapped from a FutureExecutionException.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UpdateUserParams;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.OAuth;

public class LoginFacebookTask extends AsyncTask<Void, Void, Exception> {

    private final Context context;
    private final UserApi userApi;
    private final String accessToken;

    public LoginFacebookTask(Context context, UserApi userApi, String accessToken) {
        this.context = context;
        this.userApi = userApi;
        this.accessToken = accessToken;
    }

    @Override
    protected Exception doInBackground(Void... strings) {
        try {
            OAuth oAuth = userApi.facebookLogin(context, accessToken).get();
            AuthUtils.saveOAuth(oAuth);

            // Fire-and-forget update; the result is not awaited
            UpdateUserParams updateUserParams = new UpdateUserParams();
            userApi.updateUser(context, updateUserParams);

            return null;
        } catch (FutureExecutionException e) {
            return e.getCauseException();
        } catch (InterruptedException e) {
            // An interruption is rethrown unchecked, so it escapes doInBackground instead of
            // becoming the returned result.
            throw new RuntimeException(e);
        }
    }

}
