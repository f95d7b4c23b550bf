/*
 * Tests of the people lists (nearby, featured and search) and of a row's hide, flag and block
 * menu. Users are registered one by one, some given a location with locate() relative to this
 * test's device position. Mia Me registers last, so she is the signed-in viewer. list() finds the
 * ListView with the wanted adapter type anywhere in a window. names() reads user names from
 * adapter rows, skipping headers and the loading row. rowMenu() drives the ellipsis popup and the
 * confirmation dialog.
 */
package com.dorlarix.dorlarix.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.PeopleActivity;
import com.dorlarix.dorlarix.activities.SearchActivity;
import com.dorlarix.dorlarix.adapters.PeopleListAdapter;
import com.dorlarix.dorlarix.adapters.PeopleNearByAdapter;
import com.dorlarix.dorlarix.apis.UpdateUserParams;
import com.dorlarix.dorlarix.domain.Interest;
import com.dorlarix.dorlarix.domain.NearByUser;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.ui.PeopleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** People nearby, featured and search, and a row's hide/flag/block menu, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class PeopleListsTest extends PeopleBase {

    /** The list on the people screen (or search screen) whose adapter is of the type. */
    static ListView list(android.app.Activity activity, Class<? extends ListAdapter> type) throws Exception {
        // A one-element array lets the lambda store its result, since lambdas capture only
        // effectively final locals.
        final ListView[] found = new ListView[1];
        waitFor(() -> {
            for (ListView list : views(activity.getWindow().getDecorView(), ListView.class)) {
                // The loop does not stop at a match, so when several lists match, the last one
                // found is returned.
                if (type.isInstance(list.getAdapter())) {
                    found[0] = list;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Names of the users in an adapter's rows, headers and the loading row left out. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            int type = list.getAdapter().getItemViewType(i);
            // header rows hold no item and the loading row (the last type) none either
            Object item = type == list.getAdapter().getViewTypeCount() - 1 ? null : list.getAdapter().getItem(i);
            if (item instanceof NearByUser) {
                names.add(((NearByUser) item).getUser().getFullName());
            } else if (item instanceof User) {
                names.add(((User) item).getFullName());
            }
        }
        return names;
    }

    /** Lays the list out on a screen tall enough to show its last row. */
    private static void scrollToEnd(ListView list) throws Exception {
        // A 40000-pixel-high layout makes every row, the last one included, and reaching it starts
        // the next page. settle() then lets that load run.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 40000);
        settle();
    }

    @Test
    public void nearbyGroupsRowsByDistanceAndLoadsTheNextPageAtTheLastRow() throws Exception {
        // Sixteen users: "Near a" to "Near n" (i below 14) at 0.5 km, and "Near o" and "Near p" at
        // 3 km.
        for (int i = 0; i < 16; i++) {
            user("Near " + (char) ('a' + i));
            locate(i < 14 ? 0.5 : 3);
        }
        user("Mia Me");
        ListView list = list(people(), PeopleNearByAdapter.class);
        waitFor(() -> names(list).size() == 15);
        // headers "< 1 km" then "< 5 km" before their rows, and the loading row last
        PeopleNearByAdapter adapter = (PeopleNearByAdapter) list.getAdapter();
        // The first page holds 15 users. That gives a header at 0, Near a to n at 1 to 14, a
        // header at 15, Near o at 16 and the loading row at 17: 18 rows.
        assertEquals(0, adapter.getItemType(0));
        assertEquals(0, adapter.getItemType(15));
        assertEquals(2 + 15 + 1, adapter.getCount());
        assertTrue(texts(list).contains("< 1 km"));
        scrollToEnd(list);
        // "Near p" is the only user left off the first page, so it can only appear once the next
        // page has loaded.
        waitFor(() -> names(list).contains("Near p"));
    }

    @Test
    public void featuredListsOnlyFeaturedUsers() throws Exception {
        user("Fay Featured");
        // An expiration date far in the future marks Fay as featured. Pat gets none.
        api().updateUser(ctx(), new UpdateUserParams().setFeaturedExpiration("2099-01-01T00:00:00+0000")).get();
        user("Pat Plain");
        user("Mia Me");
        PeopleActivity people = people();
        ((ViewPager) people.findViewById(R.id.tabs_pager)).setCurrentItem(1);
        ListView list = list(people, PeopleListAdapter.class);
        waitFor(() -> names(list).contains("Fay Featured"));
        assertFalse(names(list).contains("Pat Plain"));
    }

    @Test
    public void searchShowsInterestingPeopleThenThoseMatchingTheKeyword() throws Exception {
        user("Ivy Interesting");
        // Ivy and Mia share Music and Zed has no interests, so only Ivy is shown before a keyword
        // is typed.
        api().addInterests(ctx(), Arrays.asList(new Interest("Music"))).get();
        user("Zed Keyword");
        user("Mia Me");
        api().addInterests(ctx(), Arrays.asList(new Interest("Music"))).get();
        PeopleActivity people = people();
        shadowOf(people).clickMenuItem(R.id.action_search);
        SearchActivity search = next(people, SearchActivity.class);
        ListView list = list(search, PeopleListAdapter.class);
        waitFor(() -> names(list).contains("Ivy Interesting"));
        assertFalse(names(list).contains("Zed Keyword"));
        EditText keyword = (EditText) search.findViewById(R.id.findEditText);
        keyword.setText("zed");
        // The lowercase keyword "zed" must match "Zed Keyword" and leave nothing else in the list.
        waitFor(() -> names(list).equals(Arrays.asList("Zed Keyword")));
    }

    /** Opens the menu of a shown user row and confirms the action at menu position. */
    private static void rowMenu(ListView list, int row, int position) throws Exception {
        // Rows count only the PeopleView rows that were laid out, so headers do not shift the row
        // index.
        layout(list);
        PeopleView view = views(list, PeopleView.class).get(row);
        view.findViewById(R.id.ellipsis).performClick();
        // The menu positions used below are 0 to hide, 1 to flag and 2 to block.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void rowMenuHidesFlagsAndBlocks() throws Exception {
        // Distances of 0.2, 0.4 and 0.6 km put Hal, Flo and Bob in that order from the top of the
        // nearby list.
        long hidden = user("Hal Hidden");
        locate(0.2);
        long flagged = user("Flo Flagged");
        locate(0.4);
        long blocked = user("Bob Blocked");
        locate(0.6);
        long me = user("Mia Me");
        ListView list = list(people(), PeopleNearByAdapter.class);
        waitFor(() -> names(list).size() >= 3);
        rowMenu(list, 0, 0);
        waitFor(() -> server(me, "hidden").contains(hidden) && !names(list).contains("Hal Hidden"));
        // With Hal hidden, Flo is now row 0. Flagging keeps her in the list, as the next check
        // shows.
        rowMenu(list, 0, 1);
        waitFor(() -> server(me, "flagged").contains(flagged));
        assertEquals(Arrays.asList("Flo Flagged", "Bob Blocked"), names(list).subList(0, 2));
        // Bob is row 1 after Flo and is blocked through menu position 2.
        rowMenu(list, 1, 2);
        waitFor(() -> server(me, "blocked").contains(blocked));
    }
}
