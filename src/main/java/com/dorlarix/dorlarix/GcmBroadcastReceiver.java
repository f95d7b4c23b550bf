package com.dorlarix.dorlarix;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM pushes and hands them to {@link GcmIntentService} under a wake lock, which the
 * service releases with {@code completeWakefulIntent()}.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setComponent(new ComponentName(context, GcmIntentService.class));
        startWakefulService(context, intent);
        setResultCode(Activity.RESULT_OK);
    }
}
