/*
 * Builds backend request URLs by joining a base URL with each endpoint's relative path. Through
 * the getURL overloads it can also add an id, a sub-resource suffix from Second and a second id.
 * The base comes from the system property dorlarix.api.url when it is set and falls back to a
 * built-in default.
 */
package com.dorlarix.dorlarix.apis;

public enum ApiCall {
    login("oauth/v2/token"),
    register("api/user"),
    forgotPassword("api/user/password"),
    updateUser("api/user/me"),
    getUser("api/user/:id"),
    meetups("api/meetup"),
    meetupsSections("api/meetup/nearby"),
    meetup("api/meetup/:id"),
    meetupComments("api/meetup/:id/comment"),
    meetupCommentSend("api/meetup/:id/comment"),
    meetupCommentLike("api/meetup/:id/comment/:id2/like"),
    meetupPhotos("api/meetup/:id/photo"),
    meetupPhotoSend("api/meetup/:id/photo"),
    meetupAttendees("api/meetup/:id/attendee"),
    meetupLikers("api/meetup/:id/like"),
    meetupFlag("api/meetup/:id/flag"),
    meetupHide("api/meetup/:id/hide"),
    interest("api/user/:id/interest"),
    myInterest("api/user/me/interest"),
    allInterests("api/interest"),
    followers("api/user/:id/follower"),
    following("api/user/:id/follow"),
    activity("api/user/me/feed2"),
    resetPassword("api/user/password"),
    getLastsMessages("api/user/me/message"),
    getFromUserMessages("api/user/me/message/:id"),
    sendMessage("api/user/:id/message"),
    notifications("api/user/me/notificationv2"),
    settings("api/user/me/settings"),
    recommendation("api/user/:id/review"),
    whoSaw("api/user/me/visitor"),
    addVisitor("api/user/:id/visitor"),
    hideBlock("api/user/:id/hide"),
    flagBlock("api/user/:id/flag"),
    userBlock("api/user/:id/block"),
    nearBy("api/user/nearby");

    /**
     * The paths have no leading slash, so the base needs a trailing one; the default has it, and a
     * value set through the property must supply its own.
     */
    private static final String BASE_URL = System.getProperty("dorlarix.api.url", "https://api.app-backend.example/");

    ApiCall(String path) {
        this.path = path;
    }

    public String getURL() {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append(path);
        return sb.toString();
    }

    /**
     * Appends "/" and the id, e.g. meetups.getURL(7) gives the base plus api/meetup/7.
     */
    public String getURL(long id) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append(path).append("/" + id);
        return sb.toString();
    }

    /**
     * For example, meetups.getURL(7, Second.comment) gives the base plus api/meetup/7/comment.
     */
    public String getURL(long id, Second second) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append(path).append("/" + id).append(second.getSecond());
        return sb.toString();
    }

    /**
     * Adds the second id after the suffix, e.g. meetups.getURL(7, Second.comment, 3) ends in
     * api/meetup/7/comment/3.
     */
    public String getURL(long id, Second second, long id2) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL).append(path).append("/" + id).append(second.getSecond()).append("/" + id2);
        return sb.toString();
    }

    private String path;

    /**
     * Sub-resource suffixes; each starts with a slash because it follows the id directly.
     */
    public enum Second {
        attendee("/attendee"),
        comment("/comment"),
        like("/like"),
        photo("/photo");

        Second(String path) {
            this.path = path;
        }

        public String getSecond() {
            return path;
        }
        private String path;
    }
}
