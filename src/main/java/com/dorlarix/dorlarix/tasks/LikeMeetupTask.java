/*
 * Sets the like state of one meetup by id to the like flag through MeetupApi, and blocks the
 * worker thread until the request ends. The result is null on success or the exception to report.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class LikeMeetupTask extends AsyncTask<String, Void, Exception> {
    private final MeetupApi meetupApi;
    private Context context;
    private long id;
    private boolean like;

    public LikeMeetupTask(Context context, MeetupApi meetupApi, long id, boolean like) {
        this.meetupApi = meetupApi;
        this.context = context;
        this.id = id;
        this.like = like;
    }

    @Override
    protected Exception doInBackground(String... params) {
        Exception e = null;

        try {
            meetupApi.likeMeetUp(context, id, like).get();
        } catch (FutureExecutionException ee) {
            // The carried exception is returned instead of its wrapper. Other execution failures
            // become UnknowException, and interruption is rethrown unchecked.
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
