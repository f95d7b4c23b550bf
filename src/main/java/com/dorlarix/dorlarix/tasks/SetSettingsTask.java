/*
 * Calls UserApi.setSettings with only a Context and waits for it to finish, so the settings it
 * sends are not supplied by this task. Returns null on success, otherwise the failure as an
 * Exception.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class SetSettingsTask extends AsyncTask<Void, Void, Exception> {

    private final Context context;
    final UserApi userApi;

    public SetSettingsTask(Context context, UserApi userApi) {
        this.context = context;
        this.userApi = userApi;
    }

    @Override
    protected Exception doInBackground(Void... strings) {
        try {
            userApi.setSettings(context).get();
            return null;
        } catch (FutureExecutionException e) {
            return e.getCauseException();
        } catch (ExecutionException e) {
            e.printStackTrace();
            return new UnknowException();
        } catch (InterruptedException e) {
            // An interrupt propagates as an unchecked exception rather than as the returned value.
            throw new RuntimeException(e);
        }
    }
}
