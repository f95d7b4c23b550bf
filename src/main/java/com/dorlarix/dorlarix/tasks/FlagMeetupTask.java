/*
 * Flags one meetup by id through MeetupApi and waits for the call on the worker thread. The task
 * yields null on success or the exception to report, which AsyncTask passes to onPostExecute on
 * the main thread.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class FlagMeetupTask extends AsyncTask<String, Void, Exception> {
    private final MeetupApi meetupApi;
    private final Context context;
    private final long id;

    public FlagMeetupTask(Context context, MeetupApi meetupApi, long id) {
        this.meetupApi = meetupApi;
        this.context = context;
        this.id = id;
    }

    @Override
    protected Exception doInBackground(String... params) {
        Exception e = null;

        try {
            meetupApi.flagMeetup(context, id).get();
        } catch (FutureExecutionException ee) {
            // A FutureExecutionException is unwrapped to the exception it carries. Other execution
            // failures become an UnknowException.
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
