package com.dorlarix.dorlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.http.AndroidHttpClient;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.drawer.DrawerActivity;
import com.dorlarix.dorlarix.drawer.DrawerAdapter;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The steps the tests share: users on the stub server, the device's place, building and following
 * screens, waiting on the main looper, and reading what a screen shows. An area's helpers extend it.
 */
public class Screens {

    /** Screens built by a test; closeAll() closes them, so their receivers hear no later test's broadcasts. */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    private static final Map<Long, String> EMAILS = new HashMap<>();
    private static int users;
    /** The device's location, set by deviceAt. */
    public static double lat, lng;

    protected Screens() {
    }

    // ------------------------------------------------------------------------------------ users

    /** An address no other user of the run has. */
    public static String email() {
        return "u" + (++users) + "-" + System.nanoTime() + "@example.com";
    }

    /** Registers and signs in a new user (password secret1); the app is then signed in as that user. */
    public static long user(String fullName) throws Exception {
        String email = email();
        long id = TestUsers.signIn(email, fullName, "secret1");
        EMAILS.put(id, email);
        return id;
    }

    /** Signs in again as a user made by user(). */
    public static void as(long id) throws Exception {
        AuthUtils.saveOAuth(api().login(App.getInstance(), EMAILS.get(id), "secret1").get());
        AuthUtils.saveUserId(id);
    }

    public static UserApi api() throws Exception {
        return TestUsers.userApi();
    }

    /** The signed-in user as the server has it now. */
    public static User me() throws Exception {
        return api().getUserProfile(App.getInstance(), "me").get();
    }

    /** The stub server's users by id (reflection into its backend). */
    @SuppressWarnings("unchecked")
    public static Map<Long, Object> serverUsers() throws Exception {
        return (Map<Long, Object>) TestUsers.injected(TestUsers.injected(TestServer.get(), "backend"), "users");
    }

    public static final String BOUNDARY = "b0undary";

    /** Sends the request as the token's user (none if null); answers the body, or the Location header of a 201. */
    public static String http(String method, String path, String token, String form) throws Exception {
        RequestBuilder request = RequestBuilder.create(method).setUri(TestServer.get().getBaseUrl() + path);
        if (token != null) {
            request.addHeader("Authorization", "Bearer " + token);
        }
        if (form != null) {
            // A body starting with the boundary is multipart; any other is a url-encoded form.
            StringEntity entity = new StringEntity(form, "UTF-8");
            entity.setContentType(form.startsWith("--" + BOUNDARY) ? "multipart/form-data; boundary=" + BOUNDARY
                    : "application/x-www-form-urlencoded");
            request.setEntity(entity);
        }
        try (CloseableHttpClient client = AndroidHttpClient.newInstance("tests");
             CloseableHttpResponse response = client.execute(request.build())) {
            int status = response.getStatusLine().getStatusCode();
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
            assertTrue(method + " " + path + ": " + status + " " + body, status < 300);
            return status == 201 ? response.getFirstHeader("Location").getValue() : body;
        }
    }

    public static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    // ----------------------------------------------------------------------------------- device

    /** Sets the device's last known location (what the LocationClient stand-in reads). */
    public static void deviceAt(double latitude, double longitude) {
        lat = latitude;
        lng = longitude;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** A small picture, as a camera or gallery would leave it. */
    public static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // ---------------------------------------------------------------------------------- screens

    public static <T extends Activity> T build(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        OPEN.add(controller);
        return controller.setup().get();
    }

    public static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        OPEN.clear();
    }

    /** Builds the activity the given one started next, which must be of the given class; idles before and after. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = build(screen, intent);
        idle();
        return activity;
    }

    /** Builds the activity the given one started next, of whatever class. */
    public static Activity next(Activity from) throws Exception {
        idle();
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing started", intent);
        return next(from, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
    }

    /** The launcher, for a signed-in user, hands over to the main screen. */
    public static MainActivity openMain() {
        return next(build(WalkthroughActivity.class, null), MainActivity.class);
    }

    /** Taps a drawer row and builds the screen it starts. */
    public static <T extends Activity> T openFromDrawer(DrawerActivity from, DrawerAdapter.DrawerItem item, Class<T> screen) {
        ((ListView) from.findViewById(R.id.drawer_list)).performItemClick(null, item.ordinal(), 0);
        return next(from, screen);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition gives a value (not null, not false), for up to 10 s of
     * background work; a RuntimeException counts as not yet.
     */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        RuntimeException error = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            try {
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
            } catch (RuntimeException e) {
                error = e;
            }
        }
        throw new AssertionError("timed out", error);
    }

    // ------------------------------------------------------------------------------------ views

    /** The list has an adapter with count rows. */
    public static Callable<Boolean> rows(final ListView list, final int count) {
        return () -> list.getAdapter() != null && list.getAdapter().getCount() == count;
    }

    /** A fresh view of the list's row, bound as the list binds it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The shown texts under a view, in layout order (the view need not be attached). */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                result.add(text(view));
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The views of a type under root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** The first view of a type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        List<T> found = views(root, type);
        return found.isEmpty() ? null : found.get(0);
    }
}
