/*
 * Keys for values in the default shared preferences; NOTIFICATIONS_COUNT holds the unread count
 * written by GcmIntentService, the rest name user settings.
 */
package com.dorlarix.dorlarix;

public abstract class Preferences {
    public static final String NOTIFICATIONS_COUNT = "notifications_count";
    public static final String COMMENTS_IN_YOUR_OUBLICATIONS = "comments_publication";
    public static final String LIKES_IN_YOUR_PUBLICATIONS = "likes_publication";
    public static final String NEW_FOLLOWER = "new_follows";
    public static final String INVITE_TO_MEETUP = "invites_meetup";
    public static final String JOINS_TO_YOUR_MEETUPS = "joins_meetups";
    public static final String INCLUDE_ME_IN_LISTS = "include_me_list";
    public static final String SHARE_MY_APROX_UBICATION = "share_my_aprox_loc";
}
