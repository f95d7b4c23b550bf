/*
 * Stand-in for the Facebook SDK's Session (Facebook sign-in can't be reached here): a session
 * opens at once, with no login screen, holding the token from the "facebook.token" system property
 * or else one made for this install. The stub server takes that token as the user's Facebook
 * identity.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;

    private final String accessToken;

    private Session(String accessToken) {
        this.accessToken = accessToken;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("facebook_stand_in", Context.MODE_PRIVATE);
        String installId = prefs.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", installId).commit();
        }
        activeSession = new Session(System.getProperty("facebook.token", "fb-token-" + installId));
        if (callback != null) {
            callback.call(activeSession, SessionState.OPENED, null);
        }
        return activeSession;
    }

    public boolean isOpened() {
        return true;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * There is no login screen whose result could come back.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
