/*
 * Robolectric tests of the premium screen, meetup promotion and the start-up purchase check, run
 * against the stub server. IabHelper.testPurchases shapes what billing returns. When it is null,
 * each purchase ends "User canceled." and nothing is granted. An empty list lets purchases go
 * through. A pre-filled list acts as purchases already owned, and each processed one is taken off,
 * so the tests assert it ends empty. runPurchaseService runs the purchase service intent by hand,
 * and each check follows the user-updated broadcast it ends with.
 */
package com.dorlarix.dorlarix.premium;

import static com.dorlarix.dorlarix.TestUsers.meetupApi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlarix.billing.util.IabHelper;
import com.dorlarix.billing.util.Purchase;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.MeetupActivity;
import com.dorlarix.dorlarix.activities.PremiumActivity;
import com.dorlarix.dorlarix.billing.PremiumPurchaseActivity;
import com.dorlarix.dorlarix.billing.PurchaseType;
import com.dorlarix.dorlarix.domain.ActivityType;
import com.dorlarix.dorlarix.domain.MeetupType;
import com.dorlarix.dorlarix.domain.ShareType;
import com.dorlarix.dorlarix.domain.User;
import com.dorlarix.dorlarix.domain.Venue;
import com.dorlarix.dorlarix.drawer.DrawerAdapter;
import com.dorlarix.dorlarix.fragments.PromoteThisMeetupFragment;
import com.dorlarix.dorlarix.utils.InternalMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/** Premium screen, promoting a meetup and the purchase check, with the purchase rules behind them. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends Screens {

    /**
     * The L makes the product a long of 86,400,000 ms, so 365 * DAY (about 31.5 billion) does not
     * overflow int.
     */
    static final long DAY = 24L * 3600 * 1000;

    static PremiumActivity openPremium(MainActivity main) {
        return openFromDrawer(main, DrawerAdapter.DrawerItem.Premium, PremiumActivity.class);
    }

    static View page(PremiumActivity premium, int position) {
        // FragmentPagerAdapter tags each page with the pager id and the position, so the page must
        // already exist for getView to be reached.
        Fragment page = premium.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return page.getView();
    }

    /** The premium purchase screen's month or year button. */
    static View buyButton(PremiumPurchaseActivity purchase, int id) {
        // The month and year buttons sit in the list's child at index 1.
        return ((ListView) purchase.findViewById(android.R.id.list)).getChildAt(1).findViewById(id);
    }

    static PremiumPurchaseActivity openPurchase(PremiumActivity premium) {
        premium.findViewById(R.id.becomePremium).performClick();
        return next(premium, PremiumPurchaseActivity.class);
    }

    /** Confirms the dialog a buy button opens; the purchase must then end cancelled. */
    static void buyAndSeeItCancelled(View button) throws Exception {
        // The positive button confirms the buy, and idle() runs the queued main-thread work so the
        // toast exists.
        dialogFrom(button).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("User canceled.", ShadowToast.getTextOfLatestToast());
        // Clearing the toast keeps the next check from reading this one.
        ShadowToast.reset();
    }

    /** Creates a meetup of the signed-in user's, opens it and the promote dialog from its menu. */
    static PromoteThisMeetupFragment openPromote(MainActivity main, long[] meetupId) throws Exception {
        Calendar start = Calendar.getInstance();
        // The meetup starts two hours from now and, through the clone, ends two hours after its
        // start.
        start.add(Calendar.HOUR, 2);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR, 2);
        // The id goes out through the one-slot array, because the method returns the dialog
        // fragment.
        meetupId[0] = meetupApi().createMeetup(main, "Coffee", false, start, end, new Venue("Cafe", "Town", 41.4, 2.17),
                new Uri[0], MeetupType.leisure, ActivityType.coffee, ShareType.everybody, null).get();
        final MeetupActivity meetup = build(MeetupActivity.class, MeetupActivity.getCallingIntent(main, meetupId[0]));
        // The promote item only appears once the meetup screen has loaded, so clicking it earlier
        // would find nothing.
        waitFor(() -> shadowOf(meetup).getOptionsMenu().findItem(R.id.promote) != null);
        shadowOf(meetup).clickMenuItem(R.id.promote);
        idle();
        return (PromoteThisMeetupFragment) meetup.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    static String text(PromoteThisMeetupFragment promote, int id) {
        return ((TextView) promote.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void premiumScreenPurchasesEndUnpaid() throws Exception {
        PremiumActivity premium = openPremium(start("pam"));
        View subscription = page(premium, 0);
        // Page 0's button2 shows a 0.99 price.
        assertTrue(((TextView) subscription.findViewById(R.id.button2)).getText().toString().contains("0.99"));
        buyAndSeeItCancelled(subscription.findViewById(R.id.button2));
        page(premium, 1).findViewById(R.id.button1).performClick();
        // Two moves to the right bring the pager to page 2, and idle() lets the swipe finish
        // before page 2's button is used.
        premium.findViewById(R.id.toright).performClick();
        premium.findViewById(R.id.toright).performClick();
        idle();
        buyAndSeeItCancelled(page(premium, 2).findViewById(R.id.button3));
        PremiumPurchaseActivity purchase = openPurchase(premium);
        buyAndSeeItCancelled(buyButton(purchase, R.id.buy_year_btn));

        // Cancelled purchases start no processing request, so every service started from the
        // purchase screen must be a purchase check.
        for (Intent s; (s = shadowOf(purchase).getNextStartedService()) != null; ) {
            assertTrue(s.getAction().endsWith("CHECK_PURCHASES"));
        }
        User me = me();
        assertFalse(me.isPremium());
        assertFalse(me.isFeatured());
        assertEquals(0, me.getRemainingPromotedMeetups());
    }

    @Test
    public void promotingWithoutCreditsOffersPurchasesThatEndUnpaid() throws Exception {
        long[] meetupId = new long[1];
        final PromoteThisMeetupFragment promote = openPromote(start("pia"), meetupId);
        // Without credits, the promote button shows the 0.99 price.
        waitFor(() -> text(promote, R.id.promote).contains("0.99"));
        assertTrue(text(promote, R.id.meetups_left).contains("0"));
        promote.getView().findViewById(R.id.promote).performClick();
        promote.getView().findViewById(R.id.pack).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A user update the dialog did not cause (the drawer's, the service's) changes nothing.
        LocalBroadcastManager.getInstance(promote.getActivity()).sendBroadcast(InternalMessaging.getUserUpdatedBroadcast(1L));
        idle();

        // The dialog stays open with the price unchanged, and the meetup remains unpromoted.
        assertTrue(promote.getDialog().isShowing());
        assertTrue(text(promote, R.id.promote).contains("0.99"));
        assertFalse(meetupApi().getMeetup(App.getInstance(), meetupId[0]).get().isPromoted());
        assertEquals(0, me().getRemainingPromotedMeetups());
    }

    @Test
    public void purchaseCheckOnStartChangesNothingUnpaid() throws Exception {
        MainActivity main = start("pol");
        runPurchaseService(main, "CHECK_PURCHASES");
        User me = me();
        assertFalse(me.isPremium());
        assertFalse(me.isFeatured());
        assertEquals(0, me.getRemainingPromotedMeetups());
    }

    @Test
    public void paidPremiumPurchaseSetsThenExtendsThePremiumDateAndPromotes() throws Exception {
        IabHelper.testPurchases = new ArrayList<Purchase>();
        MainActivity main = start("pru");
        PremiumActivity premium = openPremium(main);
        PremiumPurchaseActivity purchase = openPurchase(premium);
        dialogFrom(buyButton(purchase, R.id.buy_month_btn)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A paid month runs PROCESS_PURCHASE and sets premium to about 30 days from now, allowing
        // two days either way.
        runPurchaseService(purchase, "PROCESS_PURCHASE");
        long first = me().getPremiumTill().getTime();
        assertEquals(System.currentTimeMillis() + 30 * DAY, first, 2 * DAY);

        purchase = openPurchase(premium);
        dialogFrom(buyButton(purchase, R.id.buy_year_btn)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runPurchaseService(purchase, "PROCESS_PURCHASE");
        // The year is added to the earlier end date rather than to now, so the total is about 30 +
        // 365 days.
        assertEquals(first + 365 * DAY, me().getPremiumTill().getTime(), DAY);
        assertTrue(IabHelper.testPurchases.isEmpty());

        final long[] meetupId = new long[1];
        final PromoteThisMeetupFragment promote = openPromote(main, meetupId);
        // A premium user sees the premium label instead of a credit count.
        waitFor(() -> text(promote, R.id.meetups_left).equals(promote.getString(R.string.You_re_a_premium_user)));
        promote.getView().findViewById(R.id.promote).performClick();
        waitFor(() -> meetupApi().getMeetup(App.getInstance(), meetupId[0]).get().isPromoted());
        // Promoting as premium uses no credits, so the count stays at zero.
        assertEquals(0, me().getRemainingPromotedMeetups());
    }

    @Test
    public void purchaseCheckOnStartGrantsAnOwnedFeaturedPack() throws Exception {
        IabHelper.testPurchases = new ArrayList<Purchase>();
        // One HighlightTwo purchase is already owned when the app starts.
        IabHelper.testPurchases.add(new Purchase(PurchaseType.HighlightTwo.Sku));
        runPurchaseService(start("pia2"), "CHECK_PURCHASES");
        User me = me();
        // The check grants featured status for about 14 days from now, without premium, and
        // consumes the owned purchase.
        assertEquals(System.currentTimeMillis() + 14 * DAY, me.getFeaturedTill().getTime(), DAY);
        assertFalse(me.isPremium());
        assertTrue(IabHelper.testPurchases.isEmpty());
    }

    @Test
    public void paidPackGivesCreditsAndPromotingSpendsOne() throws Exception {
        IabHelper.testPurchases = new ArrayList<Purchase>();
        long[] meetupId = new long[1];
        final PromoteThisMeetupFragment promote = openPromote(start("pep"), meetupId);
        waitFor(() -> text(promote, R.id.promote).contains("0.99"));
        promote.getView().findViewById(R.id.pack).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The first pack option runs PROCESS_PROMOTED and grants 5 credits, which the open dialog
        // shows.
        runPurchaseService(promote.getActivity(), "PROCESS_PROMOTED");
        assertEquals(5, me().getRemainingPromotedMeetups());
        assertTrue(text(promote, R.id.meetups_left).contains("5"));

        promote.getView().findViewById(R.id.promote).performClick();
        // The dialog closes after the promotion, either hidden or already gone.
        waitFor(() -> promote.getDialog() == null || !promote.getDialog().isShowing());
        assertTrue(meetupApi().getMeetup(App.getInstance(), meetupId[0]).get().isPromoted());
        // Promoting the meetup spends one credit, taking 5 down to 4.
        assertEquals(4, me().getRemainingPromotedMeetups());
    }
}
