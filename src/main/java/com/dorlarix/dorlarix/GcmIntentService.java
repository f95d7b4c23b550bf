/*
 * IntentService that handles cloud messages handed over by a wakeful broadcast receiver. onCreate
 * extends the app's object graph with a PersistenceModule and injects OrmHelper; onHandleIntent
 * passes data messages to sendNotification and then releases the wake lock. sendNotification sends
 * a local broadcast, counts non-chat notifications in shared preferences, and posts a system
 * notification whose tap target comes from getNavegation and whose large icon comes from
 * getUserAvatar.
 */
package com.dorlarix.dorlarix;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dorlarix.dorlarix.activities.ConversationActivity;
import com.dorlarix.dorlarix.activities.NotificationActivity;
import com.dorlarix.dorlarix.dagger.PersistenceModule;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.persistence.OrmHelper;
import com.dorlarix.dorlarix.utils.InternalMessaging;
import com.squareup.picasso.Picasso;

import dagger.ObjectGraph;

import javax.inject.Inject;

/**
 * Handles incoming GCM messages and posts notifications for them. When done, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService {

    /**
     * One id for every notification, so each new one replaces the one shown before.
     */
    public static final int NOTIFICATION_ID = 1;

    @Inject
    OrmHelper ormHelper;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ObjectGraph graph = App.getInstance().getObjectGraph();
        // plus builds a child graph that adds PersistenceModule with this service as context;
        // validate checks the bindings before inject fills ormHelper.
        graph = graph.plus(new PersistenceModule(this));
        graph.validate();
        graph.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            // Send errors and deleted-message notices are ignored; only regular messages lead to
            // work.
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                sendNotification(extras);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /** Put the message into a notification and post it. */
    private void sendNotification(Bundle extras) {

        String t = extras.getString("t");
        // Chat messages only signal a new message; every other type also raises the stored unread
        // count.
        if (t.equals("chat_msg")) {
            LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(this);
            mgr.sendBroadcast(InternalMessaging.getNewMessageBroadcast());
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // Missing count starts at 0, so a stored 3 becomes 4; commit writes synchronously,
            // which is acceptable on this worker thread.
            int notisCount = sp.getInt(Preferences.NOTIFICATIONS_COUNT, 0);
            notisCount++;
            SharedPreferences.Editor e = sp.edit();
            e.putInt(Preferences.NOTIFICATIONS_COUNT, notisCount);
            e.commit();

            LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(this);
            mgr.sendBroadcast(InternalMessaging.getNewNotificationBroadcast());
        }

        // The notification is skipped only for a chat message while the app reports a conversation
        // in progress; any other type always notifies.
        if (!t.equals("chat_msg") || !App.getInstance().isInConversation()) {
            NotificationManager notificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            String message = extras.getString("message");
            String userId = extras.getString("user");

            //TODO: add sound and vibration to settings:
            Uri uriSound = Uri.parse("android.resource://com.dorlarix.dorlarix/raw/notification");


            // Auto-cancel removes the notification when tapped; the light blinks white, 300 ms on
            // and 1000 ms off.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(getString(R.string.app_name))
                            .setContentText(message)
                            .setSound(uriSound)
                            .setLights(Color.WHITE, 300, 1000)
                            .setAutoCancel(true);

            mBuilder.setContentIntent(getNavegation(extras));

            if (userId != null) {
                // getUserAvatar blocks on a network load, which is allowed here because
                // onHandleIntent runs off the main thread.
                mBuilder.setLargeIcon(getUserAvatar(userId));
            }
            // mId allows you to update the notification later on.
            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }


    /*
    * Navigation related methods
    */

    private PendingIntent getNavegation(Bundle extras) {

        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        final Intent intent;
        // A chat message opens the conversation with the sender whose id is in the "user" extra;
        // anything else opens the notification list, each with its parent stack for back
        // navigation.
        if (extras.getString("t").equals("chat_msg")) {
            intent = ConversationActivity.getCallingIntent(this, Long.parseLong(extras.getString("user")));
            stackBuilder.addParentStack(ConversationActivity.class);
        } else {
            intent = NotificationActivity.getCallingIntent(this);
            stackBuilder.addParentStack(NotificationActivity.class);
        }

        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so a newer
        // notification's extras replace the older ones.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Bitmap getUserAvatar(String sUserId) {
        // Stays null when the id is not numeric, the user is not stored, there is no avatar URL or
        // loading fails; the notification then has no large icon.
        Bitmap userIcon = null;
        if (sUserId != null) {
            try {
                long userId = Long.parseLong(sUserId);

                User user = ormHelper.userDao().queryForId(userId);
                if (user != null) {
                    String url = user.getAvatar();
                    if (url != null) {
                        // Picasso's get loads synchronously and returns the bitmap cropped to the
                        // platform's large-icon size.
                        userIcon = Picasso.with(this).load(url)
                                .resizeDimen(android.R.dimen.notification_large_icon_width, android.R.dimen.notification_large_icon_height)
                                .centerCrop()
                                .get();
                    }
                }

            } catch (NumberFormatException e) {

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userIcon;
    }

}
