package com.dorlarix.dorlarix.meetups;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.http.AndroidHttpClient;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.TestServer;
import com.dorlarix.dorlarix.TestUsers;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.MeetupActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.utils.PaginatedAdapter;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.robolectric.Robolectric;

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

    static final double LNG = -150.5;
    static final long HOUR = 3600 * 1000L;
    private static final AtomicInteger COUNT = new AtomicInteger();

    long me;
    /** Each test has its place, far from the others' meetups (the server lives as long as the class loader). */
    static double lat;

    @Before
    public void signIn() throws Exception {
        TestServer.get();
        me = TestUsers.signIn(email(), "Ann Me", "secret1");
        lat = -40.5 - COUNT.get();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(LNG);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static String email() {
        return "u" + COUNT.incrementAndGet() + "-" + System.nanoTime() + "@example.com";
    }

    /** Another user, registered and signed in on the stub server. */
    static class Other {
        final String token;
        final long id;

        Other(String fullName) throws Exception {
            String email = email();
            String location = http("POST", "api/user", null, "register[email]=" + enc(email) + "&register[fullname]="
                    + enc(fullName) + "&register[plainPassword]=pw");
            id = Long.parseLong(location.replaceAll(".*/", ""));
            String json = http("GET", "oauth/v2/token?grant_type=password&username=" + enc(email) + "&password=pw", null, null);
            token = json.replaceAll("(?s).*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        }
    }

    /** A meetup of the token's user at km kilometres north of the signed-in user; returns its id. */
    static long meetup(String token, String name, String type, long start, long end, double km, boolean approval) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        String location = http("POST", "api/meetup", token, "meetup[name]=" + enc(name) + "&meetup[type]=" + type
                + "&meetup[activity]=coffee&meetup[share]=everybody&meetup[requiresApproval]=" + (approval ? 1 : 0)
                + "&meetup[start]=" + enc(format.format(start)) + "&meetup[end]=" + enc(format.format(end))
                + "&meetup[venue][name]=" + enc("Cafe " + name) + "&meetup[venue][city]=Barcelona"
                + "&meetup[venue][latitude]=" + (lat + km / 111.2) + "&meetup[venue][longitude]=" + LNG);
        return Long.parseLong(location.replaceAll(".*/", ""));
    }

    static long meetup(String token, String name, String type) throws Exception {
        long now = System.currentTimeMillis();
        return meetup(token, name, type, now + HOUR, now + 2 * HOUR, 0.5, false);
    }

    static final String BOUNDARY = "b0undary";

    /** The token's user adds a photo to the meetup. */
    static void photo(String token, long meetup) throws Exception {
        http("POST", "api/meetup/" + meetup + "/photo", token, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; "
                + "name=\"image[file]\"; filename=\"p.jpg\"\r\nContent-Type: image/jpeg\r\n\r\njpeg\r\n--" + BOUNDARY + "--\r\n");
    }

    /** Sends the request; answers the body, or the Location header of a 201. */
    static String http(String method, String path, String token, String form) throws Exception {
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

    static ListView list(MainActivity main, int tab) throws Exception {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.tabs_pager);
        waitFor(() -> ((ListFragment) pager.getAdapter().instantiateItem(pager, tab)).getView() != null);
        return ((ListFragment) pager.getAdapter().instantiateItem(pager, tab)).getListView();
    }

    /** The texts of every row but the loading one (showing that would ask for the next page). */
    static List<String> rows(ListView list) {
        List<String> result = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (!(adapter instanceof PaginatedAdapter) || adapter.getItemViewType(i) != adapter.getViewTypeCount() - 1
                    || i < adapter.getCount() - 1) {
                result.addAll(texts(adapter.getView(i, null, list)));
            }
        }
        return result;
    }

    /** Opens the main screen and, from its leisure list, the named meetup. */
    static MeetupActivity openMeetup(String name) throws Exception {
        MainActivity main = openMain();
        final ListView list = list(main, 0);
        waitFor(() -> rows(list).contains(name));
        for (int i = 0; ; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(name)) {
                row.performClick();
                break;
            }
        }
        MeetupActivity meetup = follow(main, MeetupActivity.class);
        waitFor(() -> detail(meetup).getAdapter() != null);
        return meetup;
    }

    static ListView detail(MeetupActivity meetup) {
        return (ListView) meetup.findViewById(android.R.id.list);
    }

    /** A fresh view of the list's row, bound as the list binds it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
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
