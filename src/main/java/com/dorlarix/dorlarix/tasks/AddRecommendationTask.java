/*
 * Posts a review text and a vote for one id through UserApi on the AsyncTask worker thread, and
 * blocks until the request ends. The result is null on success, otherwise the exception to report.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class AddRecommendationTask extends AsyncTask<Void, Void, Exception> {
    private final Context context;
    final UserApi userApi;

    private String review;
    private Long id;
    private int vote;

    public AddRecommendationTask(Context context, UserApi userApi, String review, long id, int vote) {
        this.context = context;
        this.userApi = userApi;
        this.review = review;
        this.id = id;
        this.vote = vote;
    }

    @Override
    protected Exception doInBackground(Void... params) {
        Exception e = null;
        try {
            userApi.addRecommendation(context, id, review, vote).get();
        } catch (FutureExecutionException ee) {
            // A FutureExecutionException is unwrapped to the failure it carries. Any other
            // execution failure becomes a generic UnknowException.
            e = ee.getCauseException();
        } catch (ExecutionException ee) {
            e = new UnknowException();
            ee.printStackTrace();
        } catch (InterruptedException ee) {
            // Interruption is rethrown unchecked instead of being returned as a result.
            throw new RuntimeException(ee);
        }
        return e;
    }
}
