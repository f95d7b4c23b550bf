/*
 * Logs in with email and password off the main thread, waits for the resulting OAuth and persists
 * it with AuthUtils.saveOAuth. The result is null on success, the underlying cause of a
 * FutureExecutionException, or an UnknowException for other execution failures. An interrupt is
 * rethrown as a RuntimeException.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.OAuth;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class LoginTask extends AsyncTask<String, Void, Exception> {

    private final Context context;
    private final UserApi userApi;
    private String email;
    private String password;

    public LoginTask(Context context, UserApi userApi, String email, String password) {
        this.userApi = userApi;
        // Only the application context is kept, so the task holds no reference to the calling
        // Activity or any other short-lived context.
        this.context = context.getApplicationContext();
        this.email = email;
        this.password = password;
    }

    @Override
    protected Exception doInBackground(String... strings) {
        try {
            OAuth oAuth = userApi.login(context, email, password).get();
            AuthUtils.saveOAuth(oAuth);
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
