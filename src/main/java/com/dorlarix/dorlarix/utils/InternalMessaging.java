/*
 * Action names and factory methods for in-app broadcast Intents that report user updates, update
 * errors, new notifications and new messages. Each factory returns a new Intent; only the
 * user-updated one carries data, the user id as a long.
 */
package com.dorlarix.dorlarix.utils;

import android.content.Intent;

public class InternalMessaging {
  public static final String USER_UPDATED = "com.dorlarix.dorlarix.utils.actions.USER_UPDATED";
  /**
   * Extra key for the user id; it is stored as a long, so receivers must read it with
   * getLongExtra.
   */
  public static final String ARG_USER_ID = "com.dorlarix.dorlarix.utils.args.USER_ID";

  public static final String USER_UPDATED_ERROR = "com.dorlarix.dorlarix.utils.actions.USER_UPDATED_ERROR";

  public static final String NEW_NOTIFICATION = "com.dorlarix.dorlarix.utils.actions.NEW_NOTIFICATION";

  public static final String NEW_MESSAGE = "com.dorlarix.dorlarix.utils.actions.NEW_MESSAGE";

  /**
   * Receivers match on USER_UPDATED and read the id under ARG_USER_ID.
   */
  public static Intent getUserUpdatedBroadcast(long userId) {
    Intent i = new Intent(USER_UPDATED);
    i.putExtra(ARG_USER_ID, userId);
    return i;
  }

  /**
   * Carries no extras; the action alone signals the failure.
   */
  public static Intent getUserUpdatedErrorBroadcast() {
    Intent i = new Intent(USER_UPDATED_ERROR);
    return i;
  }

  public static Intent getNewNotificationBroadcast() {
    Intent i = new Intent(NEW_NOTIFICATION);
    return i;
  }

  public static Intent getNewMessageBroadcast() {
    Intent i = new Intent(NEW_MESSAGE);
    return i;
  }
}
