/*
 * Requests a password reset for the given email and waits for the API to answer. Success yields
 * null; a FutureExecutionException yields its cause, any other ExecutionException a fresh
 * UnknowException, and an interrupt is rethrown unchecked.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class ResetPasswordTask extends AsyncTask<String, Void, Exception> {

    private final Context context;
    private final UserApi userApi;
    private String email;

    public ResetPasswordTask(Context context, UserApi userApi, String email) {
        this.userApi = userApi;
        // Only the application context is retained, not the caller's own context.
        this.context = context.getApplicationContext();
        this.email = email;
    }

    @Override
    protected Exception doInBackground(String... strings) {
        try {
            userApi.resetPassword(context, email).get();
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
