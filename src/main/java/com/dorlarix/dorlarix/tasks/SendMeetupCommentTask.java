/*
 * Posts a text comment to a meetup through MeetupApi and blocks until the request completes. Both
 * the meetup id and the comment are fixed at construction, and any Strings passed to execute() are
 * ignored. The result is null on success, or the failure as an Exception.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class SendMeetupCommentTask extends AsyncTask<String, Void, Exception> {

    private final Context context;
    private final MeetupApi meetupApi;
    private final long meetupId;
    private final String comment;

    public SendMeetupCommentTask(Context context, MeetupApi meetupApi, long meetupId, String comment) {
        this.context = context;
        this.meetupApi = meetupApi;
        this.meetupId = meetupId;
        this.comment = comment;
    }

    @Override
    protected Exception doInBackground(String... strings) {
        try {
            // The call's return value is discarded; only completion or failure matters here.
            meetupApi.sendMeetupComment(context, meetupId, comment).get();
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
