/*
 * Tests of push handling. push() sends the broadcast a GCM message arrives as, idles so the
 * receiver runs, picks the GcmIntentService start out of the started services and runs that
 * service through Robolectric. Before each test Bea writes to Al directly on the server, so a
 * conversation exists. Each test then checks one of three things: the notification posted under
 * GcmIntentService.NOTIFICATION_ID and the intent stack of its content intent, an open
 * conversation's rows, or the drawer badge.
 */
package com.dorlarix.dorlarix.msgs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.GcmIntentService;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.ConversationActivity;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.MessageActivity;
import com.dorlarix.dorlarix.activities.NotificationActivity;
import com.dorlarix.dorlarix.drawer.DrawerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Push messages through GcmBroadcastReceiver and GcmIntentService. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends Screens {

    @Before
    public void hello() throws Exception {
        // The message goes straight to the server with Bea's token, so Al's app learns of it only
        // through a push or its own loading.
        pair.beaWrites("Hello Al");
    }

    /** A chat push outside a conversation posts a notification that opens it. */
    @Test
    public void chatPushPostsANotificationOpeningTheConversation() throws Exception {
        MainActivity main = mainScreen();
        // The main screen is in front, not the conversation, so the service is expected to post a
        // notification.
        push("chat_msg", "Bea Sender: Hello Al");
        Notification posted = posted();
        assertEquals("Bea Sender: Hello Al", shadowOf(posted).getContentText());
        Intent[] stack = shadowOf(posted.contentIntent).getSavedIntents();
        // The saved stack puts MessageActivity just below the conversation, so going back from the
        // chat leads to the conversation list.
        assertEquals(MessageActivity.class.getName(), stack[stack.length - 2].getComponent().getClassName());
        // Building the chat from the saved intent shows that the intent alone is enough to load
        // Bea's message.
        ConversationActivity chat = build(ConversationActivity.class, stack[stack.length - 1]);
        ListView list = (ListView) chat.findViewById(R.id.list);
        waitFor(rows(list, 1));
        assertEquals("Hello Al", text(row(list, 0).findViewById(R.id.text)));
    }

    /** While the conversation is open a chat push reloads it and posts no notification. */
    @Test
    public void chatPushWhileTheConversationIsOpenRefreshesIt() throws Exception {
        MessageActivity messages = openFromDrawer(mainScreen(), DrawerAdapter.DrawerItem.Message, MessageActivity.class);
        ListView conversations = (ListView) messages.findViewById(android.R.id.list);
        waitFor(rows(conversations, 1));
        // Clicking the first conversation starts ConversationActivity, which next() builds from
        // the recorded intent.
        conversations.performItemClick(row(conversations, 0), 0, 0);
        ConversationActivity chat = next(messages, ConversationActivity.class);
        ListView list = (ListView) chat.findViewById(R.id.list);
        waitFor(rows(list, 1));

        // The second message exists on the server before the push arrives, so the reload can find
        // two rows.
        pair.beaWrites("Are you there?");
        push("chat_msg", "Bea Sender: Are you there?");
        waitFor(rows(list, 2));
        assertEquals("Are you there?", text(row(list, 1).findViewById(R.id.text)));
        // No notification was posted at all: the service refreshed the open chat instead.
        assertEquals(0, shadowOf(notifications()).size());
    }

    /** Any other push raises the drawer badge by one each time and opens the notifications screen. */
    @Test
    public void otherPushRaisesTheBadgeAndOpensNotifications() throws Exception {
        final MainActivity main = mainScreen();
        // The same follow push is sent twice. The badge must read "1" after the first and "2"
        // after the second, and each poll compares against that loop's count.
        for (final String count : new String[] {"1", "2"}) {
            push("user_fllw", "Bea Sender follows you now");
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return count.equals(badge(main, DrawerAdapter.DrawerItem.Notifications));
                }
            });
        }
        // posted() waits until the notification exists. The last intent of its stack opens the
        // notifications screen.
        Intent[] stack = shadowOf(posted().contentIntent).getSavedIntents();
        assertEquals(NotificationActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
    }

    /** Delivers a GCM message, as Google Play services would, and runs the service it starts. */
    private void push(String type, String message) throws Exception {
        // Action and category are those of a GCM receive broadcast for this package. The extras
        // carry the type under t, the text, and Bea's id as a string.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.dorlarix.dorlarix");
        gcm.putExtra("t", type);
        gcm.putExtra("message", message);
        gcm.putExtra("user", pair.bea + "");
        App.getInstance().sendBroadcast(gcm);
        // Idling lets the broadcast receiver run and start the service.
        idle();
        Intent started;
        // Other services may have been started too, so intents are skipped until the
        // GcmIntentService one.
        do {
            started = shadowOf(App.getInstance()).getNextStartedService();
        } while (!GcmIntentService.class.getName().equals(started.getComponent().getClassName()));
        // Robolectric only records service starts, so the service is created here and given the
        // intent with flags 0 and start id 1.
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Polls because the service may post the notification after background work.
     */
    private static Notification posted() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(notifications()).getNotification(GcmIntentService.NOTIFICATION_ID) != null;
            }
        });
        return shadowOf(notifications()).getNotification(GcmIntentService.NOTIFICATION_ID);
    }
}
