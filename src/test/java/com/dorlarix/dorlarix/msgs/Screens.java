package com.dorlarix.dorlarix.msgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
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

import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import java.util.concurrent.Callable;

/** Shared steps of the msgs tests: users on the stub server, the launcher, the drawer, waiting. */
final class Screens {

    static final String PW = "secret1";

    /** Screens built by a test; closed after it, so their receivers hear no later test's broadcasts. */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    static <T extends Activity> T build(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        OPEN.add(controller);
        return controller.setup().get();
    }

    static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        OPEN.clear();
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

    /** Bea and Al follow each other; Al also follows Cy, who does not follow back. Al is signed in. */
    static final class Pair {
        final String alMail = mail("al"), beaMail = mail("bea"), cyMail = mail("cy");
        final long al, bea, cy;
        private final String beaToken;

        Pair() throws Exception {
            idsAbove127();
            cy = TestUsers.signIn(cyMail, "Cy Other", PW);
            bea = TestUsers.signIn(beaMail, "Bea Sender", PW);
            beaToken = AuthUtils.getAccessToken();
            al = TestUsers.signIn(alMail, "Al Reader", PW);
            api().followUser(App.getInstance(), bea, "profile").get();
            api().followUser(App.getInstance(), cy, "profile").get();
            logIn(beaMail);
            api().followUser(App.getInstance(), al, "profile").get();
            logIn(alMail);
        }

        /** Bea writes to Al from her own device, without touching Al's signed-in app. */
        void beaWrites(String text) throws Exception {
            HttpPost post = new HttpPost(System.getProperty(StubServer.API_URL_PROPERTY) + "api/user/" + al + "/message");
            post.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("message[text]", text)), "UTF-8"));
            asBea(post);
        }

        /** The messages Al sent Bea that she has not read yet, as her app fetches them. */
        List<Map<String, Object>> beaReads() throws Exception {
            return new ObjectMapper().readValue(asBea(new HttpPatch(System.getProperty(StubServer.API_URL_PROPERTY)
                    + "api/user/me/message/" + al)), List.class);
        }

        private String asBea(HttpRequestBase request) throws Exception {
            request.addHeader("Authorization", "Bearer " + beaToken);
            AndroidHttpClient client = AndroidHttpClient.newInstance("msgs");
            try {
                return EntityUtils.toString(client.execute(request).getEntity());
            } finally {
                client.close();
            }
        }
    }

    /** The launcher with a signed-in user goes to the main screen; its profile header loads. */
    static MainActivity mainScreen() throws Exception {
        WalkthroughActivity walkthrough = build(WalkthroughActivity.class, null);
        final MainActivity main = build(MainActivity.class, shadowOf(walkthrough).getNextStartedActivity());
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
        return build(screen, intent);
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

    /** A small picture, as a camera or gallery would leave it. */
    static File png(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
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
