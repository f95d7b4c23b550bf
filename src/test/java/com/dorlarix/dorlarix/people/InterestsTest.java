/*
 * Tests of the interests editor. interests() seeds the signed-in user's interests on the server,
 * and edit() walks from the own profile through the interests screen to the edit screen. cells()
 * and checked() read the laid-out grid by interest name. Tests toggle cells and press done, then
 * compare the server's set of interest ids with the expected names. They also cover the rule that
 * done is refused while fewer than three interests are chosen.
 */
package com.dorlarix.dorlarix.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.EditInterestsActivity;
import com.dorlarix.dorlarix.activities.InterestsActivity;
import com.dorlarix.dorlarix.activities.UserActivity;
import com.dorlarix.dorlarix.domain.Interest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Interests from the own profile, and editing them (at least three). */
@RunWith(RobolectricTestRunner.class)
public class InterestsTest extends PeopleBase {

    private static void interests(String... names) throws Exception {
        List<Interest> list = new ArrayList<>();
        for (String name : names) {
            list.add(new Interest(name));
        }
        api().addInterests(ctx(), list).get();
    }

    /**
     * Ids are compared with the names given to new Interest, so these tests rely on an interest's
     * id being its name.
     */
    private static Set<String> serverInterests(long id) throws Exception {
        Set<String> names = new HashSet<>();
        for (Interest interest : api().getUserInterests(ctx(), id).get()) {
            names.add(interest.getId());
        }
        return names;
    }

    /** The grid's cells, name to whether its check shows. */
    private static java.util.Map<String, View> cells(GridView grid) {
        // Only laid-out children exist, so the grid is laid out first. The LinkedHashMap keeps the
        // grid's order, keyed by the shown name.
        layout(grid);
        java.util.Map<String, View> cells = new java.util.LinkedHashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            cells.put(((TextView) cell.findViewById(R.id.interest_name)).getText().toString(), cell);
        }
        return cells;
    }

    /**
     * A cell counts as chosen when its check view is visible.
     */
    private static boolean checked(GridView grid, String name) {
        return cells(grid).get(name).findViewById(R.id.check).getVisibility() == View.VISIBLE;
    }

    /** The edit screen, from the own profile's interests screen; shows the own interests checked. */
    private static EditInterestsActivity edit(String... mine) throws Exception {
        UserActivity profile = myProfile();
        profile.findViewById(R.id.interestsButton).performClick();
        InterestsActivity interests = next(profile, InterestsActivity.class);
        // Waits until every own interest is shown, which means the profile's interests have
        // loaded.
        waitFor(() -> texts(interests).containsAll(Arrays.asList(mine)));
        shadowOf(interests).clickMenuItem(R.id.action_edit);
        EditInterestsActivity edit = next(interests, EditInterestsActivity.class);
        GridView grid = (GridView) edit.findViewById(R.id.gridInterests);
        // "Games" is an interest the user does not have, so its cell marks that the full grid has
        // loaded. The first own interest being checked shows the user's choices were applied.
        waitFor(() -> cells(grid).containsKey("Games") && checked(grid, mine[0]));
        return edit;
    }

    @Test
    public void editingSendsTheAddedAndRemovedInterests() throws Exception {
        long me = user("Mia Me");
        interests("Music", "Travel", "Food");
        EditInterestsActivity edit = edit("Music", "Travel", "Food");
        GridView grid = (GridView) edit.findViewById(R.id.gridInterests);
        // Music is unchecked and Art checked. The server set changes from Music, Travel, Food to
        // Travel, Food, Art.
        cells(grid).get("Music").performClick();
        cells(grid).get("Art").performClick();
        assertFalse(checked(grid, "Music"));
        assertTrue(checked(grid, "Art"));
        edit.findViewById(R.id.done).performClick();
        waitFor(edit::isFinishing);
        assertEquals(new HashSet<>(Arrays.asList("Travel", "Food", "Art")), serverInterests(me));
    }

    @Test
    public void doneIsRefusedBelowThreeInterests() throws Exception {
        long me = user("Mia Me");
        interests("Music", "Travel", "Food");
        EditInterestsActivity edit = edit("Music", "Travel", "Food");
        GridView grid = (GridView) edit.findViewById(R.id.gridInterests);
        // an interest added and removed again does not count
        cells(grid).get("Art").performClick();
        cells(grid).get("Art").performClick();
        // Removing Music leaves Travel and Food, two interests, which is below the minimum.
        cells(grid).get("Music").performClick();
        edit.findViewById(R.id.done).performClick();
        // The refusal dialog gives nothing to poll for, so the test settles before reading it.
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(edit.getString(R.string.must_choose_three_interests)));
        assertFalse(edit.isFinishing());
        // The refused save left the server's set unchanged.
        assertEquals(new HashSet<>(Arrays.asList("Music", "Travel", "Food")), serverInterests(me));
        // back to three: accepted
        cells(grid).get("Games").performClick();
        edit.findViewById(R.id.done).performClick();
        waitFor(edit::isFinishing);
        assertEquals(new HashSet<>(Arrays.asList("Travel", "Food", "Games")), serverInterests(me));
    }
}
