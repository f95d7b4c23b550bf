/*
 * Likes or unlikes a comment on a meetup, as chosen by the like flag, through MeetupApi, and waits
 * for the call on the worker thread. Null means success; otherwise the exception to report is
 * returned. MeetupApi is not a constructor argument here but is injected from the application
 * graph.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

public class LikeMeetupCommentTask extends AsyncTask<String, Void, Exception> {
    /**
     * Package-private so the injector in this package can assign it.
     */
    @Inject MeetupApi meetupApi;

    private final Context context;
    private final long meetupId;private final long commentId;
    private final boolean like;

    public LikeMeetupCommentTask(Context context, long meetupId, long commentId, boolean like) {
        // Injection runs first in the constructor, so meetupApi is set before execute can reach
        // doInBackground.
        App.getInstance().inject(this);

        this.context = context;
        this.meetupId = meetupId;
        this.commentId = commentId;
        this.like = like;
    }

    @Override
    protected Exception doInBackground(String... params) {
        Exception e = null;

        try {
            meetupApi.likeMeetupComment(context, meetupId, commentId, like).get();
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
