/*
 * Fetches settings through UserApi on the worker thread and waits for the request. The result only
 * reports success as null, or failure as an exception.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class GetSettingsTask extends AsyncTask<Void, Void, Exception> {
    private final Context context;
    final UserApi userApi;

    public GetSettingsTask(Context context, UserApi userApi) {
        this.context = context;
        this.userApi = userApi;
    }

    @Override
    protected Exception doInBackground(Void... params) {
        Exception e = null;
        try {
            // The value from get() is not used; this task only cares whether the call completes.
            userApi.getSettings(context).get();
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
