/*
 * Sets attendance for one meetup id to the attend flag through MeetupApi, and waits for the call
 * on the worker thread. Null means success; otherwise the exception to report is returned. The
 * String parameters passed to execute are ignored.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class AttendMeetupTask extends AsyncTask<String, Void, Exception> {
    private final MeetupApi meetupApi;
    private Context context;
    private long id;
    private boolean attend;

    public AttendMeetupTask(Context context, MeetupApi meetupApi, long id, boolean attend) {
        this.meetupApi = meetupApi;
        this.context = context;
        this.id = id;
        this.attend = attend;
    }

    @Override
    protected Exception doInBackground(String... params) {
        Exception e = null;

        try {
            meetupApi.attendMeetUp(context, id, attend).get();
        } catch (FutureExecutionException ee) {
            e = ee.getCauseException();
        } catch (ExecutionException ee) {
            // Failures other than FutureExecutionException become a generic UnknowException, while
            // interruption is rethrown unchecked.
            e = new UnknowException();
            ee.printStackTrace();
        } catch (InterruptedException ee) {
            throw new RuntimeException(ee);
        }

        return e;
    }
}
