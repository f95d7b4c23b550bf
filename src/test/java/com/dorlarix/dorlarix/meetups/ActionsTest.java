/*
 * Exercises meetup actions against the stub server: hide, flag and block from the main list's
 * overflow popup, attend and delete from a row, and share, map and meet again from a meetup
 * screen. Tests create other users and their meetups with MeetupScreens helpers, drive the UI,
 * then check both the visible rows and what the server returns through http(). menu() and
 * confirm() carry a popup choice through to its confirmation dialog.
 */
package com.dorlarix.dorlarix.meetups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.MeetupActivity;
import com.dorlarix.dorlarix.authenticator.AuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Hide, flag, block, delete; share, map and meet again. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest extends MeetupScreens {

    @Test
    public void hideFlagAndBlockFromTheList() throws Exception {
        Other bob = new Other("Bob Owner"), carl = new Other("Carl Blocked");
        meetup(bob.token, "Hidden", "leisure");
        meetup(bob.token, "Flagged", "leisure");
        meetup(carl.token, "Blocked", "leisure");
        MainActivity main = openMain();
        final ListView list = list(main, 0);
        // Blocked is the last meetup created, so the other two should already be in the list
        // before any action starts.
        waitFor(() -> rows(list).contains("Blocked"));

        // The hidden row leaves the list as soon as the dialog is confirmed, while its removal
        // from the server's nearby listing is waited for.
        menu(main, list, "Hidden", 0, R.string.Hide_meetup);
        assertFalse(rows(list).contains("Hidden"));
        waitFor(() -> !nearby().contains("Hidden"));
        menu(main, list, "Flagged", 1, R.string.Flag_meetup);
        // Flagging keeps the meetup in the list, unlike hiding.
        assertTrue(rows(list).contains("Flagged"));
        // Blocking acts on the owner, so the server's nearby listing must lose that user's meetup.
        menu(main, list, "Blocked", 2, R.string.Block_user);
        waitFor(() -> !nearby().contains("Blocked"));
        // None of the three actions may show a toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerDeletesWhereOthersAttend() throws Exception {
        meetup(AuthUtils.getAccessToken(), "Mine", "leisure");
        long now = System.currentTimeMillis(), theirs = meetup(new Other("Bob Owner").token, "Theirs", "leisure",
                now + HOUR, now + 2 * HOUR, 0.5, true);
        MainActivity main = openMain();
        final ListView list = list(main, 0);
        waitFor(() -> rows(list).contains("Theirs") && rows(list).contains("Mine"));

        // Another's meetup that needs approval: attending sends a request and says so.
        row(list, "Theirs").findViewById(R.id.attended).performClick();
        assertEquals(main.getString(R.string.approval_required), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        // The request reaches the server: the meetup's attendee listing, read with the signed-in
        // token, comes to include the signed-in user.
        waitFor(() -> http("GET", "api/meetup/" + theirs + "/attendee", AuthUtils.getAccessToken(), null).contains("Ann Me"));

        View mine = row(list, "Mine").findViewById(R.id.attended);
        // On the user's own meetup the attend button starts selected, and clicking it leads to the
        // delete confirmation instead of a request.
        assertTrue(mine.isSelected());
        mine.performClick();
        confirm(main, R.string.Delete_meetup);
        assertFalse(rows(list).contains("Mine"));
        waitFor(() -> !nearby().contains("Mine"));
    }

    @Test
    public void shareMapAndMeetAgain() throws Exception {
        Other bob = new Other("Bob Owner"), olga = new Other("Olga Shared");
        // Bob, who is not stored on the phone, and I both follow Olga.
        http("LINK", "api/user/" + olga.id + "/follower", bob.token, null);
        http("LINK", "api/user/" + olga.id + "/follower", AuthUtils.getAccessToken(), null);
        // The meetup ended two hours ago, and the signed-in user is linked as an attendee, so meet
        // again applies.
        long now = System.currentTimeMillis(), id = meetup(bob.token, "Dinner", "leisure", now - 3 * HOUR, now - 2 * HOUR, 0.5, false);
        http("LINK", "api/meetup/" + id + "/attendee", AuthUtils.getAccessToken(), null);
        MeetupActivity activity = openMeetup("Dinner");
        ListView detail = detail(activity);

        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_text_meetup), share.getStringExtra(Intent.EXTRA_TEXT));

        row(detail, 0).findViewById(R.id.location).performClick();
        // With no app resolving the geo intent, tapping the location shows a toast instead of
        // starting an activity.
        assertEquals(activity.getString(R.string.no_maps_app), ShadowToast.getTextOfLatestToast());
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = maps.activityInfo.name = "com.example.maps";
        // The registered intent must equal the one the app builds; Locale.US keeps the decimal
        // point in the coordinates, so any other form would not match and the toast would show
        // again.
        shadowOf(App.getInstance().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(java.util.Locale.US, "geo:%1$f,%2$f?q=%1$f,%2$f(Cafe+Dinner)",
                        lat + 0.5 / 111.2, LNG))), maps);
        row(detail, 0).findViewById(R.id.location).performClick();
        assertEquals("geo", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // Meet again: the ended meetup offers a message to its owner.
        final View header = row(detail, 0);
        // The normal meetup section is gone because the meetup has ended.
        assertEquals(View.GONE, header.findViewById(R.id.normal_meetup).getVisibility());
        header.findViewById(R.id.meetup_again).performClick();
        assertEquals(View.VISIBLE, header.findViewById(R.id.meetupAgain).getVisibility());
        // The message text arrives after the click, so the test waits for the meetup's name before
        // checking the shared contact.
        waitFor(() -> texts(header.findViewById(R.id.meetupAgain)).toString().contains("Dinner"));
        assertTrue(texts(header.findViewById(R.id.meetupAgain)).toString().contains("I've seen we share contacts like Olga."));
        header.findViewById(R.id.send).performClick();
        waitFor(() -> activity.getString(R.string.Message_sent).equals(ShadowToast.getTextOfLatestToast()));
        // The owner's message listing, read with the owner's own token, holds the sent text.
        assertTrue(http("GET", "api/user/" + bob.id + "/message", bob.token, null).contains("Dinner"));
    }

    private String nearby() throws Exception {
        // Lists nearby meetups for the signed-in user at the test location; it reads the server
        // directly, apart from the UI.
        return http("GET", "api/meetup/nearby?latitude=" + lat + "&longitude=" + LNG, AuthUtils.getAccessToken(), null);
    }

    /** Picks an action from the row's overflow popup, then confirms the dialog it opens. */
    private static void menu(MainActivity main, ListView list, String name, int action, int title) throws Exception {
        row(list, name).findViewById(R.id.ellipsis).performClick();
        ListView popup = null;
        // The popup opens in its own window, so the window manager's views are searched, and the
        // last one holding a ListView is used.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            popup = find(view, ListView.class) != null ? find(view, ListView.class) : popup;
        }
        // The action index is the popup position: 0 hide, 1 flag, 2 block, as the calls above use
        // it.
        popup.performItemClick(row(popup, action), action, 0);
        confirm(main, title);
    }

    private static void confirm(MainActivity main, int title) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title check confirms that the latest dialog is the one for this action before its
        // positive button is pressed.
        assertEquals(main.getString(title), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }
}
