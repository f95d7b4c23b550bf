package com.dorlarix.dorlarix.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AdapterView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.TestServer;
import com.dorlarix.dorlarix.TestUsers;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.fragments.CreateMeetupFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Shared steps of the create-and-find tests: the device, users, and moving between screens. */
final class Screens {

    /** The device's location, where the tests' meetups are made. */
    static double lat, lng;

    private Screens() {
    }

    /** The stub server, and the device's last known location (read by the LocationClient stand-in). */
    static void device() throws Exception {
        device(41.3851, 2.1734);
    }

    static void device(double latitude, double longitude) throws Exception {
        TestServer.get();
        lat = latitude;
        lng = longitude;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Signs in again as an already registered user. */
    static void logIn(String email, long id) throws Exception {
        AuthUtils.saveOAuth(TestUsers.userApi().login(App.getInstance(), email, "secret1").get());
        AuthUtils.saveUserId(id);
    }

    static MeetupApi meetupApi() throws Exception {
        CreateMeetupFragment fragment = new CreateMeetupFragment();
        App.getInstance().inject(fragment);
        Field field = CreateMeetupFragment.class.getDeclaredField("meetupApi");
        field.setAccessible(true);
        return (MeetupApi) field.get(fragment);
    }

    /** The launcher; a signed-in user is sent on to the main screen, which is returned. */
    static Activity launch() {
        return next(Robolectric.buildActivity(WalkthroughActivity.class).setup().get());
    }

    /** Builds the activity the given one started last. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands a finished child's result back to the activity that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        shadowOf(parent).receiveResult(shadowOf(parent).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(child).getResultIntent());
        shadowOf(parent).getNextStartedActivityForResult();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition gives a value (not null, not false), for up to 10 s. */
    static <T> T await(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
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
