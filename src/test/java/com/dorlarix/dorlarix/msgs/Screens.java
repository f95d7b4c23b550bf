package com.dorlarix.dorlarix.msgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.TestUsers;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.drawer.DrawerActivity;
import com.dorlarix.dorlarix.drawer.DrawerAdapter;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Shared steps of the msgs tests: users on the stub server, the launcher, the drawer, waiting. */
final class Screens {

    static final String PW = "secret1";

    private Screens() {
    }

    static String mail(String who) {
        return who + System.nanoTime() + "@msgs.example";
    }

    static UserApi api() throws Exception {
        return TestUsers.userApi();
    }

    /** Signs in a registered user as the login screen does; returns the id. */
    static long logIn(String email) throws Exception {
        AuthUtils.saveOAuth(api().login(App.getInstance(), email, PW).get());
        long id = api().getUserProfile(App.getInstance(), "me").get().getId();
        AuthUtils.saveUserId(id);
        return id;
    }

    /** Registers fillers until the server's ids pass 127, where Longs compared with == differ. */
    static void idsAbove127() throws Exception {
        for (long id = TestUsers.signIn(mail("filler"), "Filler", PW); id < 128; id++) {
            TestUsers.register(mail("filler"), "Filler", PW);
        }
    }

    /** Bea and Al follow each other; Al also follows Cy, who does not follow back. */
    static final class Pair {
        final String alMail = mail("al"), beaMail = mail("bea"), cyMail = mail("cy");
        final long al, bea, cy;

        Pair() throws Exception {
            idsAbove127();
            cy = TestUsers.signIn(cyMail, "Cy Other", PW);
            bea = TestUsers.signIn(beaMail, "Bea Sender", PW);
            al = TestUsers.signIn(alMail, "Al Reader", PW);
            api().followUser(App.getInstance(), bea, "profile").get();
            api().followUser(App.getInstance(), cy, "profile").get();
            logIn(beaMail);
            api().followUser(App.getInstance(), al, "profile").get();
        }

        /** Bea writes to Al; Al is signed in afterwards. */
        void beaWrites(String text) throws Exception {
            logIn(beaMail);
            api().sendMessage(App.getInstance(), al, text, null, null, null).get();
            logIn(alMail);
        }
    }

    /** The launcher with a signed-in user goes to the main screen; its profile header loads. */
    static MainActivity mainScreen() throws Exception {
        WalkthroughActivity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(walkthrough).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(main.findViewById(R.id.profile_layout).findViewById(R.id.textView1)).length() > 0;
            }
        });
        return main;
    }

    /** Taps a drawer row and builds the screen it starts. */
    static <T extends Activity> T openFromDrawer(DrawerActivity from, DrawerAdapter.DrawerItem item, Class<T> screen) {
        ListView drawer = (ListView) from.findViewById(R.id.drawer_list);
        drawer.performItemClick(null, item.ordinal(), 0);
        return next(from, screen);
    }

    /** Builds the activity the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(screen.getSimpleName() + " was not started");
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for up to 10 s of background work. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    static Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        };
    }

    /** The row as the list draws it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The drawer row's count badge, "" when hidden. */
    static String badge(DrawerActivity screen, DrawerAdapter.DrawerItem item) {
        ListView drawer = (ListView) screen.findViewById(R.id.drawer_list);
        TextView pending = (TextView) row(drawer, item.ordinal()).findViewById(R.id.pending);
        return pending.getVisibility() == View.VISIBLE ? text(pending) : "";
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
