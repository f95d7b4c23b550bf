package com.dorlarix.dorlarix.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.dorlarix.billing.util.IabHelper;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.TestServer;
import com.dorlarix.dorlarix.TestUsers;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.billing.UserProductManagerService;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.utils.InternalMessaging;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared setup: the stub server, an unpaid billing stand-in, a signed-in start. */
abstract class Screens {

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
        TestUsers.signIn(name + "@example.com", name + " Example", "secret1");
        Activity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        return next(walkthrough, MainActivity.class);
    }

    /** Builds the next activity the given one started, which must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for up to ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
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

    /** The signed-in user as the server has it now. */
    static User me() throws Exception {
        return TestUsers.userApi().getUserProfile(App.getInstance(), "me").get();
    }
}
