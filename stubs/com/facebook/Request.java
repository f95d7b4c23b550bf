/*
 * Stand-in for the Facebook SDK's Request (Facebook can't be reached here): the friends request
 * answers, on the main thread, an empty list.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Request {

    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    private final GraphUserListCallback callback;

    private Request(GraphUserListCallback callback) {
        this.callback = callback;
    }

    public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
        return new Request(callback);
    }

    /**
     * Nothing is asked of Facebook, so the fields asked for make no difference.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new ArrayList<GraphUser>(), new Response());
            }
        });
    }
}
