package com.dorlarix.dorlarix.premium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.dorlarix.billing.util.IabHelper;
import com.dorlarix.dorlarix.TestServer;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.billing.UserProductManagerService;
import com.dorlarix.dorlarix.utils.InternalMessaging;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** Shared setup: the stub server, an unpaid billing stand-in, a signed-in start. */
abstract class Screens extends com.dorlarix.dorlarix.Screens {

    @Before
    public void server() throws Exception {
        TestServer.get();
        IabHelper.testPurchases = null;
    }

    @After
    public void unpaid() {
        IabHelper.testPurchases = null;
    }

    /** Signs a new user in and opens the launcher, which goes on to the main screen. */
    static MainActivity start(String name) throws Exception {
        user(name + " Example");
        return openMain();
    }

    /** Clicks the button until its screen has what it needs and answers with a dialog. */
    static AlertDialog dialogFrom(final View button) throws Exception {
        ShadowAlertDialog.reset();
        waitFor(() -> {
            button.performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Runs the next UserProductManagerService request with the given action, as the system would,
     * and waits for the user-updated broadcast it ends with.
     */
    static void runPurchaseService(Activity from, String action) throws Exception {
        idle();
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedService();
        } while (!intent.getAction().endsWith(action));
        final AtomicInteger updates = new AtomicInteger();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent received) {
                updates.incrementAndGet();
            }
        };
        LocalBroadcastManager.getInstance(from).registerReceiver(receiver, new IntentFilter(InternalMessaging.USER_UPDATED));
        Robolectric.buildService(UserProductManagerService.class, intent).create().startCommand(0, 1);
        waitFor(() -> updates.get() > 0);
        LocalBroadcastManager.getInstance(from).unregisterReceiver(receiver);
    }
}
