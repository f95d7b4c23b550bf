/*
 * Stand-in for the app's REST server logic (with Foursquare's venue search and LinkedIn's token
 * exchange): in-memory records and one handler per ApiCall path. Every answer is computed from what
 * earlier requests stored. StubServer parses the requests and calls handle() under this object's
 * lock.
 */
package stubserver;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class Backend {

    private static final String BLANK = "This value should not be blank.";
    private static final String INVALID = "This value is not valid.";
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    /** Boolean settings, all on for a new user; "locale" is kept beside them. */
    private static final List<String> SETTINGS = Arrays.asList("savePhotos", "informProblems",
            "notificationFriendshipRequest", "notificationNewComment", "notificationInvited",
            "notificationJoinsMyMeetup", "notificationBadgeArchived", "notificationNewLike",
            "privacyShowMeOnLists", "privacyShareLocation", "privacyShareMyBadgeUpgrade");
    /** The setting that lets each notification type through; user_rcdt always goes. */
    private static final Map<String, String> NOTIFICATION_SETTING = map("user_fllw", "notificationFriendshipRequest",
            "meet_cmnt", "notificationNewComment", "cmnt_cmnt", "notificationNewComment", "meet_invt", "notificationInvited",
            "meet_nrby", "notificationInvited", "meet_join", "notificationJoinsMyMeetup", "meet_like", "notificationNewLike",
            "cmnt_like", "notificationNewLike");

    static class User {
        long id;
        String email, password, fullname, job, company, gender, phone, biography, city;
        String facebook, linkedin, avatar, cover, premiumTime, featuredTime, androidToken;
        Double latitude, longitude;
        int promote;
        final Set<Long> following = new LinkedHashSet<>(), hidden = new HashSet<>(), blocked = new HashSet<>(), flagged = new HashSet<>();
        final Set<String> interests = new LinkedHashSet<>();
        final Map<String, Object> settings = new LinkedHashMap<>();
        /** Who looked at this profile, latest last. */
        final List<Long> visitors = new ArrayList<>();

        boolean setting(String name) {
            return Boolean.TRUE.equals(settings.get(name));
        }
    }

    static class Venue {
        long id;
        String name, address, city, foursquareId;
        double latitude, longitude;
    }

    static class Meetup {
        long id, owner, venue, start, end, created = System.currentTimeMillis();
        String name, type, activity, share;
        boolean approval, promoted;
        final List<Long> shareUsers = new ArrayList<>();
        final List<String> images = new ArrayList<>();
        final Set<Long> likes = new LinkedHashSet<>(), attendees = new LinkedHashSet<>(), hiddenBy = new HashSet<>(), flaggedBy = new HashSet<>();
    }

    /** A comment, a photo or a review: who made it, about what (a meetup or a user), when. */
    static class Post {
        long id, owner, about, created = System.currentTimeMillis();
        String text, image;
        boolean vote;
        final Set<Long> likes = new LinkedHashSet<>();
    }

    static class Message {
        long id, from, to, created = System.currentTimeMillis();
        String text, image;
        Double latitude, longitude;
        boolean read;
    }

    /** Something a user did: a feed entry (typed as UserActivity names it) or a notification. */
    static class Event {
        long id, actor, to, created = System.currentTimeMillis();
        String type;
        Long meetup, post, user;
        boolean read;
    }

    private final StubServer server;
    int tokenLifetime = 3600;
    private long lastId;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Venue> venues = new LinkedHashMap<>();
    private final Map<Long, Meetup> meetups = new LinkedHashMap<>();
    private final Map<Long, Post> comments = new LinkedHashMap<>(), photos = new LinkedHashMap<>(), reviews = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Event> feed = new ArrayList<>(), notifications = new ArrayList<>();
    /** Access token to {user id, expiry in ms}. */
    private final Map<String, long[]> tokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final Map<Long, Part> images = new HashMap<>();
    /** Interest name to its Spanish name; a new server knows these, and learns those users add. */
    private final Map<String, String> interests = map("Music", "Música", "Sports", "Deportes", "Travel", "Viajes",
            "Technology", "Tecnología", "Cinema", "Cine", "Food", "Comida", "Art", "Arte", "Books", "Libros",
            "Business", "Negocios", "Photography", "Fotografía", "Nature", "Naturaleza", "Games", "Juegos");

    Backend(StubServer server) {
        this.server = server;
    }

    /**
     * Path segments that are numbers or "me" become "*" in the route and their ids are collected,
     * so "GET api/user/me/interest" and "GET api/user/7/interest" take the same branch.
     */
    Res handle(Req r) {
        User me = authenticate(r);
        List<Long> ids = new ArrayList<>();
        StringBuilder route = new StringBuilder(r.method).append(' ');
        for (int i = 0; i < r.path.length; i++) {
            String segment = r.path[i];
            boolean id = segment.equals("me") || segment.matches("[0-9]{1,18}");
            if (id) {
                ids.add(segment.equals("me") ? need(me).id : Long.parseLong(segment));
            }
            route.append(i > 0 ? "/" : "").append(id ? "*" : segment);
        }
        long id = ids.isEmpty() ? 0 : ids.get(0);
        switch (route.toString()) {
            case "POST oauth/v2/token": return token(r);
            case "POST api/user": return register(r);
            case "GET api/user": return ok(searchUsers(r, me));
            case "POST api/user/password": return forgotPassword(r);
            case "GET api/user/nearby": return ok(nearbyUsers(r, need(me)));
            case "GET api/user/*": return ok(user(user(id), me));
            case "POST api/user/*": return updateUser(r, self(me, id));
            case "DELETE api/user/*": return deleteUser(self(me, id));
            case "GET api/user/*/interest": return ok(interests(user(id).interests));
            case "POST api/user/*/interest":
            case "PATCH api/user/*/interest": return setInterests(r, self(me, id));
            case "GET api/interest": return ok(interests(interests.keySet()));
            case "GET api/user/*/follower": return ok(users(followers(user(id)), me));
            case "GET api/user/*/follow": return ok(users(user(id).following, me));
            case "LINK api/user/*/follower":
            case "UNLINK api/user/*/follower": return follow(r, need(me), user(id));
            case "GET api/user/*/feed2": return ok(feed(r, self(me, id)));
            case "GET api/user/*/message": return ok(lastMessages(self(me, id)));
            case "PATCH api/user/*/message/*": return ok(messagesFrom(self(me, id), ids.get(1)));
            case "POST api/user/*/message": return sendMessage(r, need(me), user(id));
            case "PATCH api/user/*/notificationv2": return ok(notifications(self(me, id)));
            case "GET api/user/*/settings": return ok(self(me, id).settings);
            case "POST api/user/*/settings": return settings(r, self(me, id));
            case "GET api/user/*/review": return ok(posts(reviews, user(id).id, true, me));
            case "POST api/user/*/review": return review(r, need(me), user(id));
            case "GET api/user/*/visitor": return ok(visitors(self(me, id)));
            case "PUT api/user/*/visitor": return visit(need(me), user(id));
            case "PUT api/user/*/hide":
            case "PUT api/user/*/flag":
            case "PUT api/user/*/block": return hideUser(r.path[3], need(me), user(id));
            case "GET api/meetup": return ok(findMeetups(r, me).stream().map(m -> meetup((Meetup) m[0], me)).collect(Collectors.toList()));
            case "POST api/meetup": return createMeetup(r, need(me));
            case "GET api/meetup/nearby": return ok(findMeetups(r, me).stream().map(m -> obj("nearbyGroup", group((Double) m[1]),
                    "meetup", meetup((Meetup) m[0], me))).collect(Collectors.toList()));
            case "GET api/meetup/*": return ok(meetup(meetup(id, me), me));
            case "POST api/meetup/*": return promote(r, need(me), meetup(id, me));
            case "DELETE api/meetup/*": return deleteMeetup(need(me), meetup(id, me));
            case "GET api/meetup/*/comment": return ok(posts(comments, meetup(id, me).id, false, me));
            case "POST api/meetup/*/comment": return comment(r, need(me), meetup(id, me));
            case "LINK api/meetup/*/comment/*/like":
            case "UNLINK api/meetup/*/comment/*/like": return likeComment(r, need(me), meetup(id, me), ids.get(1));
            case "GET api/meetup/*/photo": return ok(posts(photos, meetup(id, me).id, true, me));
            case "POST api/meetup/*/photo": return photo(r, need(me), meetup(id, me));
            case "GET api/meetup/*/attendee": return ok(users(meetup(id, me).attendees, me));
            case "GET api/meetup/*/like": return ok(users(meetup(id, me).likes, me));
            case "LINK api/meetup/*/attendee":
            case "UNLINK api/meetup/*/attendee":
            case "LINK api/meetup/*/like":
            case "UNLINK api/meetup/*/like": return likeOrAttend(r, need(me), meetup(id, me));
            case "PUT api/meetup/*/flag": meetup(id, need(me)).flaggedBy.add(me.id); return noContent();
            case "PUT api/meetup/*/hide": meetup(id, need(me)).hiddenBy.add(me.id); return noContent();
            case "GET v2/venues/search": return foursquare(r);
            case "GET uas/oauth2/accessToken": return linkedinToken(r);
            case "GET images/*": return image(id);
            default: throw fail(404, "not_found", "No route " + route);
        }
    }

    /** No Authorization header gives no user; a wrong or expired token answers 401. */
    private User authenticate(Req r) {
        if (r.authorization == null || !r.authorization.startsWith("Bearer ")) {
            return null;
        }
        long[] token = tokens.get(r.authorization.substring(7));
        User user = token == null || token[1] < System.currentTimeMillis() ? null : users.get(token[0]);
        if (user == null) {
            throw fail(401, "invalid_grant", "The access token provided is invalid.");
        }
        return user;
    }

    private static User need(User me) {
        if (me == null) {
            throw fail(401, "access_denied", "OAuth2 authentication required");
        }
        return me;
    }

    /** Paths about a user's own data are for that signed-in user only. */
    private static User self(User me, long id) {
        if (need(me).id != id) {
            throw fail(403, "forbidden", "Only for your own user");
        }
        return me;
    }

    private User user(long id) {
        return found(users.get(id), "User " + id);
    }

    /** The meetup, if it exists and its sharing and blocks let the viewer see it. */
    private Meetup meetup(long id, User viewer) {
        Meetup meetup = meetups.get(id);
        return found(meetup != null && canSee(meetup, viewer) ? meetup : null, "Meetup " + id);
    }

    private static <T> T found(T value, String what) {
        if (value == null) {
            throw fail(404, "not_found", what + " not found");
        }
        return value;
    }

    // ----------------------------------------------------------------------- sign-in and users

    /**
     * oauth/v2/token with the password, refresh_token, facebook and linkedin grants. Errors are
     * 400 {"error":..., "error_description":...}, the description being what the app shows.
     */
    private Res token(Req r) {
        String grant = String.valueOf(r.get("grant_type")), password = r.get("password");
        User user = null;
        if (grant.equals("password")) {
            user = byEmail(r.get("username"));
            if (user == null || password == null || !password.equals(user.password)) {
                throw fail(400, "invalid_grant", "Invalid username and password combination");
            }
        } else if (grant.equals("refresh_token")) {
            Long id = refreshTokens.remove(String.valueOf(r.get("refresh_token")));
            user = id == null ? null : users.get(id);
            if (user == null) {
                throw fail(400, "invalid_grant", "Invalid refresh token");
            }
        } else if (grant.endsWith("facebook") || grant.endsWith("linkedin")) {
            // The social token is the identity: its first use makes the user.
            boolean facebook = grant.endsWith("facebook");
            String social = r.get(facebook ? "facebook_token" : "linkedin_token");
            if (blank(social)) {
                throw fail(400, "invalid_request", "The social token is missing");
            }
            for (User candidate : users.values()) {
                user = social.equals(facebook ? candidate.facebook : candidate.linkedin) ? candidate : user;
            }
            if (user == null) {
                user = newUser();
                user.facebook = facebook ? social : null;
                user.linkedin = facebook ? null : social;
            }
        } else {
            throw fail(400, "unsupported_grant_type", "Invalid grant_type parameter or parameter missing");
        }
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        tokens.put(access, new long[]{user.id, System.currentTimeMillis() + tokenLifetime * 1000L});
        refreshTokens.put(refresh, user.id);
        return ok(obj("access_token", access, "expires_in", tokenLifetime, "token_type", "bearer", "scope", null,
                "refresh_token", refresh));
    }

    private User newUser() {
        User user = new User();
        user.id = ++lastId;
        SETTINGS.forEach(setting -> user.settings.put(setting, true));
        user.settings.put("locale", "en");
        users.put(user.id, user);
        return user;
    }

    private User byEmail(String email) {
        return users.values().stream().filter(user -> email != null && email.equalsIgnoreCase(user.email)).findFirst().orElse(null);
    }

    private Res register(Req r) {
        Map<String, String> errors = new LinkedHashMap<>();
        checkEmail(r.get("register[email]"), null, errors);
        check(errors, "plainPassword", blank(r.get("register[plainPassword]")), BLANK);
        check(errors, "fullname", blank(r.get("register[fullname]")), BLANK);
        validate(errors);
        User user = newUser();
        user.email = r.get("register[email]");
        user.password = r.get("register[plainPassword]");
        user.fullname = r.get("register[fullname]");
        user.settings.put("locale", or(r.get("register[locale]"), "en"));
        return created("api/user/" + user.id);
    }

    private void checkEmail(String email, User owner, Map<String, String> errors) {
        User other = byEmail(email);
        check(errors, "email", other != null && other != owner, "The email is already used.");
        check(errors, "email", email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "This value is not a valid email address.");
        check(errors, "email", blank(email), BLANK);
    }

    private static void check(Map<String, String> errors, String field, boolean wrong, String message) {
        if (wrong) {
            errors.put(field, message);
        }
    }

    /**
     * Field errors answer 400 {"code":400,"message":"Validation Failed","children":{"email":
     * {"errors":["..."]}}}, only the fields with errors in children: DorlarixExcepion.setJSONError
     * reads the first error of each.
     */
    private static void validate(Map<String, String> errors) {
        if (!errors.isEmpty()) {
            Map<String, Object> children = new LinkedHashMap<>();
            errors.forEach((field, error) -> children.put(field, obj("errors", Collections.singletonList(error))));
            throw new Fail(400, obj("code", 400, "message", "Validation Failed", "children", children));
        }
    }

    /** Forgot and reset password: the user must exist; nothing is mailed. */
    private Res forgotPassword(Req r) {
        validate(byEmail(r.get("reset[username]")) == null ? map("username", "No user with this email.") : map());
        return noContent();
    }

    private Res updateUser(Req r, User me) {
        Map<String, String> errors = new LinkedHashMap<>();
        String gender = r.get("user[gender]"), email = r.get("user[email]"), fullname = r.get("user[fullname]");
        check(errors, "gender", gender != null && !gender.equals("m") && !gender.equals("f"), INVALID);
        check(errors, "fullname", fullname != null && blank(fullname), BLANK);
        if (email != null) {
            checkEmail(email, me, errors);
        }
        Double latitude = number(r, "user[latitude]", errors), longitude = number(r, "user[longitude]", errors);
        validate(errors);
        me.job = or(r.get("user[job]"), me.job);
        me.company = or(r.get("user[company]"), me.company);
        me.gender = or(gender, me.gender);
        me.phone = or(r.get("user[phone]"), me.phone);
        me.biography = or(r.get("user[biography]"), me.biography);
        me.city = or(r.get("user[city]"), me.city);
        me.fullname = or(fullname, me.fullname);
        me.email = or(email, me.email);
        me.androidToken = or(r.get("user[androidToken]"), me.androidToken);
        me.premiumTime = or(r.get("user[premiumTime]"), me.premiumTime);
        me.featuredTime = or(r.get("user[featuredTime]"), me.featuredTime);
        me.promote += Integer.parseInt(or(r.get("user[promoteMeetup]"), "0"));
        if (latitude != null && longitude != null) {
            me.latitude = latitude;
            me.longitude = longitude;
        }
        me.avatar = or(store(r.file("user[avatar][file]")), me.avatar);
        me.cover = or(store(r.file("user[cover][file]")), me.cover);
        return noContent();
    }

    /** The user's tokens, meetups, posts, messages and relations go with it. */
    private Res deleteUser(User me) {
        users.remove(me.id);
        tokens.values().removeIf(token -> token[0] == me.id);
        refreshTokens.values().removeIf(id -> id == me.id);
        meetups.values().removeIf(meetup -> meetup.owner == me.id);
        Stream.of(comments, photos).forEach(posts -> posts.values().removeIf(post -> post.owner == me.id || !meetups.containsKey(post.about)));
        reviews.values().removeIf(review -> review.owner == me.id || review.about == me.id);
        messages.removeIf(message -> message.from == me.id || message.to == me.id);
        users.values().forEach(user -> user.following.remove(me.id));
        meetups.values().forEach(meetup -> meetup.likes.remove(me.id));
        meetups.values().forEach(meetup -> meetup.attendees.remove(me.id));
        comments.values().forEach(comment -> comment.likes.remove(me.id));
        return noContent();
    }

    /** POST adds the interests[][name] given (new names join the catalog), PATCH removes them. */
    private Res setInterests(Req r, User me) {
        for (String name : r.all("interests[][name]")) {
            if (r.method.equals("PATCH")) {
                me.interests.remove(name);
            } else if (!blank(name)) {
                me.interests.add(name);
                interests.putIfAbsent(name, name);
            }
        }
        return noContent();
    }

    private Res follow(Req r, User me, User other) {
        boolean link = r.method.equals("LINK");
        if (other == me || link && other.blocked.contains(me.id)) {
            throw fail(403, "forbidden", "You can't follow this user");
        }
        toggle(me.following, other.id, link);
        if (link) {
            event("Follow", me, null).user = other.id;
            notify(other.id, "user_fllw", me, null);
        }
        return noContent();
    }

    /** LINK adds, UNLINK removes; 409 when it is already so. */
    private static void toggle(Set<Long> set, long id, boolean link) {
        if (link ? !set.add(id) : !set.remove(id)) {
            throw fail(409, "conflict", link ? "Already done" : "Not done");
        }
    }

    /** PUT api/user/:id/hide, flag or block; a block also ends the follows both ways. */
    private Res hideUser(String what, User me, User other) {
        (what.equals("hide") ? me.hidden : what.equals("flag") ? me.flagged : me.blocked).add(other.id);
        if (what.equals("block")) {
            me.following.remove(other.id);
            other.following.remove(me.id);
        }
        return noContent();
    }

    private Res visit(User me, User other) {
        if (other != me) {
            other.visitors.remove(me.id);
            other.visitors.add(me.id);
        }
        return noContent();
    }

    private Res review(Req r, User me, User other) {
        Map<String, String> errors = new LinkedHashMap<>();
        check(errors, "review", blank(r.get("review[review]")), BLANK);
        check(errors, "vote", !String.valueOf(r.get("review[vote]")).matches("-?[0-9]+"), INVALID);
        validate(errors);
        Post review = post(reviews, me, other.id);
        review.text = r.get("review[review]");
        review.vote = Integer.parseInt(r.get("review[vote]")) > 0;
        Event event = event("Review", me, null);
        event.post = review.id;
        event.user = other.id;
        notify(other.id, "user_rcdt", me, null);
        return created("api/user/" + other.id + "/review/" + review.id);
    }

    /** Unset boxes are left out of the form, so each boolean setting missing from it goes off. */
    private Res settings(Req r, User me) {
        SETTINGS.forEach(setting -> me.settings.put(setting, "1".equals(r.get("settings[" + setting + "]"))));
        me.settings.put("locale", or(r.get("settings[locale]"), (String) me.settings.get("locale")));
        return noContent();
    }

    private Res sendMessage(Req r, User me, User other) {
        Map<String, String> errors = new LinkedHashMap<>();
        Message message = new Message();
        message.latitude = number(r, "message[latitude]", errors);
        message.longitude = number(r, "message[longitude]", errors);
        message.text = r.get("message[text]");
        message.image = store(r.file("message[image][file]"));
        check(errors, "text", blank(message.text) && message.image == null && (message.latitude == null || message.longitude == null), BLANK);
        validate(errors);
        if (other.blocked.contains(me.id)) {
            throw fail(403, "forbidden", "You can't write to this user");
        }
        message.id = ++lastId;
        message.from = me.id;
        message.to = other.id;
        messages.add(message);
        return created("api/user/me/message/" + message.id);
    }

    // ---------------------------------------------------------------------------- user lists

    /** api/user: keyword, nearby, noMe, featured and interesting filters; sort near or name; paged. */
    private List<Object> searchUsers(Req r, User me) {
        double[] from = location(r, me);
        String keyword = lower(r.get("keyword"));
        List<Object[]> found = new ArrayList<>();
        for (User user : users.values()) {
            Double km = distance(from, user);
            if ((listed(user, me) || user == me && !"1".equals(r.get("noMe")))
                    && (keyword == null || Stream.of(user.fullname, user.email, user.job, user.company, user.city).anyMatch(s -> contains(s, keyword)))
                    && (!"1".equals(r.get("featured")) || future(user.featuredTime))
                    && (!"1".equals(r.get("interesting")) || me != null && shared(me.interests, user.interests) > 0)
                    && (!"1".equals(r.get("nearby")) || km != null && km <= 50)) {
                found.add(new Object[]{user, km, user.fullname});
            }
        }
        sort(found, Arrays.asList("", "near", "name").indexOf(String.valueOf(r.get("sort"))), r.get("order"));
        return page(found, r).stream().map(item -> user((User) item[0], me)).collect(Collectors.toList());
    }

    /** api/user/nearby: the others who share their location, nearest first, as {nearbyGroup, user}. */
    private List<Object> nearbyUsers(Req r, User me) {
        double[] from = location(r, me);
        List<Object[]> found = users.values().stream().filter(user -> user != me && listed(user, me) && user.latitude != null
                && user.setting("privacyShareLocation")).map(user -> new Object[]{user, distance(from, user)}).collect(Collectors.toList());
        sort(found, 1, "ASC");
        return page(found, r).stream().map(item -> obj("nearbyGroup", group((Double) item[1]), "user", user((User) item[0], me)))
                .collect(Collectors.toList());
    }

    /** Whether a user shows in others' lists: listing allowed, and not hidden or blocked either way. */
    private static boolean listed(User user, User me) {
        return user != me && user.setting("privacyShowMeOnLists") && (me == null
                || !me.hidden.contains(user.id) && !me.blocked.contains(user.id) && !user.blocked.contains(me.id));
    }

    private List<Long> followers(User user) {
        return users.values().stream().filter(other -> other.following.contains(user.id)).map(other -> other.id).collect(Collectors.toList());
    }

    private List<Object> users(Collection<Long> ids, User me) {
        return ids.stream().filter(users::containsKey).map(id -> user(users.get(id), me)).collect(Collectors.toList());
    }

    private List<Object> visitors(User me) {
        List<Long> latestFirst = new ArrayList<>(me.visitors);
        Collections.reverse(latestFirst);
        return users(latestFirst, me);
    }

    private List<Object> interests(Collection<String> names) {
        return names.stream().map(name -> obj("name", name, "name_es", interests.get(name))).collect(Collectors.toList());
    }

    /** api/user/me/message: the latest unread message of each sender, latest first. */
    private List<Object> lastMessages(User me) {
        Set<Long> senders = new HashSet<>();
        List<Object> result = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (message.to == me.id && !message.read && senders.add(message.from)) {
                result.add(message(message, me));
            }
        }
        return result;
    }

    /** PATCH api/user/me/message/:id: the unread messages from that user, oldest first; now read. */
    private List<Object> messagesFrom(User me, long from) {
        return messages.stream().filter(message -> message.to == me.id && message.from == from && !message.read)
                .peek(message -> message.read = true).map(message -> message(message, me)).collect(Collectors.toList());
    }

    /** PATCH api/user/me/notificationv2: the unread notifications, latest first; now read. */
    private List<Object> notifications(User me) {
        List<Object> result = new ArrayList<>();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            Event event = notifications.get(i);
            if (event.to == me.id && !event.read && users.containsKey(event.actor) && (event.meetup == null || meetups.containsKey(event.meetup))) {
                event.read = true;
                result.add(obj("type", event.type, "user", user(users.get(event.actor), me), "meetup",
                        event.meetup == null ? null : meetup(meetups.get(event.meetup), me), "time_creation", date(event.created)));
            }
        }
        return result;
    }

    /** api/user/me/feed2: what the users I follow did, latest first, paged. */
    private List<Object> feed(Req r, User me) {
        List<Object> result = new ArrayList<>();
        for (int i = feed.size() - 1; i >= 0; i--) {
            Map<String, Object> entry = me.following.contains(feed.get(i).actor) ? activity(feed.get(i), me) : null;
            if (entry != null) {
                result.add(entry);
            }
        }
        return page(result, r);
    }

    // -------------------------------------------------------------------------------- meetups

    private Res createMeetup(Req r, User me) {
        Map<String, String> errors = new LinkedHashMap<>();
        Meetup meetup = new Meetup();
        meetup.name = r.get("meetup[name]");
        meetup.type = r.get("meetup[type]");
        meetup.activity = r.get("meetup[activity]");
        meetup.share = or(r.get("meetup[share]"), "everybody");
        meetup.approval = "1".equals(r.get("meetup[requiresApproval]"));
        Long start = date(r.get("meetup[start]")), end = date(r.get("meetup[end]"));
        Double latitude = number(r, "meetup[venue][latitude]", errors), longitude = number(r, "meetup[venue][longitude]", errors);
        check(errors, "name", blank(meetup.name), BLANK);
        check(errors, start == null ? "start" : "end", start == null || end == null || end < start, "This value is not a valid date.");
        check(errors, "type", !"business".equals(meetup.type) && !"leisure".equals(meetup.type), INVALID);
        check(errors, "activity", blank(meetup.activity), BLANK);
        check(errors, "venue", blank(r.get("meetup[venue][name]")) || latitude == null || longitude == null, BLANK);
        validate(errors);
        meetup.id = ++lastId;
        meetup.owner = me.id;
        meetup.start = start;
        meetup.end = end;
        Venue venue = venue(r, latitude, longitude);
        meetup.venue = venue.id;
        r.all("meetup[shareUsers][]").forEach(id -> meetup.shareUsers.add(Long.valueOf(id)));
        r.files.getOrDefault("meetup[images][][file]", Collections.emptyList()).forEach(part -> meetup.images.add(store(part)));
        meetups.put(meetup.id, meetup);
        // The chosen users of a custom share are invited; others within 10 km who may see it hear of it.
        for (User user : users.values()) {
            Double km = distance(new double[]{venue.latitude, venue.longitude}, user);
            if ("custom".equals(meetup.share) && meetup.shareUsers.contains(user.id)) {
                notify(user.id, "meet_invt", me, meetup.id);
            } else if (km != null && km <= 10 && canSee(meetup, user)) {
                notify(user.id, "meet_nrby", me, meetup.id);
            }
        }
        return created("api/meetup/" + meetup.id);
    }

    /** A known venue with the same Foursquare id (ours answer "v" + id) is reused. */
    private Venue venue(Req r, double latitude, double longitude) {
        String foursquareId = r.get("meetup[venue][foursquareId]");
        for (Venue venue : venues.values()) {
            if (foursquareId != null && (foursquareId.equals(venue.foursquareId) || foursquareId.equals("v" + venue.id))) {
                return venue;
            }
        }
        Venue venue = new Venue();
        venue.id = ++lastId;
        venue.name = r.get("meetup[venue][name]");
        venue.address = r.get("meetup[venue][address]");
        venue.city = r.get("meetup[venue][city]");
        venue.foursquareId = foursquareId;
        venue.latitude = latitude;
        venue.longitude = longitude;
        venues.put(venue.id, venue);
        return venue;
    }

    /** POST api/meetup/:id with meetup[promoted]=1: the owner's premium or one of its credits pays. */
    private Res promote(Req r, User me, Meetup meetup) {
        boolean premium = future(me.premiumTime);
        if (meetup.owner != me.id || !premium && me.promote <= 0) {
            throw fail(403, "forbidden", "You can't promote this meetup");
        }
        if ("1".equals(r.get("meetup[promoted]")) && !meetup.promoted) {
            meetup.promoted = true;
            me.promote -= premium ? 0 : 1;
        }
        return noContent();
    }

    private Res deleteMeetup(User me, Meetup meetup) {
        if (meetup.owner != me.id) {
            throw fail(403, "forbidden", "Only the owner can delete a meetup");
        }
        meetups.remove(meetup.id);
        Stream.of(comments, photos).forEach(posts -> posts.values().removeIf(post -> post.about == meetup.id));
        return noContent();
    }

    private Res likeOrAttend(Req r, User me, Meetup meetup) {
        boolean link = r.method.equals("LINK"), like = r.path[3].equals("like");
        toggle(like ? meetup.likes : meetup.attendees, me.id, link);
        if (link) {
            event(like ? "LikeMeetup" : "Attend", me, meetup.id);
            notify(meetup.owner, like ? "meet_like" : "meet_join", me, meetup.id);
        }
        return noContent();
    }

    private Res comment(Req r, User me, Meetup meetup) {
        validate(blank(r.get("comment[comment]")) ? map("comment", BLANK) : map());
        Set<Long> commenters = comments.values().stream().filter(c -> c.about == meetup.id && c.owner != meetup.owner)
                .map(c -> c.owner).collect(Collectors.toCollection(LinkedHashSet::new));
        Post comment = post(comments, me, meetup.id);
        comment.text = r.get("comment[comment]");
        event("Comment", me, meetup.id).post = comment.id;
        notify(meetup.owner, "meet_cmnt", me, meetup.id);
        commenters.forEach(commenter -> notify(commenter, "cmnt_cmnt", me, meetup.id));
        return created("api/meetup/" + meetup.id + "/comment/" + comment.id);
    }

    private Res likeComment(Req r, User me, Meetup meetup, long commentId) {
        Post comment = comments.get(commentId);
        found(comment != null && comment.about == meetup.id ? comment : null, "Comment " + commentId);
        toggle(comment.likes, me.id, r.method.equals("LINK"));
        if (r.method.equals("LINK")) {
            event("LikeComment", me, meetup.id).post = comment.id;
            notify(comment.owner, "cmnt_like", me, meetup.id);
        }
        return noContent();
    }

    private Res photo(Req r, User me, Meetup meetup) {
        validate(r.file("image[file]") == null ? map("file", BLANK) : map());
        Post photo = post(photos, me, meetup.id);
        photo.image = store(r.file("image[file]"));
        event("SharePhoto", me, meetup.id).post = photo.id;
        return created("api/meetup/" + meetup.id + "/photo/" + photo.id);
    }

    private Post post(Map<Long, Post> posts, User owner, long about) {
        Post post = new Post();
        post.id = ++lastId;
        post.owner = owner.id;
        post.about = about;
        posts.put(post.id, post);
        return post;
    }

    /** The comments, photos or reviews about one meetup or user, in order or latest first. */
    private List<Object> posts(Map<Long, Post> posts, long about, boolean latestFirst, User me) {
        List<Object> result = posts.values().stream().filter(post -> post.about == about).map(post -> post(posts, post, me)).collect(Collectors.toList());
        if (latestFirst) {
            Collections.reverse(result);
        }
        return result;
    }

    /** Sharing: everybody; follows, those who follow the owner; custom, the chosen users. Blocks hide. */
    private boolean canSee(Meetup meetup, User viewer) {
        User owner = users.get(meetup.owner);
        if (viewer == null || owner == null || viewer == owner) {
            return owner != null && (viewer == owner || "everybody".equals(meetup.share));
        }
        return !viewer.blocked.contains(owner.id) && !owner.blocked.contains(viewer.id) && ("everybody".equals(meetup.share)
                || "follows".equals(meetup.share) && viewer.following.contains(owner.id)
                || "custom".equals(meetup.share) && meetup.shareUsers.contains(viewer.id));
    }

    /**
     * GetMeetupParams' filters, then sorted (sort create, start, end or near, order ASC or DESC;
     * by default promoted first, then nearest, then soonest) and paged by limit/offset. Each item
     * is {meetup, distance in km or null, created, start, end, 0 if promoted else 1}.
     */
    private List<Object[]> findMeetups(Req r, User me) {
        double[] from = location(r, me);
        Long startBefore = date(r.get("startBefore")), endAfter = date(r.get("endAfter"));
        Double maxKm = r.get("distance") == null ? null : Double.valueOf(r.get("distance"));
        String keyword = lower(r.get("keyword")), owner = r.get("owner");
        List<String> types = r.all("type[]"), activities = r.all("activity[]");
        List<Object[]> found = new ArrayList<>();
        for (Meetup meetup : meetups.values()) {
            Venue venue = venues.get(meetup.venue);
            Double km = from == null ? null : km(from[0], from[1], venue.latitude, venue.longitude);
            if (canSee(meetup, me) && (me == null || !meetup.hiddenBy.contains(me.id) && !me.hidden.contains(meetup.owner))
                    && (!"1".equals(r.get("promoted")) || meetup.promoted)
                    && (!"1".equals(r.get("attended")) || me != null && meetup.attendees.contains(me.id))
                    && (!"1".equals(r.get("followingOwner")) || me != null && me.following.contains(meetup.owner))
                    && (owner == null || owner.equals(String.valueOf(meetup.owner)))
                    && (types.isEmpty() || types.contains(meetup.type)) && (activities.isEmpty() || activities.contains(meetup.activity))
                    && (startBefore == null || meetup.start < startBefore) && (endAfter == null || meetup.end > endAfter)
                    && (keyword == null || Stream.of(meetup.name, venue.name, venue.address, venue.city,
                            users.get(meetup.owner).fullname).anyMatch(s -> contains(s, keyword)))
                    && (km == null || km <= (maxKm != null ? maxKm : "1".equals(r.get("nearby")) ? 50 : Double.MAX_VALUE))) {
                found.add(new Object[]{meetup, km, meetup.created, meetup.start, meetup.end, meetup.promoted ? 0 : 1});
            }
        }
        int column = Arrays.asList("", "near", "create", "start", "end").indexOf(String.valueOf(r.get("sort")));
        if (column > 0) {
            sort(found, column, r.get("order"));
        } else {
            sort(found, 3, "ASC");
            sort(found, 1, "ASC");
            sort(found, 5, "ASC");
        }
        return page(found, r);
    }

    // ------------------------------------------------------------------- outside services, files

    /** Foursquare's venues/search over the venues of the meetups: ll, radius (m), query, limit. */
    private Res foursquare(Req r) {
        // Unlike Foursquare's venues/search, which also needs client credentials and a version
        // date and searches its own places, only ll is required here and no credentials are
        // checked.
        String[] ll = String.valueOf(r.get("ll")).split(",");
        if (ll.length != 2 || !ll[0].trim().matches("-?[0-9.]+") || !ll[1].trim().matches("-?[0-9.]+")) {
            throw new Fail(400, obj("meta", obj("code", 400, "errorType", "param_error", "errorDetail", "Must provide parameter ll")));
        }
        double latitude = Double.parseDouble(ll[0].trim()), longitude = Double.parseDouble(ll[1].trim());
        double radius = Double.parseDouble(or(r.get("radius"), "100000"));
        String query = lower(r.get("query"));
        List<Object[]> found = new ArrayList<>();
        for (Venue venue : venues.values()) {
            double meters = km(latitude, longitude, venue.latitude, venue.longitude) * 1000;
            if (meters <= radius && (query == null || contains(venue.name, query) || contains(venue.address, query))) {
                found.add(new Object[]{venue, meters});
            }
        }
        sort(found, 1, "ASC");
        return ok(obj("meta", obj("code", 200), "response", obj("venues", found.stream().limit(Integer.parseInt(or(r.get("limit"), "30")))
                .map(item -> {
                    Venue venue = (Venue) item[0];
                    return obj("id", venue.foursquareId != null ? venue.foursquareId : "v" + venue.id, "name", venue.name,
                            "location", obj("address", venue.address, "city", venue.city, "lat", venue.latitude, "lng", venue.longitude,
                                    "distance", Math.round((Double) item[1])), "categories", Collections.emptyList());
                }).collect(Collectors.toList()))));
    }

    /** LinkedIn's code-for-token exchange: the token is made from the code, so one code, one user. */
    private Res linkedinToken(Req r) {
        // Unlike LinkedIn, which also requires client_id, client_secret and redirect_uri and takes
        // each code only once, any non-blank code passes here, as often as it is sent.
        if (blank(r.get("code")) || !"authorization_code".equals(r.get("grant_type"))) {
            throw fail(400, "invalid_request", "missing required parameters");
        }
        return ok(obj("access_token", "linkedin-" + r.get("code"), "expires_in", 5184000));
    }

    /** Keeps an uploaded file and gives the URL it is served back from; null for no file. */
    private String store(Part part) {
        if (part == null) {
            return null;
        }
        images.put(++lastId, part);
        return server.getBaseUrl() + "images/" + lastId;
    }

    private Res image(long id) {
        Part part = found(images.get(id), "Image " + id);
        Res res = ok(null);
        res.raw = part.data;
        res.type = part.type;
        return res;
    }

    // -------------------------------------------------------------------- events, notifications

    private Event event(String type, User actor, Long meetup) {
        Event event = new Event();
        event.id = ++lastId;
        event.type = type;
        event.actor = actor.id;
        event.meetup = meetup;
        feed.add(event);
        return event;
    }

    /** Not for one's own doings, nor when the receiver's settings turn that kind off. */
    private void notify(long to, String type, User actor, Long meetup) {
        User receiver = users.get(to);
        String setting = NOTIFICATION_SETTING.get(type);
        if (receiver != null && to != actor.id && (setting == null || receiver.setting(setting))) {
            Event event = new Event();
            event.to = to;
            event.type = type;
            event.actor = actor.id;
            event.meetup = meetup;
            notifications.add(event);
        }
    }

    /**
     * A feed entry as UserActivity.Deserializer reads it, {type, value, meetup?, user?}; null when
     * something it names is gone or hidden from the viewer. (No "Meetup" entries: the app's
     * UserActivity has no value for them and cannot show one.)
     */
    private Map<String, Object> activity(Event event, User me) {
        Meetup meetup = event.meetup == null ? null : meetups.get(event.meetup);
        User actor = users.get(event.actor), target = event.user == null ? null : users.get(event.user);
        Post post = event.post == null ? null : Stream.of(comments, photos, reviews).map(posts -> posts.get(event.post))
                .filter(Objects::nonNull).findFirst().orElse(null);
        if (actor == null || event.meetup != null && (meetup == null || !canSee(meetup, me))
                || event.user != null && target == null || event.post != null && post == null) {
            return null;
        }
        Map<String, Object> value = obj("id", event.id, "time_creation", date(event.created));
        Map<String, Object> entry = obj("type", event.type, "value", value, "meetup", meetup == null ? null : meetup(meetup, me));
        switch (event.type) {
            case "LikeMeetup": value.put("user", user(actor, me)); value.put("meetup", entry.get("meetup")); break;
            case "Attend": value.put("attendee", user(actor, me)); value.put("meetup", entry.get("meetup")); break;
            case "Follow": value.put("user", user(target, me)); value.put("follower", user(actor, me)); break;
            case "Review": entry.put("value", post(reviews, post, me)); entry.put("user", user(target, me)); break;
            case "Comment": entry.put("value", post(comments, post, me)); break;
            case "LikeComment": value.put("user", user(actor, me)); value.put("comment", post(comments, post, me)); break;
            default: value.put("owner", user(actor, me)); value.put("image", image(post.image));
        }
        return entry;
    }

    // ---------------------------------------------------------------------------- JSON shapes

    /** A user as User maps it; the flags and shared counts are seen from the viewer. */
    private Map<String, Object> user(User user, User viewer) {
        boolean location = user == viewer || user.setting("privacyShareLocation"), other = viewer != null && viewer != user;
        int followers = followers(user).size();
        long total = meetups.values().stream().filter(meetup -> meetup.owner == user.id).count();
        long positive = reviews.values().stream().filter(review -> review.about == user.id && review.vote).count();
        long negative = reviews.values().stream().filter(review -> review.about == user.id && !review.vote).count();
        long score = followers + total + positive;
        return obj("id", user.id, "username", user.email, "fullname", user.fullname, "biography", user.biography,
                "city", user.city, "job", user.job, "company", user.company, "avatar", image(user.avatar),
                "cover", image(user.cover), "gender", user.gender, "rank", score < 3 ? "beginner" : score < 10 ? "socialable"
                        : score < 25 ? "active" : score < 50 ? "networker" : "influencer",
                "latitude", location ? user.latitude : null, "longitude", location ? user.longitude : null,
                "phone", user.phone, "followed", viewer != null && viewer.following.contains(user.id),
                "follower", viewer != null && user.following.contains(viewer.id),
                "featured", future(user.featuredTime), "premium", future(user.premiumTime),
                "followers_count", followers, "following_count", user.following.size(),
                "positive_review_count", positive, "negative_review_count", negative, "total_meetups", total,
                "premium_time", user.premiumTime, "featured_time", user.featuredTime, "remain_promote_meetup", user.promote,
                "shared_contacts", other ? shared(contacts(viewer), contacts(user)) : 0,
                "shared_interests", other ? shared(viewer.interests, user.interests) : 0);
    }

    /** Whom a user follows or is followed by. */
    private Set<Long> contacts(User user) {
        Set<Long> contacts = new HashSet<>(user.following);
        contacts.addAll(followers(user));
        return contacts;
    }

    private Map<String, Object> meetup(Meetup meetup, User viewer) {
        Venue venue = venues.get(meetup.venue);
        return obj("id", meetup.id, "name", meetup.name, "time_creation", date(meetup.created),
                "start", date(meetup.start), "end", date(meetup.end), "promoted", meetup.promoted,
                "likes_count", meetup.likes.size(), "attendees_count", meetup.attendees.size(),
                "comments_count", comments.values().stream().filter(comment -> comment.about == meetup.id).count(),
                "photos_count", photos.values().stream().filter(photo -> photo.about == meetup.id).count(),
                "venue", obj("id", venue.id, "name", venue.name, "address", venue.address, "city", venue.city,
                        "latitude", venue.latitude, "longitude", venue.longitude, "foursquare_id", venue.foursquareId),
                "images", meetup.images.stream().map(Backend::image).collect(Collectors.toList()),
                "type", obj("id", meetup.type), "activity", obj("id", meetup.activity),
                "owner", user(users.get(meetup.owner), viewer), "requires_approval", meetup.approval,
                "attended", viewer != null && meetup.attendees.contains(viewer.id),
                "liked", viewer != null && meetup.likes.contains(viewer.id));
    }

    /** A comment as Comment/CommentValue map it, a photo as Photo does, a review as ReviewValue. */
    private Map<String, Object> post(Map<Long, Post> posts, Post post, User viewer) {
        Map<String, Object> json = obj("id", post.id, "time_creation", date(post.created));
        if (posts == comments) {
            json.putAll(obj("comment", post.text, "liked", viewer != null && post.likes.contains(viewer.id),
                    "likes_count", post.likes.size(), "owner", user(users.get(post.owner), viewer)));
        } else if (posts == photos) {
            json.putAll(obj("image", image(post.image), "owner", user(users.get(post.owner), viewer)));
        } else {
            json.putAll(obj("reviewer", user(users.get(post.owner), viewer), "vote", post.vote, "review", post.text));
        }
        return json;
    }

    private Map<String, Object> message(Message message, User viewer) {
        return obj("id", message.id, "from", user(users.get(message.from), viewer), "text", message.text,
                "latitude", message.latitude, "longitude", message.longitude, "image", image(message.image),
                "time_creation", date(message.created));
    }

    /** An image as Image.Deserializer reads it. */
    private static Object image(String url) {
        return url == null ? null : obj("uri", url);
    }

    // -------------------------------------------------------------------------------- helpers

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Fail fail(int code, String error, String description) {
        return new Fail(code, obj("error", error, "error_description", description));
    }

    private static Res ok(Object body) {
        return Res.json(200, body);
    }

    private static Res noContent() {
        return Res.json(204, null);
    }

    private Res created(String path) {
        Res res = Res.json(201, null);
        res.location = server.getBaseUrl() + path;
        return res;
    }

    /** Stable sort of rows on one column, nulls last; order "DESC" reverses; a column below 1 keeps the order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void sort(List<Object[]> rows, int column, String order) {
        if (column > 0) {
            int sign = "DESC".equalsIgnoreCase(order) ? -1 : 1;
            rows.sort(Comparator.comparing(row -> (Comparable) row[column], Comparator.nullsLast((x, y) -> sign * x.compareTo(y))));
        }
    }

    private static <T> List<T> page(List<T> list, Req r) {
        int offset = Math.min(list.size(), Math.max(0, Integer.parseInt(or(r.get("offset"), "0"))));
        int limit = Math.max(0, Integer.parseInt(or(r.get("limit"), String.valueOf(list.size()))));
        return new ArrayList<>(list.subList(offset, offset + Math.min(limit, list.size() - offset)));
    }

    /** The query's latitude/longitude, else the viewer's own location, else null. */
    private static double[] location(Req r, User me) {
        if (r.get("latitude") != null && r.get("longitude") != null) {
            return new double[]{Double.parseDouble(r.get("latitude")), Double.parseDouble(r.get("longitude"))};
        }
        return me != null && me.latitude != null ? new double[]{me.latitude, me.longitude} : null;
    }

    private static Double distance(double[] from, User user) {
        return from == null || user.latitude == null ? null : km(from[0], from[1], user.latitude, user.longitude);
    }

    /** Great-circle distance in km. */
    private static double km(double latitude1, double longitude1, double latitude2, double longitude2) {
        double a = Math.pow(Math.sin(Math.toRadians(latitude2 - latitude1) / 2), 2) + Math.cos(Math.toRadians(latitude1))
                * Math.cos(Math.toRadians(latitude2)) * Math.pow(Math.sin(Math.toRadians(longitude2 - longitude1) / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** The section of a distance: "< 1 km", "< 5 km", "< 10 km", "< 50 km", "> 50 km"; "" if unknown. */
    private static String group(Double km) {
        for (int bound : new int[]{1, 5, 10, 50}) {
            if (km != null && km < bound) {
                return "< " + bound + " km";
            }
        }
        return km == null ? "" : "> 50 km";
    }

    private static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(millis);
    }

    /** Parses yyyy-MM-dd'T'HH:mm:ssZ, putting back a '+' that arrived as a space; null if no date. */
    private static Long date(String text) {
        try {
            return text == null ? null : new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text.replace(' ', '+')).getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean future(String date) {
        Long time = date(date);
        return time != null && time > System.currentTimeMillis();
    }

    private static Double number(Req r, String key, Map<String, String> errors) {
        try {
            return r.get(key) == null ? null : Double.valueOf(r.get(key));
        } catch (NumberFormatException e) {
            errors.put(key.replaceAll(".*\\[(\\w+)]$", "$1"), INVALID);
            return null;
        }
    }

    private static int shared(Set<?> a, Set<?> b) {
        return (int) a.stream().filter(b::contains).count();
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String or(String value, String otherwise) {
        return value != null ? value : otherwise;
    }

    private static String lower(String text) {
        return blank(text) ? null : text.toLowerCase(Locale.ROOT);
    }

    private static boolean contains(String text, String lowerKeyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(lowerKeyword);
    }
}
