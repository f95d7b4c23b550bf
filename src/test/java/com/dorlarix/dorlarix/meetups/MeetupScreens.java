package com.dorlarix.dorlarix.meetups;

import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.Screens;
import com.dorlarix.dorlarix.TestServer;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.MeetupActivity;
import com.dorlarix.dorlarix.utils.PaginatedAdapter;

import org.junit.Before;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared setup for the main screen and meetup tests: a signed-in user at a known place, other users
 * and their meetups made straight through the stub server's HTTP API, and waiting for the screens.
 */
abstract class MeetupScreens extends Screens {

    static final double LNG = -150.5;
    static final long HOUR = 3600 * 1000L;
    private static final AtomicInteger COUNT = new AtomicInteger();

    long me;

    /** Each test has its place, far from the others' meetups (the server lives as long as the class loader). */
    @Before
    public void signIn() throws Exception {
        TestServer.get();
        me = user("Ann Me");
        deviceAt(-40.5 - COUNT.incrementAndGet(), LNG);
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
            String json = http("POST", "oauth/v2/token", null, "grant_type=password&username=" + enc(email) + "&password=pw");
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

    /** The token's user adds a photo to the meetup. */
    static void photo(String token, long meetup) throws Exception {
        http("POST", "api/meetup/" + meetup + "/photo", token, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; "
                + "name=\"image[file]\"; filename=\"p.jpg\"\r\nContent-Type: image/jpeg\r\n\r\njpeg\r\n--" + BOUNDARY + "--\r\n");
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
        row(list, name).performClick();
        MeetupActivity meetup = next(main, MeetupActivity.class);
        waitFor(() -> detail(meetup).getAdapter() != null);
        return meetup;
    }

    /** The first row that shows the text. */
    static View row(ListView list, String text) {
        for (int i = 0; ; i++) {
            View row = row(list, i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
    }

    static ListView detail(MeetupActivity meetup) {
        return (ListView) meetup.findViewById(android.R.id.list);
    }
}
