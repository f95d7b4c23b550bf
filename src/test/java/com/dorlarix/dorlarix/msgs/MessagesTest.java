package com.dorlarix.dorlarix.msgs;

import static com.dorlarix.dorlarix.msgs.Screens.find;
import static com.dorlarix.dorlarix.msgs.Screens.next;
import static com.dorlarix.dorlarix.msgs.Screens.row;
import static com.dorlarix.dorlarix.msgs.Screens.rows;
import static com.dorlarix.dorlarix.msgs.Screens.text;
import static com.dorlarix.dorlarix.msgs.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.TestServer;
import com.dorlarix.dorlarix.activities.AddLocationActivity;
import com.dorlarix.dorlarix.activities.ConversationActivity;
import com.dorlarix.dorlarix.activities.MessageActivity;
import com.dorlarix.dorlarix.activities.UsersToWriteActivity;
import com.dorlarix.dorlarix.domain.Message;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.drawer.DrawerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/** Conversations list, new conversation with a mutual contact, and a conversation. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Screens.Pair pair;

    @Before
    public void users() throws Exception {
        TestServer.get();
        pair = new Screens.Pair();
        pair.beaWrites("Hello Al");
    }

    /** Job 1: the last message per person with its unread mark; "+" lists only mutual contacts. */
    @Test
    public void conversationsListAndNewConversationWithAMutualContact() throws Exception {
        MessageActivity messages = Screens.openFromDrawer(Screens.mainScreen(), DrawerAdapter.DrawerItem.Message, MessageActivity.class);
        ListView list = (ListView) messages.findViewById(android.R.id.list);
        waitFor(rows(list, 1));
        View row = row(list, 0);
        assertEquals("Bea Sender", text(row.findViewById(R.id.name)));
        assertEquals("Hello Al", text(row.findViewById(R.id.lastMessage)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.dot).getVisibility());

        shadowOf(messages).clickMenuItem(R.id.action_add_conversation);
        UsersToWriteActivity write = next(messages, UsersToWriteActivity.class);
        ListView contacts = (ListView) write.findViewById(android.R.id.list);
        waitFor(rows(contacts, 1));
        assertEquals(pair.bea, (long) ((User) contacts.getAdapter().getItem(0)).getId());
        contacts.performItemClick(row(contacts, 0), 0, 0);
        Intent conversation = shadowOf(write).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(pair.bea, conversation.getLongExtra("ConversationActivity.userId", -1));
        assertTrue(write.isFinishing());
    }

    /** Job 2: read, then send a text, a gallery photo and a location; mine are drawn on my side. */
    @Test
    public void conversationReadsAndSendsTextPhotoAndLocation() throws Exception {
        ConversationActivity chat = openConversation();
        ListView list = (ListView) chat.findViewById(R.id.list);
        waitFor(rows(list, 1));
        assertEquals("Hello Al", text(row(list, 0).findViewById(R.id.text)));
        assertEquals(1, list.getAdapter().getItemViewType(0));

        ((EditText) ((View) chat.findViewById(R.id.sendText).getParent()).findViewById(R.id.text)).setText("Hi Bea");
        chat.findViewById(R.id.sendText).performClick();
        assertEquals(0, list.getAdapter().getItemViewType(1));
        assertEquals("Hi Bea", text(row(list, 1).findViewById(R.id.text)));

        pickPhoto(chat, Activity.RESULT_OK);
        assertEquals(3, list.getAdapter().getCount());

        shadowOf(chat).clickMenuItem(R.id.action_add_location);
        ShadowActivity.IntentForResult forLocation = shadowOf(chat).getNextStartedActivityForResult();
        final AddLocationActivity addLocation = org.robolectric.Robolectric.buildActivity(AddLocationActivity.class,
                forLocation.intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                addLocation.findViewById(R.id.sendMyPos).performClick();
                return addLocation.isFinishing();
            }
        });
        shadowOf(chat).receiveResult(forLocation.intent, shadowOf(addLocation).getResultCode(),
                shadowOf(addLocation).getResultIntent());
        assertEquals(4, list.getAdapter().getCount());

        final List<Message>[] bea = new List[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Screens.logIn(pair.beaMail);
                bea[0] = Screens.api().getFromUserMessages(App.getInstance(), pair.al).get();
                Screens.logIn(pair.alMail);
                return bea[0].size() == 3;
            }
        });
        assertEquals("Hi Bea", bea[0].get(0).getText());
        assertTrue(bea[0].get(1).isImage());
        assertEquals(42.0, bea[0].get(2).getLatitude(), 0.001);
    }

    /** A cancelled gallery pick sends nothing. */
    @Test
    public void cancelledPhotoPickSendsNothing() throws Exception {
        ConversationActivity chat = openConversation();
        ListView list = (ListView) chat.findViewById(R.id.list);
        waitFor(rows(list, 1));
        pickPhoto(chat, Activity.RESULT_CANCELED);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** The conversations list's row opens the conversation. */
    private ConversationActivity openConversation() throws Exception {
        MessageActivity messages = Screens.openFromDrawer(Screens.mainScreen(), DrawerAdapter.DrawerItem.Message, MessageActivity.class);
        ListView list = (ListView) messages.findViewById(android.R.id.list);
        waitFor(rows(list, 1));
        list.performItemClick(row(list, 0), 0, 0);
        return next(messages, ConversationActivity.class);
    }

    /** "Add photo", the device's gallery in the chooser, and the gallery's answer. */
    private void pickPhoto(ConversationActivity chat, int resultCode) throws Exception {
        Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*");
        shadowOf(chat.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.gallery", "com.example.gallery.Pick"));
        shadowOf(chat.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.example.gallery", "com.example.gallery.Pick"),
                filter());
        shadowOf(chat).clickMenuItem(R.id.action_add_photo);
        ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        choices.performItemClick(row(choices, 0), 0, 0);
        ShadowActivity.IntentForResult forPhoto = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, forPhoto.intent.getAction());

        File file = new File(App.getInstance().getCacheDir(), "chat.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(chat).receiveResult(forPhoto.intent, resultCode,
                resultCode == Activity.RESULT_OK ? new Intent().setData(Uri.fromFile(file)) : null);
    }

    private static IntentFilter filter() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        return filter;
    }
}
