/*
 * Checks the query pairs that GetMeetupParams.build produces: the window for each When value, the
 * weekend window and its clash with a separate endAfter flag, and the exact ordered pairs for the
 * search, diary and profile filters. Part of this is also checked after a round trip through a
 * Parcel. build() flattens the pairs into "key=value" strings. value() finds a key and parses its
 * date with the same DorlarixDateFormat used for building, so windows are compared in
 * milliseconds.
 */
package com.dorlarix.dorlarix.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;
import android.util.Pair;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.apis.GetMeetupParams;
import com.dorlarix.dorlarix.apis.GetMeetupParams.When;
import com.dorlarix.dorlarix.domain.ActivityType;
import com.dorlarix.dorlarix.domain.MeetupType;
import com.dorlarix.dorlarix.utils.DorlarixDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The query GetMeetupParams builds for the search's, the diary's and a profile's filters. */
@RunWith(RobolectricTestRunner.class)
public class GetMeetupParamsTest {

    /**
     * Building and parsing share this one instance, so each date text round-trips through the same
     * format.
     */
    private final DorlarixDateFormat format = new DorlarixDateFormat();

    private List<String> build(GetMeetupParams params) {
        List<String> query = new ArrayList<>();
        for (Pair<String, String> pair : params.build(App.getInstance(), format)) {
            query.add(pair.first + "=" + pair.second);
        }
        return query;
    }

    /**
     * Returns the first pair with the key; a missing key fails the test with the whole query in
     * the message.
     */
    private long value(List<String> query, String key) throws Exception {
        for (String pair : query) {
            if (pair.startsWith(key + "=")) {
                // Adding one to the key length skips the "=" that follows the key.
                return format.parse(pair.substring(key.length() + 1)).getTime();
            }
        }
        throw new AssertionError(key + " not in " + query);
    }

    /**
     * Local midnight at the start of the day that many days from today; midnight(1) is the start
     * of tomorrow.
     */
    private static long midnight(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** A meetup overlaps the window when it ends after the window opens and starts before it closes. */
    @Test
    public void eachTimeWindowIsSentAsEndAfterItsStartAndStartBeforeItsEnd() throws Exception {
        // Each row is indexed by ordinal, so now, today, tomorrow and week must be ordinals 0 to 3
        // in that order. For example, now runs from five minutes ago to fifteen minutes ahead, and
        // week runs from now to midnight eight days out.
        long now = System.currentTimeMillis(), minute = 60000;
        long[][] windows = {
                {now - 5 * minute, now + 15 * minute}, {now, midnight(1)}, {midnight(1), midnight(2)}, {now, midnight(8)}};
        for (When when : Arrays.asList(When.now, When.today, When.tomorrow, When.week)) {
            GetMeetupParams params = new GetMeetupParams();
            params.setWhen(when);
            List<String> query = build(params);
            // The 2000 ms tolerance covers the time between reading now here and the moment build
            // takes its own clock reading.
            assertEquals(when.name(), windows[when.ordinal()][0], value(query, "endAfter"), 2000);
            assertEquals(when.name(), windows[when.ordinal()][1], value(query, "startBefore"), 2000);
        }
        GetMeetupParams weekend = new GetMeetupParams();
        weekend.setWhen(When.weekend);
        List<String> query = build(weekend);
        Calendar saturday = Calendar.getInstance();
        saturday.setTimeInMillis(value(query, "endAfter"));
        assertEquals(Calendar.SATURDAY, saturday.get(Calendar.DAY_OF_WEEK));
        assertEquals(0, saturday.get(Calendar.HOUR_OF_DAY));
        // The Saturday is at most one day in the past (yesterday if today is Sunday) and at most
        // six days ahead.
        assertTrue(value(query, "endAfter") > midnight(-2) && value(query, "endAfter") <= midnight(6));
        saturday.add(Calendar.DAY_OF_MONTH, 2);
        // The window ends exactly two days later, at Monday midnight, with no tolerance; adding
        // calendar days keeps local midnight.
        assertEquals(saturday.getTimeInMillis(), value(query, "startBefore"));

        // A weekend window plus the endAfter flag must make build throw IllegalStateException;
        // fail() catches the case where it returns.
        weekend.setEndAfter(true);
        try {
            build(weekend);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    /** The search's, the diary's and a profile's filters, also after the parcel an intent carries them in. */
    @Test
    public void filtersOfTheSearchTheDiaryAndAProfile() throws Exception {
        GetMeetupParams search = new GetMeetupParams();
        search.setKeyword("jazz");
        search.setEndAfter(true);
        search.setTypes(new ArrayList<>(Arrays.asList(MeetupType.leisure)));
        search.setActivities(new ArrayList<>(Arrays.asList(ActivityType.concert, ActivityType.party)));
        search.setSort("near", "ASC");
        search.setLocation(41.5, 2.25);
        search.setLimit(15, 30);
        List<String> query = build(search);
        // The list fixes the order of the pairs: location, endAfter, keyword, one pair per type
        // and activity, sort, order, limit and offset. The endAfter value is formatted from the
        // parsed value itself, so only its key and position are checked here.
        assertEquals(Arrays.asList("latitude=41.5", "longitude=2.25", "endAfter=" + format.format(value(query, "endAfter")),
                "keyword=jazz", "type[]=leisure", "activity[]=concert", "activity[]=party", "sort=near", "order=ASC",
                "limit=15", "offset=30"), query);
        // The endAfter flag resolves to the time of build, within two seconds.
        assertEquals(System.currentTimeMillis(), value(query, "endAfter"), 2000);

        Parcel parcel = Parcel.obtain();
        search.writeToParcel(parcel, 0);
        // Rewinding to position 0 makes createFromParcel read from the start of what writeToParcel
        // wrote.
        parcel.setDataPosition(0);
        // The flag's date is taken at build time, so only its key is compared here.
        assertEquals(query.toString().replaceAll("endAfter=[^,]*", "endAfter"),
                build(GetMeetupParams.CREATOR.createFromParcel(parcel)).toString().replaceAll("endAfter=[^,]*", "endAfter"));

        GetMeetupParams diaryPast = new GetMeetupParams();
        diaryPast.setKeyword("");
        diaryPast.setAttended(true);
        diaryPast.setStartBefore(true);
        diaryPast.setSort("end", null);
        query = build(diaryPast);
        // The empty keyword, the sort by end and the null order add no pairs, and attended is sent
        // as 1.
        assertEquals(Arrays.asList("startBefore=" + format.format(value(query, "startBefore")), "attended=1"), query);

        GetMeetupParams profile = new GetMeetupParams();
        profile.setOwnerId("42");
        profile.setTypes(new ArrayList<MeetupType>());
        // An empty type list adds no type[] pair, so only the owner remains.
        assertEquals(Arrays.asList("owner=42"), build(profile));
    }
}
