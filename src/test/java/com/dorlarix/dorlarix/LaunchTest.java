/*
 * Checks where the launcher leads, depending on whether a user is signed in. Each test starts the
 * stub server first, builds WalkthroughActivity through its full lifecycle setup, and reads the
 * outcome from fragment tags, views, isFinishing and the shadow's next started activity.
 */
package com.dorlarix.dorlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher: the walkthrough for a new user, the main screen for a signed-in one. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void server() throws Exception {
        // The first call starts the server and sets the URL properties before any activity or API
        // call reads them; later calls return the same server.
        TestServer.get();
    }

    @Test
    public void newUserSeesTheWalkthrough() {
        WalkthroughActivity activity = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fragmentLoginSocial"));
        assertNotNull(activity.findViewById(R.id.login));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signedInUserGoesToTheMainScreen() throws Exception {
        // Signing in stores the token and user id before the launcher is built; with them set, the
        // test expects the launcher to finish at once and start MainActivity.
        TestUsers.signIn("dora@example.com", "Dora Example", "secret1");
        WalkthroughActivity activity = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TABS_TAG"));
    }
}
