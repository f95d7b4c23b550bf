/*
 * Stand-in for Crashlytics (not served here): nothing is reported.
 */
package com.crashlytics.android;

import android.content.Context;

public final class Crashlytics {

    public static void start(Context context) {
    }

    public static void logException(Throwable throwable) {
    }
}
