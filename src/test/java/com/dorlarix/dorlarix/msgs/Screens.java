package com.dorlarix.dorlarix.msgs;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.TestServer;
import com.dorlarix.dorlarix.TestUsers;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.drawer.DrawerActivity;
import com.dorlarix.dorlarix.drawer.DrawerAdapter;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;

import java.util.List;
import java.util.Map;

/** Shared setup and steps of the msgs tests: two users who write to each other, the main screen, the drawer's badges. */
abstract class Screens extends com.dorlarix.dorlarix.Screens {

    Pair pair;

    @Before
    public void users() throws Exception {
        TestServer.get();
        pair = new Pair();
    }

    @After
    public void close() {
        closeAll();
    }

    /** Registers fillers until the server's ids pass 127, where Longs compared with == differ. */
    static void idsAbove127() throws Exception {
        for (long id = user("Filler"); id < 128; id++) {
            TestUsers.register(email(), "Filler", "secret1");
        }
    }

    /** Bea and Al follow each other; Al also follows Cy, who does not follow back. Al is signed in. */
    static final class Pair {
        final long al, bea, cy;
        private final String beaToken;

        Pair() throws Exception {
            idsAbove127();
            cy = user("Cy Other");
            bea = user("Bea Sender");
            beaToken = AuthUtils.getAccessToken();
            al = user("Al Reader");
            api().followUser(App.getInstance(), bea, "profile").get();
            api().followUser(App.getInstance(), cy, "profile").get();
            as(bea);
            api().followUser(App.getInstance(), al, "profile").get();
            as(al);
        }

        /** Bea writes to Al from her own device, without touching Al's signed-in app. */
        void beaWrites(String text) throws Exception {
            http("POST", "api/user/" + al + "/message", beaToken, "message[text]=" + enc(text));
        }

        /** The messages Al sent Bea that she has not read yet, as her app fetches them. */
        List<Map<String, Object>> beaReads() throws Exception {
            return new ObjectMapper().readValue(http("PATCH", "api/user/me/message/" + al, beaToken, null), List.class);
        }
    }

    /** The launcher with a signed-in user goes to the main screen; its profile header loads. */
    static MainActivity mainScreen() throws Exception {
        MainActivity main = openMain();
        waitFor(() -> text(main.findViewById(R.id.profile_layout).findViewById(R.id.textView1)).length() > 0);
        return main;
    }

    /** The drawer row's count badge, "" when hidden. */
    static String badge(DrawerActivity screen, DrawerAdapter.DrawerItem item) {
        ListView drawer = (ListView) screen.findViewById(R.id.drawer_list);
        TextView pending = (TextView) row(drawer, item.ordinal()).findViewById(R.id.pending);
        return pending.getVisibility() == View.VISIBLE ? text(pending) : "";
    }
}
