package com.dorlarix.dorlarix.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.PeopleActivity;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.drawer.DrawerAdapter;
import com.dorlarix.dorlarix.TestServer;
import com.dorlarix.dorlarix.TestUsers;
import com.dorlarix.dorlarix.apis.UpdateUserParams;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared setup for the people tests: the stub server, users made through the app's API, a device location. */
abstract class PeopleBase {

    private static final AtomicInteger serial = new AtomicInteger(), origins = new AtomicInteger();
    /** The device's location; each test gets its own, so users of other tests are farther. */
    static double lat, lon;

    @Before
    public void serverAndLocation() throws Exception {
        TestServer.get();
        lat = -60 + origins.incrementAndGet();
        lon = 2.1734;
        LocationManager manager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static Context ctx() {
        return App.getInstance();
    }

    static UserApi api() throws Exception {
        return TestUsers.userApi();
    }

    /** Registers and signs in a new user named name; the app is then signed in as that user. */
    static long user(String name) throws Exception {
        String email = "p" + serial.incrementAndGet() + "-" + System.nanoTime() + "@example.com";
        long id = TestUsers.signIn(email, name, "secret1");
        emails.put(id, email);
        return id;
    }

    private static final java.util.Map<Long, String> emails = new java.util.HashMap<>();

    /** Signs in again as a user made by user(). */
    static void as(long id) throws Exception {
        AuthUtils.saveOAuth(api().login(ctx(), emails.get(id), "secret1").get());
        AuthUtils.saveUserId(id);
    }

    /** The signed-in user shares a location km kilometres north of the device. */
    static void locate(double km) throws Exception {
        api().updateUser(ctx(), new UpdateUserParams().setPosition(lat + km / 111.0, lon)).get();
    }

    /** The launcher, signed in, hands over to the main screen. */
    static MainActivity home() {
        return next(Robolectric.buildActivity(WalkthroughActivity.class).setup().get(), MainActivity.class);
    }

    /** The people screen, from the main screen's drawer. */
    static PeopleActivity people() {
        MainActivity main = home();
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (drawer.getItemAtPosition(i) == DrawerAdapter.DrawerItem.People) {
                drawer.performItemClick(drawer.getChildAt(i), i, i);
            }
        }
        return next(main, PeopleActivity.class);
    }

    /** The own profile, from the drawer's profile header. */
    static UserActivity myProfile() {
        MainActivity main = home();
        main.findViewById(R.id.profile_layout).performClick();
        return next(main, UserActivity.class);
    }

    /** Builds the activity that from started last, checking its type. */
    static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Writes a small PNG, as a camera or gallery would hold. */
    static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lays a view out on a 480x800 screen, so a list makes its rows. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The views of a type under root, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** One of the stub server's per-user sets (following, hidden, flagged, blocked, visitors...). */
    @SuppressWarnings("unchecked")
    static java.util.Collection<Long> server(long userId, String set) throws Exception {
        return (java.util.Collection<Long>) field(serverUsers().get(userId), set);
    }

    @SuppressWarnings("unchecked")
    static java.util.Map<Long, Object> serverUsers() throws Exception {
        return (java.util.Map<Long, Object>) field(field(TestServer.get(), "backend"), "users");
    }

    private static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until the condition holds, for up to 10 s. */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Boolean ok;
            try {
                ok = condition.call();
            } catch (RuntimeException e) {
                ok = false;
            }
            if (Boolean.TRUE.equals(ok)) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out");
            }
            Thread.sleep(20);
        }
    }

    static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The shown texts under view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
