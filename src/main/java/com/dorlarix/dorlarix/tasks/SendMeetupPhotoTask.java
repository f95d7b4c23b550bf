/*
 * Sends the photo identified by the given Uri to a meetup through MeetupApi.sendMeetupPhoto and
 * waits for that future. Returns null when it completes, the cause of a FutureExecutionException,
 * or an UnknowException for any other ExecutionException.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class SendMeetupPhotoTask extends AsyncTask<String, Void, Exception> {

    private final Context context;
    private final MeetupApi meetupApi;
    private final long meetupId;
    /**
     * The Uri is handed to the API as it is; this class never opens or reads it.
     */
    private final Uri uri;

    public SendMeetupPhotoTask(Context context, MeetupApi meetupApi, long meetupId, Uri uri) {
        this.context = context;
        this.meetupApi = meetupApi;
        this.meetupId = meetupId;
        this.uri = uri;
    }

    @Override
    protected Exception doInBackground(String... strings) {
        try {
            meetupApi.sendMeetupPhoto(context, meetupId, uri).get();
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
