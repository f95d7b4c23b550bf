/*
 * Sends a Message to its recipient by unpacking it into the sendMessage arguments: recipient,
 * text, latitude, longitude and image Uri. It then waits for completion and returns null on
 * success, or the failure as an Exception.
 */
package com.dorlarix.dorlarix.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.inqbarna.datasource.FutureExecutionException;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.Message;
import com.dorlarix.dorlarix.exceptions.UnknowException;

import java.util.concurrent.ExecutionException;

public class SendMessageTask extends AsyncTask<Void, Void, Exception> {

    private final Context context;
    final UserApi userApi;
    private Message message;

    public SendMessageTask(Context context, UserApi userApi, Message message) {
        this.context = context;
        this.userApi = userApi;
        this.message = message;
    }

    @Override
    protected Exception doInBackground(Void... strings) {
        try {
            // The Message getters are read only when doInBackground runs, not at construction, so
            // any change made to the object before then is what gets sent.
            userApi.sendMessage(context, message.getTo(), message.getText(), message.getLatitude(), message.getLongitude(), message.getUriImage()).get();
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
