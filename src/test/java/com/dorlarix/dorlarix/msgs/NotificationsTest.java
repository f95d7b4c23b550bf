/*
 * Robolectric tests of Al's notifications screen and activity feed against the stub test server,
 * with Bea, Al and Cy set up by the shared Pair and Al signed in. Each test first builds server
 * state through the app's APIs, switching user with as() where needed, and then returns to Al. It
 * opens a screen from the main screen's drawer and waits for the list rows that load in the
 * background. Clicking a row is checked through the next started activity that Robolectric
 * records: its component class and its id and comments extras.
 */
package com.dorlarix.dorlarix.msgs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.TestUsers;
import com.dorlarix.dorlarix.activities.ActivityActivity;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.MeetupActivity;
import com.dorlarix.dorlarix.activities.NotificationActivity;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.domain.ActivityType;
import com.dorlarix.dorlarix.domain.MeetupType;
import com.dorlarix.dorlarix.domain.Notification;
import com.dorlarix.dorlarix.domain.ShareType;
import com.dorlarix.dorlarix.domain.Venue;
import com.dorlarix.dorlarix.drawer.DrawerActivity;
import com.dorlarix.dorlarix.drawer.DrawerAdapter;
import com.dorlarix.dorlarix.ui.ActivityView;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Notifications (badge reset, stored, opening their target) and the activity feed. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends Screens {

    /** Bea's follow reaches Al as a notification; the screen clears the badge and keeps it. */
    @Test
    public void notificationsResetTheBadgeAreStoredAndOpenTheirTarget() throws Exception {
        // Seeds the unread count that the drawer badge shows. commit() writes synchronously, so
        // the main screen created on the next line already sees 2.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putInt("notifications_count", 2).commit();
        MainActivity main = mainScreen();
        assertEquals("2", badge(main, DrawerAdapter.DrawerItem.Notifications));
        NotificationActivity screen = openFromDrawer(main, DrawerAdapter.DrawerItem.Notifications, NotificationActivity.class);
        // Opening the screen hides the badge. badge() reports a hidden badge as "", not as "0".
        assertEquals("", badge(screen, DrawerAdapter.DrawerItem.Notifications));

        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // The only notification is Bea's follow from Pair's setup. Rows arrive from a background
        // load, so the test polls instead of reading the list at once.
        waitFor(rows(list, 1));
        assertEquals("Bea Sender follows you now", text(row(list, 0).findViewById(R.id.text)));
        // The click starts UserActivity. assertUser consumes that recorded intent and checks that
        // it carries Bea's id.
        row(list, 0).performClick();
        assertUser(screen, pair.bea);

        // The server sends each notification once; the screen opened again shows it from the table.
        screen = openFromDrawer(main, DrawerAdapter.DrawerItem.Notifications, NotificationActivity.class);
        // The server has already sent this notification once, so a row on the second screen can
        // only come from the stored copy.
        waitFor(rows((ListView) screen.findViewById(android.R.id.list), 1));
    }

    /** A request to join a meetup opens it, as the other meetup notifications do. */
    @Test
    public void aJoinRequestOpensItsMeetup() throws Exception {
        // Jackson builds the notification from JSON that sets only its type. The meet_req type
        // alone has to map to the meetup action.
        Notification request = new ObjectMapper().readValue("{\"type\":\"meet_req\"}", Notification.class);
        assertEquals(ActivityView.Item.Action.meetup, request.getAction());
    }

    /** Each kind of entry Bea made is drawn and opens its user or meetup. */
    @Test
    public void feedDrawsEachEntryAndOpensItsTarget() throws Exception {
        // Bea makes one entry of each kind. Each call's get() blocks until the server answers, so
        // all of them exist before Al opens the feed.
        as(pair.bea);
        MeetupApi meetups = TestUsers.meetupApi();
        // png() writes an image into the cache directory. createMeetup uploads it after creating
        // the meetup, which produces the photo entry.
        long meetup = createMeetup(Uri.fromFile(png(new File(App.getInstance().getCacheDir(), "feed.png"))));
        meetups.likeMeetUp(App.getInstance(), meetup, true).get();
        meetups.attendMeetUp(App.getInstance(), meetup, true).get();
        meetups.sendMeetupComment(App.getInstance(), meetup, "See you there").get();
        // Bea wrote exactly one comment on this new meetup, so the first comment fetched is the
        // one to like.
        long comment = meetups.getMeetupComments(App.getInstance(), meetup).get().get(0).getId();
        meetups.likeMeetupComment(App.getInstance(), meetup, comment, true).get();
        // The recommendation of Cy is the review entry, and its row opens Cy's profile rather than
        // a meetup.
        api().addRecommendation(App.getInstance(), pair.cy, "Great guy", 1).get();
        as(pair.al);

        ActivityActivity feed = openFromDrawer(mainScreen(), DrawerAdapter.DrawerItem.Activity, ActivityActivity.class);
        ListView list = (ListView) feed.findViewById(android.R.id.list);
        // Seven rows: the six entries made above plus Bea's follow of Al from Pair's setup.
        waitFor(rows(list, 7));
        // Latest first: review, comment like, comment, attend, like, photo, follow.
        long[] targets = {pair.cy, meetup, meetup, meetup, meetup, meetup, pair.al};
        for (int i = 0; i < targets.length; i++) {
            assertEquals(true, text(row(list, i).findViewById(R.id.text)).contains("Bea Sender"));
            row(list, i).performClick();
            // Rows 0 (review of Cy) and 6 (follow of Al) open a profile. Rows 1 to 5 all open the
            // meetup.
            if (i == 0 || i == 6) {
                assertUser(feed, targets[i]);
            } else {
                Intent intent = shadowOf(feed).getNextStartedActivity();
                assertEquals(MeetupActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(meetup, intent.getLongExtra(MeetupActivity.EXTRA_MEETUP_ID, -1));
                // Only the comment like (i = 1) and the comment (i = 2) open the meetup at its
                // comments. For example, i = 3 (attend) expects the flag to be false.
                assertEquals(i <= 2, intent.getBooleanExtra(MeetupActivity.EXTRA_COMMENTS, false));
            }
        }
    }

    /** 25 comments and a follow: the first page shows 25, the last row loads the rest from the table. */
    @Test
    public void notificationsArePagedFromTheLocalTable() throws Exception {
        // Al is signed in here, so the meetup is his, and each of Bea's comments on it becomes a
        // notification for him.
        long meetup = createMeetup(null);
        as(pair.bea);
        for (int i = 0; i < 25; i++) {
            TestUsers.meetupApi().sendMeetupComment(App.getInstance(), meetup, "Comment " + i).get();
        }
        as(pair.al);
        NotificationActivity screen = openFromDrawer(mainScreen(), DrawerAdapter.DrawerItem.Notifications, NotificationActivity.class);
        final ListView list = (ListView) screen.findViewById(android.R.id.list);
        // The first page holds 25 notifications. The 26 rows are those 25 plus a loading row at
        // index 25, whose view type is 1.
        waitFor(rows(list, 26));
        assertEquals(1, list.getAdapter().getItemViewType(25));
        // Asking for the view of the last row is what makes the adapter load the next page. The
        // view itself is not used.
        row(list, 25);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemViewType(25) == 0;
            }
        });
        // The count stays at 26 because the loading row is replaced by the one remaining
        // notification, Bea's follow: 25 + 1.
        assertEquals(26, list.getAdapter().getCount());
        // A comment's row opens its meetup at the comments.
        row(list, 0).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(meetup, intent.getLongExtra(MeetupActivity.EXTRA_MEETUP_ID, -1));
        assertEquals(true, intent.getBooleanExtra(MeetupActivity.EXTRA_COMMENTS, false));
    }

    /** A meetup of the signed-in user, with a photo if given (off the main thread, where Picasso refuses to decode). */
    private static long createMeetup(final Uri photo) throws Exception {
        // The meetup starts one hour from now and ends three hours from now, a two-hour meetup in
        // the future.
        final MeetupApi meetups = TestUsers.meetupApi();
        final Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR, 1);
        final Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR, 3);
        // The work runs on a fresh single-thread executor, and get() blocks until it finishes. An
        // exception thrown inside reaches the caller wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(new Callable<Long>() {
            public Long call() throws Exception {
                long id = meetups.createMeetup(App.getInstance(), "Tapas night", false, start, end,
                        new Venue("Bar", "Barcelona", 41.38, 2.19), new Uri[0], MeetupType.leisure,
                        ActivityType.coffee, ShareType.everybody, new ArrayList<Long>()).get();
                // A null photo skips the upload, as the paging test needs.
                if (photo != null) {
                    meetups.sendMeetupPhoto(App.getInstance(), id, photo).get();
                }
                return id;
            }
        }).get();
    }

    /**
     * Pops the next recorded activity start, so each click must be checked once and in order. The
     * user id travels as a string extra.
     */
    private static void assertUser(DrawerActivity screen, long user) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(user + "", intent.getStringExtra("com.dorlarix.dorlarix.activities.UserActivity.EXTRA_USER_ID"));
    }
}
