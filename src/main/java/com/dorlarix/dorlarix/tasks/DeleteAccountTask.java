/*
 * Requests account deletion through UserApi and waits for it on the worker thread. The result is
 * null on success, or the exception to report.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class DeleteAccountTask extends AsyncTask<String, Void, Exception> {
    private final UserApi userApi;
    private final Context context;

    public DeleteAccountTask(Context context, UserApi userApi) {
        this.userApi = userApi;
        // Only the application context is kept, so the running task holds no reference to the
        // caller's own context, such as an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Exception doInBackground(String... params) {
        Exception e = null;

        try {
            userApi.deleteAccount(context).get();
        } catch (FutureExecutionException ee) {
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
