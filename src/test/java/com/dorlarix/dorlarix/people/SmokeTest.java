package com.dorlarix.dorlarix.people;

import android.app.Activity;
import android.content.Intent;

import com.dorlarix.dorlarix.activities.*;
import com.dorlarix.dorlarix.domain.Rank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest extends PeopleBase {
    @Test
    public void all() throws Exception {
        long other = user("Olga Other");
        locate(1);
        long me = user("Mia Me");
        locate(0);
        Object[][] screens = {
            {PeopleActivity.class, PeopleActivity.getCallingIntent(ctx())},
            {UserActivity.class, UserActivity.getCallingIntent(ctx(), "me")},
            {UserActivity.class, UserActivity.getCallingIntent(ctx(), other + "")},
            {ContactsActivity.class, ContactsActivity.getCallingIntent(ctx(), me)},
            {InterestsActivity.class, InterestsActivity.getCallingIntent(ctx(), me)},
            {EditInterestsActivity.class, EditInterestsActivity.getCallingIntent(ctx())},
            {EditUserActivity.class, EditUserActivity.getCallingIntent(ctx())},
            {RecommendationsActivity.class, RecommendationsActivity.getCallingIntent(ctx(), other)},
            {StatsActivity.class, StatsActivity.getCallingIntent(ctx(), 1, 2, 3, Rank.beginner)},
            {WhoSawActivity.class, WhoSawActivity.getCallingIntent(ctx())},
            {InviteFriendsActivity.class, InviteFriendsActivity.getCallingIntent(ctx())},
        };
        for (Object[] s : screens) {
            System.out.println("=== " + s[0]);
            try {
                Activity a = open((Class<Activity>) s[0], (Intent) s[1]);
                Thread.sleep(1500);
                idle();
                System.out.println(texts(a));
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }
}
