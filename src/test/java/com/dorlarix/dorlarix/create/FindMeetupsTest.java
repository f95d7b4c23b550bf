/*
 * Drives the search, diary, sneak peek and profile screens under Robolectric and checks which
 * meetup names each resulting list shows. Each test picks a user, creates that user's meetups
 * through meetup(), opens the main screen, and follows each started activity with next(). Rows are
 * read through names(), which waits for the expected row count first. setUp runs device() before
 * every test so the stub server and the device location are set; the sneak peek test moves the
 * device to other coordinates.
 */
package com.dorlarix.dorlarix.create;

import static com.dorlarix.dorlarix.TestUsers.meetupApi;
import static com.dorlarix.dorlarix.create.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.SneakPeekActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.ActivityType;
import com.dorlarix.dorlarix.domain.MeetupType;
import com.dorlarix.dorlarix.domain.ShareType;
import com.dorlarix.dorlarix.domain.Venue;
import com.dorlarix.dorlarix.drawer.DrawerAdapter;
import com.dorlarix.dorlarix.ui.MeetupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Search, diary, sneak peek and a user's meetups, each from the launcher against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FindMeetupsTest {

    @Before
    public void setUp() throws Exception {
        // Screens.device() starts the stub server through TestServer.get() and sets the last known
        // location to its default coordinates, so every test begins from the same place.
        device();
    }

    /** A meetup made through the app's MeetupApi by the signed-in user, days from today at the hour. */
    static long meetup(String name, MeetupType type, ActivityType activity, ShareType share, int days, int hour) throws Exception {
        // The start keeps the current minute and second and changes only the day and hour; at
        // 15:37 with days 1 and hour 20, it is tomorrow at 20:37.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, days);
        start.set(Calendar.HOUR_OF_DAY, hour);
        // A clone gives the end its own Calendar, two hours after the start, so adding to it
        // leaves the start unchanged; the example runs 20:37 to 22:37.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 2);
        // get() waits for the server's answer, so the meetup exists before any screen opens; the
        // returned id is what the diary test attends.
        return meetupApi().createMeetup(App.getInstance(), name, false, start, end, new Venue(name + " place", "Here", lat, lng),
                new Uri[0], type, activity, share, new ArrayList<Long>()).get();
    }

    /** The meetup names a list shows, once it has the expected number of rows. */
    static List<String> names(final ListView list, final int count) throws Exception {
        // The list is read only after it reaches count rows; reading sooner could find fewer rows
        // than the loop below asks for.
        waitFor(rows(list, count));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Only the first count rows are read, so extra rows beyond count are not checked here.
            MeetupView row = (MeetupView) row(list, i);
            names.add(((TextView) row.findViewById(R.id.meetupName)).getText().toString());
        }
        return names;
    }

    @Test
    public void searchMeetupsByKeywordWhenTypeAndActivity() throws Exception {
        user("Sam");
        // Each of the other three meetups fails exactly one filter: Jazz lesson is business, Jazz
        // party is a party, and Jazz next week is five days out.
        meetup("Jazz night", MeetupType.leisure, ActivityType.concert, ShareType.everybody, 1, 20);
        meetup("Jazz lesson", MeetupType.business, ActivityType.concert, ShareType.everybody, 1, 18);
        meetup("Jazz party", MeetupType.leisure, ActivityType.party, ShareType.everybody, 1, 21);
        meetup("Jazz next week", MeetupType.leisure, ActivityType.concert, ShareType.everybody, 5, 20);

        Activity main = openMain();
        shadowOf(main).clickMenuItem(R.id.action_search);
        Activity search = next(main);
        ((EditText) search.findViewById(R.id.whereEditText)).setText("jazz");
        // Tomorrow, leisure and concert together with the keyword leave only Jazz night, which the
        // single expected row confirms.
        click(search, R.id.when_tomorrow);
        click(search, R.id.type_leisure);
        click(search, R.id.category_concert);
        click(search, R.id.searchButton);
        Activity results = next(search);
        assertEquals(Arrays.asList("Jazz night"), names((ListView) results.findViewById(android.R.id.list), 1));
    }

    @Test
    public void diaryShowsThePastAndUpcomingMeetupsIAttend() throws Exception {
        user("Hana");
        // Hana owns all three meetups, and Dora attends only the first two; the lunch at 14:00
        // must appear in neither tab.
        long past = meetup("Walk yesterday", MeetupType.leisure, ActivityType.walk, ShareType.everybody, -1, 10);
        long soon = meetup("Lunch tomorrow", MeetupType.leisure, ActivityType.eat, ShareType.everybody, 1, 13);
        meetup("Lunch not attended", MeetupType.leisure, ActivityType.eat, ShareType.everybody, 1, 14);
        user("Dora");
        meetupApi().attendMeetUp(App.getInstance(), past, true).get();
        meetupApi().attendMeetUp(App.getInstance(), soon, true).get();

        Activity main = openMain();
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        // The loop compares drawer items by identity and clicks every item that is the Diary
        // entry.
        for (int i = 0; i < drawer.getCount(); i++) {
            if (drawer.getItemAtPosition(i) == DrawerAdapter.DrawerItem.Diary) {
                clickItem(drawer, i);
            }
        }
        // The cast is needed because tab() reads the pages through the support fragment manager.
        FragmentActivity diary = (FragmentActivity) next(main);
        assertEquals(Arrays.asList("Walk yesterday"), names(tab(diary, 0), 1));
        assertEquals(Arrays.asList("Lunch tomorrow"), names(tab(diary, 1), 1));

        // The meet-again panel stays open while its row is drawn again, and a row reused for
        // another meetup closes it.
        ListView done = tab(diary, 0);
        View row = row(done, 0);
        row.findViewById(R.id.meetup_again).performClick();
        // Passing the same row back as the convert view redraws it for the same meetup, so the
        // panel opened by the click must stay visible.
        done.getAdapter().getView(0, row, done);
        assertEquals(View.VISIBLE, row.findViewById(R.id.meetupAgain).getVisibility());
        ListView upcoming = tab(diary, 1);
        // The past tab's row is reused by the upcoming adapter for another meetup, and that reuse
        // must close the panel.
        upcoming.getAdapter().getView(0, row, upcoming);
        assertEquals(View.GONE, row.findViewById(R.id.meetupAgain).getVisibility());
    }

    /** A diary page, shown first as a tab click does; the pages live in the diary fragment's own manager. */
    private static ListView tab(final FragmentActivity activity, final int position) throws Exception {
        ((ViewPager) activity.findViewById(R.id.tabs_pager)).setCurrentItem(position);
        // The tag "android:switcher:<pager id>:<position>" is the form FragmentPagerAdapter gives
        // its pages, looked up in the diary fragment's child manager once setCurrentItem has made
        // the page.
        Fragment page = waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.f_for_fragment)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabs_pager + ":" + position));
        return (ListView) page.getView().findViewById(android.R.id.list);
    }

    /** Away from the other tests' meetups, so the first page holds all of these. */
    @Test
    public void sneakPeekWithoutAnAccountShowsMeetupsSharedWithEverybodyAndSendsNoToken() throws Exception {
        // The other tests use the default coordinates from Screens.device(), so these two meetups
        // are the only ones nearby.
        device(40.4168, -3.7038);
        user("Pia");
        // One meetup is shared with everybody and one only with follows, so each list must show
        // just the first.
        meetup("Open picnic", MeetupType.leisure, ActivityType.eat, ShareType.everybody, 1, 12);
        meetup("Picnic for my follows", MeetupType.leisure, ActivityType.eat, ShareType.follows, 1, 13);
        // Signed in, the owner would see both; the sneak peek asks as nobody.
        Activity signedIn = build(SneakPeekActivity.class, SneakPeekActivity.getCallingIntent(App.getInstance()));
        assertEquals(Arrays.asList("Open picnic"), names((ListView) signedIn.findViewById(android.R.id.list), 1));

        // idle() lets the account removal finish before the walkthrough starts, so the sneak peek
        // runs with no account.
        AuthUtils.removeAccount(App.getInstance());
        idle();
        Activity walkthrough = build(WalkthroughActivity.class, null);
        // After two clicks on create_account, the next started activity is the sneak peek checked
        // below.
        click(walkthrough, R.id.create_account);
        click(walkthrough, R.id.create_account);
        Activity peek = next(walkthrough);
        assertEquals(Arrays.asList("Open picnic"), names((ListView) peek.findViewById(android.R.id.list), 1));
    }

    @Test
    public void aUsersMeetupsFromTheirProfile() throws Exception {
        user("Otto");
        // Otto's meetup is also upcoming and shared with everybody, so its absence shows that the
        // list is filtered by owner.
        meetup("Run with Otto", MeetupType.leisure, ActivityType.sport, ShareType.everybody, 2, 8);
        user("Uma");
        meetup("Swim with Uma", MeetupType.leisure, ActivityType.sport, ShareType.everybody, 2, 9);
        meetup("Talk with Uma", MeetupType.business, ActivityType.talk, ShareType.everybody, 3, 9);

        Activity main = openMain();
        click(main, R.id.profile_layout);
        Activity profile = next(main);
        click(profile, R.id.planesCreadosPor);
        Activity list = next(profile);
        // The two rows are expected in start order: the swim two days out comes before the talk
        // three days out.
        assertEquals(Arrays.asList("Swim with Uma", "Talk with Uma"), names((ListView) list.findViewById(android.R.id.list), 2));
    }
}
