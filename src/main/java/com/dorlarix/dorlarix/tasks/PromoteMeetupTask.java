/*
 * Asks MeetupApi to promote the meetup with the given id, blocking until the call finishes and
 * discarding its value. Returns null when it succeeds; otherwise the failure comes back as an
 * Exception, unwrapped from a FutureExecutionException or replaced by an UnknowException.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class PromoteMeetupTask extends AsyncTask<Void, Void, Exception> {

    private final Context context;
    final MeetupApi meetupApi;
    final long meetupId;

    /**
     * The parameter named userApi is the MeetupApi that gets stored in meetupApi.
     */
    public PromoteMeetupTask(Context context, MeetupApi userApi, long meetupId) {
        this.context = context;
        meetupApi = userApi;
        this.meetupId = meetupId;
    }

    @Override
    protected Exception doInBackground(Void... strings) {
        try {
            meetupApi.promoteMeetup(context, meetupId).get();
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
