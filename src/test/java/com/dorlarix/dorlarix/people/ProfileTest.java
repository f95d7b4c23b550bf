/*
 * Robolectric tests that drive the profile screen and the screens it opens against the test
 * server, then check the UI and the server or local tables by polling with waitFor. Each test
 * builds its users with user() and as(), so follow and review act for whichever user is current at
 * that point. rows turns a laid-out list into a name-to-tick map, and lists gets the contacts
 * pager to create both of its tab lists. profileFromContacts and profileFromNearby reach another
 * user's UserActivity by clicking that user's row, as a person would.
 */
package com.dorlarix.dorlarix.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.TestUsers;
import com.dorlarix.dorlarix.activities.ContactsActivity;
import com.dorlarix.dorlarix.activities.PeopleActivity;
import com.dorlarix.dorlarix.adapters.PeopleNearByAdapter;
import com.dorlarix.dorlarix.ui.PeopleView;
import com.dorlarix.dorlarix.activities.RecommendationsActivity;
import com.dorlarix.dorlarix.activities.StatsActivity;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.activities.WhoSawActivity;
import com.dorlarix.dorlarix.apis.MeetupApi;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.apis.UpdateUserParams;
import com.dorlarix.dorlarix.domain.ActivityType;
import com.dorlarix.dorlarix.domain.MeetupType;
import com.dorlarix.dorlarix.domain.ShareType;
import com.dorlarix.dorlarix.domain.Venue;
import com.dorlarix.dorlarix.domain.UserRelation;
import com.dorlarix.dorlarix.persistence.OrmHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/** A profile and what opens from it: follow, contacts, stats, recommendations, who saw me. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends PeopleBase {

    /** Name to whether its common-contact tick shows, for each laid-out row of a list. */
    static Map<String, Boolean> rows(ListView list) {
        // A ListView has no child rows until it is laid out, so without this step getChildCount
        // could be zero and the map would come back empty.
        layout(list);
        // Insertion order follows the on-screen row order, which profileFromContacts relies on to
        // turn a name back into a child position.
        Map<String, Boolean> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows that share a name collapse into one entry and the last one wins. INVISIBLE and
            // GONE ticks both count as false.
            rows.put(((TextView) row.findViewById(R.id.name)).getText().toString(),
                    row.findViewById(R.id.common).getVisibility() == View.VISIBLE);
        }
        return rows;
    }

    /** The contact lists of a contacts screen, following tab first, each tab shown once as a user does. */
    static ListView[] lists(Activity contacts) throws Exception {
        // The pager creates its tab pages lazily, so only a tab that has been visited has a
        // ListView with an adapter.
        ViewPager pager = (ViewPager) contacts.findViewById(R.id.tabs_pager);
        waitFor(() -> {
            // 1 - current flips between 0 and 1 on every poll, so both tabs get visited until two
            // lists with adapters exist.
            pager.setCurrentItem(1 - pager.getCurrentItem());
            return views(contacts.getWindow().getDecorView(), ListView.class).stream()
                    .filter(list -> list.getAdapter() != null).count() == 2;
        });
        // Going back to tab 0 leaves the screen on the following tab, which callers take as
        // lists[0]. They take the followers list as lists[1].
        pager.setCurrentItem(0);
        return views(contacts.getWindow().getDecorView(), ListView.class).toArray(new ListView[0]);
    }

    static void follow(long id) throws Exception {
        // get() blocks until the request completes, so the next step already sees the follow on
        // the server.
        api().followUser(ctx(), id, null).get();
    }

    static void review(long id, String text, int vote) throws Exception {
        // The tests pass 1 for a positive vote and 0 for a negative one, and the stats test
        // expects the shares that follow from that.
        api().addRecommendation(ctx(), id, text, vote).get();
    }

    /** A user's profile, opened from a row of the own profile's contacts (following tab). */
    static UserActivity profileFromContacts(String name) throws Exception {
        UserActivity mine = myProfile();
        mine.findViewById(R.id.contactsButton).performClick();
        ContactsActivity contacts = next(mine, ContactsActivity.class);
        ListView following = lists(contacts)[0];
        // Only rows that are currently laid out are searched, so the call waits until the contact
        // has loaded into the visible part of the list.
        waitFor(() -> rows(following).containsKey(name));
        // Because rows walks the children in order, the key's index equals the child index, and
        // the wait above guarantees it is not -1.
        int position = new ArrayList<>(rows(following).keySet()).indexOf(name);
        // The position is also passed as the item id.
        following.performItemClick(following.getChildAt(position), position, position);
        return next(contacts, UserActivity.class);
    }

    /** A user's profile, opened from their row on the nearby list. */
    static UserActivity profileFromNearby(String name) throws Exception {
        PeopleActivity people = people();
        ListView list = PeopleListsTest.list(people, PeopleNearByAdapter.class);
        // A one-slot array lets the lambda keep the row it finds across polls.
        final PeopleView[] row = new PeopleView[1];
        waitFor(() -> {
            // Layout is redone on every poll because the nearby adapter can fill after the first
            // attempt.
            layout(list);
            for (PeopleView view : views(list, PeopleView.class)) {
                // The row[0] == null check keeps the first row with a matching name, even if later
                // rows share it.
                if (row[0] == null && name.equals(((TextView) view.findViewById(R.id.name)).getText().toString())) {
                    row[0] = view;
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        return next(people, UserActivity.class);
    }

    /** The signed-in user creates a meetup with one image (off the main thread, as the app does). */
    static void meetupWithPhoto() throws Exception {
        MeetupApi meetups = TestUsers.meetupApi();
        File file = png(new File(ctx().getCacheDir(), "meetup.png"));
        // The meetup starts one hour from now and ends three hours from now.
        Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
        start.add(Calendar.HOUR, 1);
        end.add(Calendar.HOUR, 3);
        // The outer get() waits for the executor job, and the inner get() inside the job waits for
        // the API future, so the meetup exists before this returns.
        Executors.newSingleThreadExecutor().submit(() -> meetups.createMeetup(ctx(), "Tapas", false, start, end,
                new Venue("Bar", "Barcelona", lat, lng), new Uri[]{Uri.fromFile(file)}, MeetupType.leisure,
                ActivityType.coffee, ShareType.everybody, new ArrayList<Long>()).get()).get();
    }

    /**
     * Olga follows Mia and posts a meetup with one photo, and Pat gives Olga one recommendation,
     * which is the "1" awaited below. Mia then follows both of them, so only Olga is a mutual
     * follow.
     */
    @Test
    public void profileShowsTheUserRecordsTheVisitAndOffersMessagesOnlyToMutualFollows() throws Exception {
        long me = user("Mia Me");
        long olga = user("Olga Other");
        follow(me);
        meetupWithPhoto();
        long pat = user("Pat Plain");
        review(olga, "Great", 1);
        as(me);
        follow(olga);
        follow(pat);
        UserActivity profile = profileFromContacts("Olga Other");
        waitFor(() -> texts(profile).contains("Olga Other") && texts(profile).contains("1"));
        // Mia and Olga follow each other, so the message button shows.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.message).getVisibility());
        // The one photo from meetupWithPhoto becomes the only child of the images layout.
        waitFor(() -> ((ViewGroup) profile.findViewById(R.id.imagesLayout)).getChildCount() == 1);
        // Opening Olga's profile records Mia as a visitor on the server.
        waitFor(() -> server(olga, "visitors").contains(me));
        UserActivity patProfile = profileFromContacts("Pat Plain");
        waitFor(() -> texts(patProfile).contains("Pat Plain"));
        // Pat is followed by Mia but does not follow her back, so no message button is shown.
        assertEquals(View.GONE, patProfile.findViewById(R.id.message).getVisibility());
    }

    @Test
    public void followAndUnfollowFromTheProfileReachTheServerAndTheLocalFollowTable() throws Exception {
        long fay = user("Fay Follow");
        locate(1);
        long me = user("Mia Me");
        UserActivity profile = profileFromNearby("Fay Follow");
        TextView follow = (TextView) profile.findViewById(R.id.follow);
        waitFor(() -> "Follow".equals(follow.getText().toString()));
        // The fragment's injected ormHelper is fetched by field name, so the test reads the same
        // local follow table that the screen writes to.
        OrmHelper orm = (OrmHelper) TestUsers.injected(profile.getSupportFragmentManager().getFragments().get(0), "ormHelper");
        follow.performClick();
        // Both the server and the local table must show the follow before the button label is
        // checked.
        waitFor(() -> server(me, "following").contains(fay) && local(orm, me, fay));
        assertEquals("Unfollow", follow.getText().toString());
        follow.performClick();
        // Unfollowing must remove the relation from both places again.
        waitFor(() -> !server(me, "following").contains(fay) && !local(orm, me, fay));
        assertEquals("Follow", follow.getText().toString());
    }

    /**
     * Scans every stored relation and returns true on the first one that runs from user to
     * followed. Direction matters: a reverse relation does not count.
     */
    private static boolean local(OrmHelper orm, long user, long followed) {
        for (UserRelation relation : orm.userRelations().queryForAll()) {
            if (relation.getUserId() == user && relation.getContactId() == followed) {
                return true;
            }
        }
        return false;
    }

    /**
     * Olga follows Ann and Bob, Mia follows Ann and Olga, and Ann follows Olga. Only Ann is a
     * contact shared with Mia, so she alone is ticked.
     */
    @Test
    public void contactsTickTheCommonContactsInBothTabsAndNoneOnTheOwnLists() throws Exception {
        long ann = user("Ann Common");
        long bob = user("Bob Only");
        long olga = user("Olga Other");
        follow(ann);
        follow(bob);
        long me;
        // ids above 127 are not cached Long instances
        do {
            // Each call makes another "Mia Me" user. Only the last one, with an id above 127, goes
            // on to follow anyone.
            me = user("Mia Me");
        } while (me <= 127);
        follow(ann);
        follow(olga);
        as(ann);
        follow(olga);
        as(me);
        // Olga's contacts, from her profile (opened from the own contacts)
        UserActivity profile = profileFromContacts("Olga Other");
        // Ann is the one contact Olga and Mia share, so the count reads "1".
        waitFor(() -> "1".equals(((TextView) profile.findViewById(R.id.common_contacts)).getText().toString()));
        profile.findViewById(R.id.contactsButton).performClick();
        ContactsActivity contacts = next(profile, ContactsActivity.class);
        ListView[] lists = lists(contacts);
        Map<String, Boolean> following = new LinkedHashMap<>(), followers = new LinkedHashMap<>();
        following.put("Ann Common", true);
        following.put("Bob Only", false);
        followers.put("Ann Common", true);
        followers.put("Mia Me", false);
        // Olga's following tab is Ann and Bob, and her followers tab is Ann and Mia. Mia herself
        // is never ticked.
        waitFor(() -> rows(lists[0]).equals(following) && rows(lists[1]).equals(followers));
        assertTrue(texts(contacts).contains("Following (2)"));
        // the own lists tick nothing
        UserActivity mine = myProfile();
        mine.findViewById(R.id.contactsButton).performClick();
        ListView own = lists(next(mine, ContactsActivity.class))[0];
        // Mia's own following list is Ann and Olga.
        waitFor(() -> rows(own).size() == 2);
        // Letting pending work finish first means a tick that appears late would still fail the
        // check.
        settle();
        // Mia's own contacts are compared with herself, so no row may be ticked.
        assertFalse(rows(own).containsValue(true));
    }

    @Test
    public void statsShowTheShareOfPositiveAndNegativeRecommendations() throws Exception {
        long olga = user("Olga Other");
        locate(1);
        user("Rev One");
        // One positive and two negative votes give 1/3 and 2/3, shown as 33% and 67%.
        review(olga, "Good", 1);
        user("Rev Two");
        review(olga, "Bad", 0);
        user("Rev Three");
        review(olga, "Meh", 0);
        user("Mia Me");
        UserActivity profile = profileFromNearby("Olga Other");
        // The profile shows the total of three recommendations before the stats screen is opened.
        waitFor(() -> texts(profile).contains("3"));
        profile.findViewById(R.id.statisticsButton).performClick();
        StatsActivity stats = next(profile, StatsActivity.class);
        waitFor(() -> texts(stats).contains("33%") && texts(stats).contains("67%"));
    }

    @Test
    public void recommendationsAreReadAndOneIsAdded() throws Exception {
        long olga = user("Olga Other");
        locate(1);
        user("Rev One");
        review(olga, "Always on time", 1);
        long me = user("Mia Me");
        UserActivity profile = profileFromNearby("Olga Other");
        profile.findViewById(R.id.recommendationsButton).performClick();
        RecommendationsActivity recommendations = next(profile, RecommendationsActivity.class);
        waitFor(() -> texts(recommendations).contains("Always on time"));
        ((RadioButton) recommendations.findViewById(R.id.ok)).setChecked(true);
        ((EditText) recommendations.findViewById(R.id.write).findViewById(R.id.text)).setText("Great host");
        // The write section is expected to hide at once, so its visibility is checked without
        // waiting.
        recommendations.findViewById(R.id.add).performClick();
        assertEquals(View.GONE, recommendations.findViewById(R.id.write).getVisibility());
        // The server must then hold the earlier recommendation plus the new one, two in all.
        waitFor(() -> api().recommendations(ctx(), olga).get().size() == 2);
        assertTrue(api().recommendations(ctx(), olga).get().stream().anyMatch(review -> review.getUser().getId() == me));
    }

    @Test
    public void whoSawShowsThreeVisitorsAndAnUpsellRowUnlessPremium() throws Exception {
        long me = user("Mia Me");
        // Each pass makes a new user who records a visit to Mia, five visitors in all.
        for (int i = 0; i < 5; i++) {
            user("Visitor " + i);
            api().addVisitor(ctx(), me).get();
        }
        as(me);
        UserActivity profile = myProfile();
        profile.findViewById(R.id.whoSawButton).performClick();
        WhoSawActivity whoSaw = next(profile, WhoSawActivity.class);
        ListView list = (ListView) whoSaw.findViewById(android.R.id.list);
        // A non-premium list shows three visitors plus one upsell row, four rows in total.
        waitFor(rows(list, 4));
        // The upsell row counts the hidden visitors: five minus three leaves "+2".
        waitFor(() -> texts(list).contains("+2 saw your profile"));
        assertEquals(View.VISIBLE, whoSaw.findViewById(R.id.becomePremiumContainer).getVisibility());
        // Sets a premium expiry far in the future for Mia, who was made current by as(me) above.
        api().updateUser(ctx(), new UpdateUserParams().setPremiumExpiration("2099-01-01T00:00:00+0000")).get();
        // A freshly built screen reads the new premium state and lists all five visitors with no
        // upsell.
        WhoSawActivity premium = build(WhoSawActivity.class, WhoSawActivity.getCallingIntent(ctx()));
        ListView all = (ListView) premium.findViewById(android.R.id.list);
        waitFor(rows(all, 5));
        assertEquals(View.GONE, premium.findViewById(R.id.becomePremiumContainer).getVisibility());
    }

    @Test
    public void recommendationsReadSignedOutShowNoError() throws Exception {
        long olga = user("Olga Other");
        user("Rev One");
        review(olga, "Always on time", 1);
        // After the account is removed, the wait confirms that no user id is left before the
        // profile opens.
        AuthUtils.removeAccount(ctx());
        waitFor(() -> AuthUtils.getUserId() == null);
        // The profile is built straight from an intent that carries Olga's id as a string, because
        // no own profile exists once signed out.
        UserActivity profile = build(UserActivity.class, UserActivity.getCallingIntent(ctx(), olga + ""));
        profile.findViewById(R.id.recommendationsButton).performClick();
        RecommendationsActivity recommendations = next(profile, RecommendationsActivity.class);
        waitFor(() -> texts(recommendations).contains("Always on time"));
        settle();
        // Once pending work has settled, reading recommendations while signed out must not have
        // raised any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
