/*
 * Stand-in for the Flurry analytics agent (not served here): sessions are not reported anywhere.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
