/*
 * Submits a forgot-password request for the given email through UserApi and waits for it on the
 * worker thread. The result is null on success or the exception to report. The String parameters
 * passed to execute are ignored, since the email comes from the constructor.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class ForgotPasswordTask extends AsyncTask<String, Void, Exception> {
    private final UserApi userApi;
    private Context context;
    private String email;

    public ForgotPasswordTask(Context context, UserApi userApi, String email) {
        this.userApi = userApi;
        this.context = context;
        this.email = email;
    }

    @Override
    protected Exception doInBackground(String... params) {
        Exception e = null;

        try {
            userApi.forgotPassword(context, email).get();
        } catch (FutureExecutionException ee) {
            // Returns the exception carried by FutureExecutionException. Other execution failures
            // become UnknowException.
            e = ee.getCauseException();
        } catch (ExecutionException ee) {
            e = new UnknowException();
            ee.printStackTrace();
        } catch (InterruptedException ee) {
            throw new RuntimeException(ee);
        }

        return e;
    }
}
