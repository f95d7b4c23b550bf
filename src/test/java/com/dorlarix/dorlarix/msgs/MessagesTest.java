/*
 * Robolectric tests of the messaging screens: the conversations list, the picker for a new
 * conversation, and a conversation with text, photo and location messages. Before each test,
 * pair.beaWrites puts one "Hello Al" message in place, and the tests open the messages screen from
 * the drawer and wait for its rows. Photos go through the conversation's chooser, which pickPhoto
 * fills with fake camera and gallery apps and then answers by hand. The location screen is built
 * directly, and its result is handed back the same way. Sent messages are checked both in the list
 * and by reading them back on Bea's side.
 */
package com.dorlarix.dorlarix.msgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.AddLocationActivity;
import com.dorlarix.dorlarix.activities.ConversationActivity;
import com.dorlarix.dorlarix.activities.MessageActivity;
import com.dorlarix.dorlarix.activities.UsersToWriteActivity;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.drawer.DrawerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Conversations list, new conversation with a mutual contact, and a conversation. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends Screens {

    @Before
    public void hello() throws Exception {
        pair.beaWrites("Hello Al");
    }

    /** The last message per person with its unread mark; "+" lists only mutual contacts. */
    @Test
    public void conversationsListAndNewConversationWithAMutualContact() throws Exception {
        // The conversations screen is reached as a user reaches it, through the drawer's Message
        // item.
        MessageActivity messages = openFromDrawer(mainScreen(), DrawerAdapter.DrawerItem.Message, MessageActivity.class);
        ListView list = (ListView) messages.findViewById(android.R.id.list);
        // Waits for the list to fill before row 0 is read.
        waitFor(rows(list, 1));
        View row = row(list, 0);
        assertEquals("Bea Sender", text(row.findViewById(R.id.name)));
        assertEquals("Hello Al", text(row.findViewById(R.id.lastMessage)));
        // The dot is visible because Al has not yet read Bea's message.
        assertEquals(View.VISIBLE, row.findViewById(R.id.dot).getVisibility());

        // The add menu item opens the picker of users to write to.
        shadowOf(messages).clickMenuItem(R.id.action_add_conversation);
        UsersToWriteActivity write = next(messages, UsersToWriteActivity.class);
        ListView contacts = (ListView) write.findViewById(android.R.id.list);
        waitFor(rows(contacts, 1));
        // Row 0 of the picker is Bea, the mutual contact; its id is compared as a long.
        assertEquals(pair.bea, (long) ((User) contacts.getAdapter().getItem(0)).getId());
        contacts.performItemClick(row(contacts, 0), 0, 0);
        Intent conversation = shadowOf(write).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        // The chosen user's id travels in the "ConversationActivity.userId" extra, with -1 as the
        // fallback when it is missing, and the picker closes itself.
        assertEquals(pair.bea, conversation.getLongExtra("ConversationActivity.userId", -1));
        assertTrue(write.isFinishing());
    }

    /** A sender who is not stored on the phone is fetched: the list and the conversation show them. */
    @Test
    public void aSenderWhoIsNotStoredIsShown() throws Exception {
        // user registers Dee and signs Dee in, so the message below goes out with Dee's token; as
        // then switches back to Al.
        user("Dee Stranger");
        http("POST", "api/user/" + pair.al + "/message", AuthUtils.getAccessToken(), "message[text]=Hi+from+Dee");
        as(pair.al);
        MessageActivity messages = openFromDrawer(mainScreen(), DrawerAdapter.DrawerItem.Message, MessageActivity.class);
        ListView list = (ListView) messages.findViewById(android.R.id.list);
        waitFor(rows(list, 2));
        // Dee's and Bea's rows may come in either order, so Dee's index is found by its text.
        int dee = texts(row(list, 0)).contains("Dee Stranger") ? 0 : 1;
        assertEquals("Hi from Dee", text(row(list, dee).findViewById(R.id.lastMessage)));
        // The row click opens the conversation with Dee, whose one message must show.
        list.performItemClick(row(list, dee), dee, 0);
        ListView chat = (ListView) next(messages, ConversationActivity.class).findViewById(R.id.list);
        waitFor(rows(chat, 1));
        assertEquals("Hi from Dee", text(row(chat, 0).findViewById(R.id.text)));
    }

    /** Read, then send a text, a gallery and a camera photo and a location; mine are drawn on my side. */
    @Test
    public void conversationReadsAndSendsTextPhotoAndLocation() throws Exception {
        ConversationActivity chat = openConversation();
        ListView list = (ListView) chat.findViewById(R.id.list);
        waitFor(rows(list, 1));
        assertEquals("Hello Al", text(row(list, 0).findViewById(R.id.text)));
        // Bea's incoming message uses view type 1.
        assertEquals(1, list.getAdapter().getItemViewType(0));

        ((EditText) ((View) chat.findViewById(R.id.sendText).getParent()).findViewById(R.id.text)).setText("Hi Bea");
        chat.findViewById(R.id.sendText).performClick();
        // Al's own message uses view type 0 and is appended as row 1.
        assertEquals(0, list.getAdapter().getItemViewType(1));
        assertEquals("Hi Bea", text(row(list, 1).findViewById(R.id.text)));

        // The gallery (row 1) is used first, then the camera (row 0); with Hello Al and Hi Bea
        // that makes four messages.
        pickPhoto(chat, 1, Activity.RESULT_OK);
        pickPhoto(chat, 0, Activity.RESULT_OK);
        assertEquals(4, list.getAdapter().getCount());

        shadowOf(chat).clickMenuItem(R.id.action_add_location);
        ShadowActivity.IntentForResult forLocation = shadowOf(chat).getNextStartedActivityForResult();
        // Robolectric does not launch the started activity, so the location screen is built from
        // the captured intent.
        final AddLocationActivity addLocation = build(AddLocationActivity.class, forLocation.intent);
        // sendMyPos is clicked on every poll until the screen finishes, because one click may not
        // close it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                addLocation.findViewById(R.id.sendMyPos).performClick();
                return addLocation.isFinishing();
            }
        });
        // The location screen's result is handed to the chat by hand, which adds the fifth
        // message.
        shadowOf(chat).receiveResult(forLocation.intent, shadowOf(addLocation).getResultCode(),
                shadowOf(addLocation).getResultIntent());
        assertEquals(5, list.getAdapter().getCount());

        // Bea's side is read until it holds Al's four messages, in sending order: the text, the
        // gallery photo, the camera photo and the location.
        final List<Map<String, Object>> bea = new ArrayList<>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                bea.addAll(pair.beaReads());
                return bea.size() == 4;
            }
        });
        assertEquals("Hi Bea", bea.get(0).get("text"));
        assertTrue(bea.get(1).get("image") != null && bea.get(2).get("image") != null);
        assertEquals(42.0, (Double) bea.get(3).get("latitude"), 0.001);
    }

    /** A cancelled gallery pick sends nothing. */
    @Test
    public void cancelledPhotoPickSendsNothing() throws Exception {
        ConversationActivity chat = openConversation();
        ListView list = (ListView) chat.findViewById(R.id.list);
        waitFor(rows(list, 1));
        // A cancelled pick returns no data, so the list keeps only Hello Al.
        pickPhoto(chat, 1, Activity.RESULT_CANCELED);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** The conversations list's row opens the conversation. */
    private ConversationActivity openConversation() throws Exception {
        MessageActivity messages = openFromDrawer(mainScreen(), DrawerAdapter.DrawerItem.Message, MessageActivity.class);
        ListView list = (ListView) messages.findViewById(android.R.id.list);
        waitFor(rows(list, 1));
        // Row 0 is the conversation with Bea.
        list.performItemClick(row(list, 0), 0, 0);
        return next(messages, ConversationActivity.class);
    }

    /**
     * "Add photo", then the device's camera (row 0) or gallery (row 1) in the chooser, answering
     * as they do: the camera writes the file it was given, the gallery returns the picked file.
     */
    private void pickPhoto(ConversationActivity chat, int choice, int resultCode) throws Exception {
        // Robolectric resolves no camera or gallery, so one fake app is registered for each;
        // CATEGORY_DEFAULT lets the implicit intents match the filters.
        IntentFilter gallery = new IntentFilter(Intent.ACTION_PICK);
        gallery.addDataType("image/*");
        for (IntentFilter filter : new IntentFilter[] {new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE), gallery}) {
            // The package name is built from the filter's action, so the two apps differ.
            ComponentName app = new ComponentName("com.example." + filter.getAction(0), "com.example.Pick");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // addActivityIfNotPresent keeps a second call to pickPhoto in the same test from
            // adding the apps twice.
            shadowOf(chat.getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(chat.getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        shadowOf(chat).clickMenuItem(R.id.action_add_photo);
        ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The chooser dialog lists the two apps; choice picks the camera (0) or the gallery (1).
        choices.performItemClick(row(choices, choice), choice, 0);
        Intent forPhoto = shadowOf(chat).getNextStartedActivityForResult().intent;

        // Only an intent carrying EXTRA_OUTPUT gets its file written there; otherwise the file is
        // made in the cache directory as chat.png.
        Uri output = forPhoto.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = png(output != null ? new File(output.getPath()) : new File(App.getInstance().getCacheDir(), "chat.png"));
        // On success the gallery answers with the file's Uri as data, while the camera answers
        // with no intent because it wrote to EXTRA_OUTPUT; a cancel also answers with no intent.
        shadowOf(chat).receiveResult(forPhoto, resultCode,
                resultCode == Activity.RESULT_OK && output == null ? new Intent().setData(Uri.fromFile(file)) : null);
    }
}
