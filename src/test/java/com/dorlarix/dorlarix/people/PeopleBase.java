package com.dorlarix.dorlarix.people;

import android.content.Context;
import android.view.View;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.Screens;
import com.dorlarix.dorlarix.TestServer;
import com.dorlarix.dorlarix.TestUsers;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.PeopleActivity;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.apis.UpdateUserParams;
import com.dorlarix.dorlarix.drawer.DrawerAdapter;

import org.junit.Before;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared setup for the people tests: the stub server, users made through the app's API, a device location. */
abstract class PeopleBase extends Screens {

    private static final AtomicInteger origins = new AtomicInteger();

    /** Each test gets its own device location, so users of other tests are farther. */
    @Before
    public void serverAndLocation() throws Exception {
        TestServer.get();
        deviceAt(-60 + origins.incrementAndGet(), 2.1734);
    }

    static Context ctx() {
        return App.getInstance();
    }

    /** The signed-in user shares a location km kilometres north of the device. */
    static void locate(double km) throws Exception {
        api().updateUser(ctx(), new UpdateUserParams().setPosition(lat + km / 111.0, lng)).get();
    }

    /** The people screen, from the main screen's drawer. */
    static PeopleActivity people() {
        return openFromDrawer(openMain(), DrawerAdapter.DrawerItem.People, PeopleActivity.class);
    }

    /** The own profile, from the drawer's profile header. */
    static UserActivity myProfile() {
        MainActivity main = openMain();
        main.findViewById(R.id.profile_layout).performClick();
        return next(main, UserActivity.class);
    }

    /** Lays a view out on a 480x800 screen, so a list makes its rows. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** One of the stub server's per-user sets (following, hidden, flagged, blocked, visitors...). */
    @SuppressWarnings("unchecked")
    static Collection<Long> server(long userId, String set) throws Exception {
        return (Collection<Long>) TestUsers.injected(serverUsers().get(userId), set);
    }

    /** Idles the main looper ten times over 200 ms, for background work that shows nothing to wait for. */
    static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(20);
        }
    }
}
