/*
 * Robolectric tests of the main screen's meetup lists, run against the stub server that
 * MeetupScreens fills over HTTP. Where a test needs data, it first creates other users and their
 * meetups, then opens the main screen and waits until the expected rows appear. The first test
 * checks the distance sections, the leisure and business tabs, the time label and pull-to-refresh.
 * The second pages through the contacts filter, and the third checks its empty view. pull finds
 * the refresh layout above a list and feeds it a synthetic downward drag.
 */
package com.dorlarix.dorlarix.meetups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.authenticator.AuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/** Meetups near me (all filter) and my contacts' meetups, with paging and the empty list. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends MeetupScreens {

    @Test
    public void allFilterTabsSectionsRefreshAndLocation() throws Exception {
        // Bob owns every meetup in this test; the signed-in user only browses them.
        Other bob = new Other("Bob Owner");
        // With the short overload, Brunch starts in an hour, lasts an hour and sits 0.5 km north,
        // inside the first distance section.
        meetup(bob.token, "Brunch", "leisure");
        long now = System.currentTimeMillis();
        // Hike sits 3 km north, past the 1 km section, so it must appear under the "< 5 km"
        // header.
        meetup(bob.token, "Hike", "leisure", now + HOUR, now + 2 * HOUR, 3, false);
        // A business meetup, which the leisure tab must leave out and the business tab must show.
        meetup(bob.token, "Pitch", "business");
        // Night runs from 00:10 to 00:49 tomorrow (39 minutes at 60000 ms each), so its label must
        // use the app's word for tomorrow.
        Calendar night = Calendar.getInstance();
        night.add(Calendar.DAY_OF_YEAR, 1);
        night.set(Calendar.HOUR_OF_DAY, 0);
        night.set(Calendar.MINUTE, 10);
        meetup(bob.token, "Night", "leisure", night.getTimeInMillis(), night.getTimeInMillis() + 39 * 60000, 0.5, false);

        MainActivity main = openMain();
        final ListView leisure = list(main, 0);
        // The test waits for Hike, the farthest meetup, because the list fills after loading; once
        // Hike shows, the rows are read in one go.
        waitFor(() -> rows(leisure).contains("Hike"));
        List<String> rows = rows(leisure);
        // Row 0 is the first section header, and Brunch at 0.5 km falls between it and the "< 5
        // km" header.
        assertEquals(0, rows.indexOf("< 1 km"));
        assertTrue(rows.indexOf("Brunch") < rows.indexOf("< 5 km") && rows.indexOf("< 5 km") < rows.indexOf("Hike"));
        assertFalse(rows.contains("Pitch"));
        // The expected label is built from the app's string resources, so it matches in whatever
        // locale the test runs.
        assertTrue(rows.contains(main.getString(R.string.Tomorrow) + ", 00:10 " + main.getString(R.string.to) + " 00:49"));
        // The loader sent the device's place as the user's position.
        String self = http("GET", "api/user/" + me, AuthUtils.getAccessToken(), null);
        // The JSON body is the assertion message, so a failure prints what the server holds.
        assertTrue(self, self.contains("\"latitude\":" + lat) && self.contains("\"longitude\":" + LNG));

        // The indicator's first child is the strip of tab views; clicking the second one must move
        // the pager to item 1.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs_indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.tabs_pager)).getCurrentItem());
        // Pager item 1 holds the business list, which loads separately from the leisure one.
        final ListView business = list(main, 1);
        waitFor(() -> rows(business).contains("Pitch"));
        assertFalse(rows(business).contains("Brunch"));

        // Late is created after the leisure list has loaded, so it shows up once the refresh
        // started by pull reloads the list.
        meetup(bob.token, "Late", "leisure");
        pull(leisure);
        waitFor(() -> rows(leisure).contains("Late"));
    }

    @Test
    public void contactsFilterPagesToTheLastPage() throws Exception {
        // Carl is followed and so becomes a contact; Dan is not, so his meetup must stay out of
        // the contacts filter.
        Other carl = new Other("Carl Contact"), dan = new Other("Dan Stranger");
        api().followUser(App.getInstance(), carl.id, "profile").get();
        for (int i = 1; i <= 16; i++) {
            meetup(carl.token, "Walk " + i, "leisure");
        }
        meetup(dan.token, "Stranger walk", "leisure");

        MainActivity main = openMain();
        // Navigation item 1 switches to the contacts filter, whose list is then pager item 0.
        main.getActionBar().setSelectedNavigationItem(1);
        final ListView contacts = list(main, 0);
        waitFor(() -> rows(contacts).contains("Walk 15"));
        final ListAdapter adapter = contacts.getAdapter();
        // The first page holds Walk 1 to Walk 15, and adapter position 15 is the loading row,
        // which rows skips; that makes 16.
        assertEquals(16, adapter.getCount());
        assertFalse(rows(contacts).contains("Walk 16"));
        assertFalse(rows(contacts).contains("Stranger walk"));
        // Showing the last row fetches the next page; that one is short, so the list is complete.
        assertTrue(adapter.getView(15, null, contacts) instanceof ProgressBar);
        // Getting the loading row's view asked for page two; its single walk takes the loading
        // row's place, so the count stays 16.
        waitFor(() -> rows(contacts).contains("Walk 16"));
        assertEquals(16, adapter.getCount());
        assertFalse(rows(contacts).contains("Stranger walk"));
    }

    @Test
    public void contactsWithoutMeetupsShowTheEmptyView() throws Exception {
        MainActivity main = openMain();
        main.getActionBar().setSelectedNavigationItem(1);
        final ListView contacts = list(main, 0);
        // Both must hold: an adapter is set and the empty view is shown.
        waitFor(() -> contacts.getAdapter() != null && contacts.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals(0, contacts.getAdapter().getCount());
        assertEquals(main.getString(R.string.no_meetups_create_one), texts(contacts.getEmptyView()).get(0));
    }

    /** Drags the list downwards, as a finger does to refresh it. */
    private static void pull(ListView list) {
        // Walks up the parents to the refresh layout; the list must sit inside one, or the walk
        // reaches a null parent and throws.
        View layout = list;
        while (!(layout instanceof PullToRefreshLayout)) {
            layout = (View) layout.getParent();
        }
        // All three events share downTime t as one gesture: press at y 20, move to y 300 after 50
        // ms, lift after 100 ms, a 280 px downward drag.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 300, 0));
    }
}
