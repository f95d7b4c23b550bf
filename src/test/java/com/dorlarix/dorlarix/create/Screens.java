package com.dorlarix.dorlarix.create;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;

import com.dorlarix.dorlarix.TestServer;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the create-and-find tests: the device, and handing results between screens. */
final class Screens extends com.dorlarix.dorlarix.Screens {

    private Screens() {
    }

    /** The stub server, and the device's last known location (read by the LocationClient stand-in). */
    static void device() throws Exception {
        device(41.3851, 2.1734);
    }

    static void device(double latitude, double longitude) throws Exception {
        TestServer.get();
        deviceAt(latitude, longitude);
    }

    /** Hands a finished child's result back to the activity that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        shadowOf(parent).receiveResult(shadowOf(parent).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(child).getResultIntent());
        shadowOf(parent).getNextStartedActivityForResult();
        idle();
    }

    static void clickItem(final AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
