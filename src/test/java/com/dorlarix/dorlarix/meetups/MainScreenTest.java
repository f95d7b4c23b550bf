/*
 * A Robolectric test of the main screen's navigation drawer, action menu and first-run interests
 * prompt, after seeding the stub server and the preferences. It sets a job and company, has
 * another user send one message and stores a notification count. It then waits until the header,
 * the badges and the prompt have all appeared. Finally it clicks each drawer row, each menu item
 * and the header in turn, and checks through the activity shadow which activity each one starts.
 */
package com.dorlarix.dorlarix.meetups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.AboutActivity;
import com.dorlarix.dorlarix.activities.ActivityActivity;
import com.dorlarix.dorlarix.activities.CreateMeetupActivity;
import com.dorlarix.dorlarix.activities.DiaryActivity;
import com.dorlarix.dorlarix.activities.EditInterestsActivity;
import com.dorlarix.dorlarix.activities.FeedBackActivity;
import com.dorlarix.dorlarix.activities.LegalActivity;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.MainSettingsActivity;
import com.dorlarix.dorlarix.activities.MessageActivity;
import com.dorlarix.dorlarix.activities.NotificationActivity;
import com.dorlarix.dorlarix.activities.PeopleActivity;
import com.dorlarix.dorlarix.activities.PremiumActivity;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.authenticator.AuthUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's drawer, its badges and menu, and the first-run interests prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MeetupScreens {

    @Test
    public void drawerHeaderBadgesRowsAndInterestsPrompt() throws Exception {
        // The job and company feed the header's second line, which reads "Engineer at Acme".
        http("POST", "api/user/" + me, AuthUtils.getAccessToken(), "user[job]=Engineer&user[company]=Acme");
        // One message from Bob gives the messages row (drawer row 4) an unread badge of 1.
        http("POST", "api/user/" + me + "/message", new Other("Bob Writer").token, "message[text]=hi");
        // The notifications row takes its badge from this preference, so row 5 shows 3.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putInt("notifications_count", 3).commit();

        final MainActivity main = openMain();
        final View header = main.findViewById(R.id.profile_layout);
        final ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        // The profile, the interests prompt and the message count arrive separately, so the test
        // waits for all three.
        waitFor(() -> "Engineer at Acme".equals(((TextView) header.findViewById(R.id.textView2)).getText().toString())
                && ShadowDialog.getLatestDialog() != null && texts(row(drawer, 4)).contains("1"));
        assertEquals("Ann Me", ((TextView) header.findViewById(R.id.textView1)).getText().toString());
        assertEquals(Arrays.asList("Notifications", "3"), texts(row(drawer, 5)));
        // Diary has no badge, so its row shows only its title.
        assertEquals(Arrays.asList("Diary"), texts(row(drawer, 6)));

        // No interests yet: the prompt leads to the interests editor.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(main, EditInterestsActivity.class);

        // Drawer positions 0 to 6 in order; null marks row 1, whose click starts no activity.
        Class<?>[] rows = {PremiumActivity.class, null, PeopleActivity.class, ActivityActivity.class,
                MessageActivity.class, NotificationActivity.class, DiaryActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // The view argument is null, so only the position reaches the click listener.
            drawer.performItemClick(null, i, 0);
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only its own click's intent, or null when none was started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(rows[i] == null ? null : rows[i].getName(), next == null ? null : next.getComponent().getClassName());
        }
        int[] items = {R.id.action_create_meetup, R.id.action_settings, R.id.action_about, R.id.action_feedback, R.id.action_legal};
        Class<?>[] screens = {CreateMeetupActivity.class, MainSettingsActivity.class, AboutActivity.class,
                FeedBackActivity.class, LegalActivity.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns true only when the activity handled the item.
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Clicking the profile header opens the user screen.
        header.performClick();
        assertEquals(UserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // None of these clicks closed the main screen.
        assertFalse(main.isFinishing());
    }

}
