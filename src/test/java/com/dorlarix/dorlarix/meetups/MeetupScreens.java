package com.dorlarix.dorlarix.meetups;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.TestServer;
import com.dorlarix.dorlarix.TestUsers;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared setup for the main screen and meetup tests: a signed-in user at a known place, other users
 * and their meetups made straight through the stub server's HTTP API, and waiting for the screens.
 */
abstract class MeetupScreens {

    static final double LAT = 41.3851, LNG = 2.1734;
    static final long HOUR = 3600 * 1000L;
    private static final AtomicInteger COUNT = new AtomicInteger();

    long me;

    @Before
    public void signIn() throws Exception {
        TestServer.get();
        me = TestUsers.signIn(email(), "Ann Me", "secret1");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static String email() {
        return "u" + COUNT.incrementAndGet() + "-" + System.nanoTime() + "@example.com";
    }

    /** Registers another user and returns its access token. */
    static String other(String fullName) throws Exception {
        String email = email();
        http("POST", "api/user", null, "register[email]=" + enc(email) + "&register[fullname]=" + enc(fullName)
                + "&register[plainPassword]=pw");
        String json = http("GET", "oauth/v2/token?grant_type=password&username=" + enc(email) + "&password=pw", null, null);
        return json.replaceAll("(?s).*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
    }

    /** A meetup of the token's user at km kilometres north of the signed-in user; returns its id. */
    static long meetup(String token, String name, String type, long start, long end, double km, boolean approval) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        String location = http("POST", "api/meetup", token, "meetup[name]=" + enc(name) + "&meetup[type]=" + type
                + "&meetup[activity]=coffee&meetup[share]=everybody&meetup[requiresApproval]=" + (approval ? 1 : 0)
                + "&meetup[start]=" + enc(format.format(start)) + "&meetup[end]=" + enc(format.format(end))
                + "&meetup[venue][name]=" + enc("Cafe " + name) + "&meetup[venue][city]=Barcelona"
                + "&meetup[venue][latitude]=" + (LAT + km / 111.2) + "&meetup[venue][longitude]=" + LNG);
        return Long.parseLong(location.replaceAll(".*/", ""));
    }

    static long meetup(String token, String name, String type) throws Exception {
        long now = System.currentTimeMillis();
        return meetup(token, name, type, now + HOUR, now + 2 * HOUR, 0.5, false);
    }

    /** Sends the request; answers the body, or the Location header of a 201. */
    static String http(String method, String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.get().getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        assertTrue(method + " " + path + ": " + status + " " + body, status < 300);
        return status == 201 ? c.getHeaderField("Location") : body.toString("UTF-8");
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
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
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The main screen as the launcher opens it for a signed-in user. */
    static MainActivity openMain() {
        WalkthroughActivity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        Intent intent = shadowOf(walkthrough).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown texts under a view, in order. */
    static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        collect(view, result);
        return result;
    }

    private static void collect(View view, List<String> result) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), result);
            }
        }
    }
}
