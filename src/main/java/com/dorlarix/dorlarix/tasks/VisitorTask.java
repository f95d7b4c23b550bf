/*
 * Calls UserApi.addVisitor with the given user id and waits for it in the background.
 * ExecutionException and InterruptedException are only printed, and the task always returns null.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.apis.UserApi;

import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

public class VisitorTask extends AsyncTask<Void, Void, Void> {

    @Inject
    UserApi userApi;
    private final Context context;
    private final long userId;

    public VisitorTask(Context context, long userId){
        this.context = context.getApplicationContext();
        this.userId = userId;
        // Fills the injected userApi field before the task can run.
        App.getInstance().inject(this);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            userApi.addVisitor(context, userId).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

}
