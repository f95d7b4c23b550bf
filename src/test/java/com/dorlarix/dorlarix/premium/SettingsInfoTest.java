/*
 * Drives the settings screen and the about, legal and feedback screens through the main screen's
 * options menu. The settings test writes one preference locally, waits for the screen to show the
 * server's value instead, unticks another box and then reads the server's copy back through the
 * app's API call. The menu test walks three items to their screens, checks each screen's linked
 * text, and then checks that help starts a browser intent.
 */
package com.dorlarix.dorlarix.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.AboutActivity;
import com.dorlarix.dorlarix.activities.FeedBackActivity;
import com.dorlarix.dorlarix.activities.LegalActivity;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.MainSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings and the information screens, from the drawer's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsInfoTest extends Screens {

    /** The settings screen's row for a preference key. */
    static CheckBox box(MainSettingsActivity settings, String key) {
        // Rows are found by a view tag equal to the preference key. If no row carries the key,
        // this returns null, and the isChecked or performClick call in the tests then throws a
        // NullPointerException.
        return (CheckBox) settings.getWindow().getDecorView().findViewWithTag(key);
    }

    static MainSettingsActivity openSettings(MainActivity main) {
        // The click goes through the activity's shadow, which fires the options item directly.
        // next is then given the settings class to get the screen this click opened.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return next(main, MainSettingsActivity.class);
    }

    @Test
    public void settingsLoadFromTheServerAndSaveChanges() throws Exception {
        MainActivity main = start("sal");
        // False is stored before the screen opens, so the wait below can pass only after the
        // screen has ticked the box from a value that did not come from this local write.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("new_follows", false).commit();
        final MainSettingsActivity settings = openSettings(main);
        waitFor(() -> box(settings, "new_follows").isChecked());

        box(settings, "likes_publication").performClick();
        assertFalse(box(settings, "likes_publication").isChecked());
        // What the server now holds, read back into the preferences through the app's own call.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // The wait repeats the fetch until it succeeds and the stored value reads false. This
        // covers the time the untick takes to reach the server.
        waitFor(() -> api().getSettings(main).get() && !prefs.getBoolean("likes_publication", true));
        // new_follows was forced to false at the start but is true after the fetch, so the fetch
        // replaced it with the server's value.
        assertTrue(prefs.getBoolean("new_follows", false));
    }

    @Test
    public void aboutLegalFeedbackAndHelpFromTheDrawerMenu() throws Exception {
        MainActivity main = start("ina");
        int[] items = {R.id.action_about, R.id.action_legal, R.id.action_feedback};
        Class<?>[] screens = {AboutActivity.class, LegalActivity.class, FeedBackActivity.class};
        // Index i ties items, screens and texts together; each text is looked for in the first
        // child of that screen's content view.
        String[] texts = {"http://app.example", "privacy-policy", "feedback@app.example"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            // All three classes are cast to AboutActivity, so asSubclass throws ClassCastException
            // for any screen that does not extend it.
            AboutActivity screen = (AboutActivity) next(main, screens[i].asSubclass(AboutActivity.class));
            View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(((TextView) content).getText().toString().contains(texts[i]));
            // getUrls lists the URL spans, so the text must hold a link and not just contain the
            // address.
            assertTrue(((TextView) content).getUrls().length > 0);
        }
        shadowOf(main).clickMenuItem(R.id.action_help);
        // Help opens no app screen; it starts a VIEW intent on the support page.
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("http://app.example/support", help.getDataString());
    }
}
