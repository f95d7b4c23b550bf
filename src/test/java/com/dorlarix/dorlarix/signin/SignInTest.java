/*
 * Runs each sign-in path from the walkthrough screen: the auto-turning pager, e-mail registration
 * and login, password reset, Facebook and LinkedIn login, the terms dialog, server error toasts,
 * token refresh and logout. setUp calls TestServer.get() and then builds a fresh
 * WalkthroughActivity, so every test starts from that screen. Tests that sign in hand the login
 * screen's RESULT_OK back to the walkthrough, then check that it starts MainActivity and finishes.
 * The AccountManager shadow from SystemShadows, set in @Config, sends a request for an uncached
 * token to the app's authenticator. Helpers at the end fill forms, wait for toasts and collect
 * started activities.
 */
package com.dorlarix.dorlarix.signin;

import static com.dorlarix.dorlarix.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorlarix.dorlarix.R;
import com.dorlarix.dorlarix.TestServer;
import com.dorlarix.dorlarix.TestUsers;
import com.dorlarix.dorlarix.activities.ForgotPasswordActivity;
import com.dorlarix.dorlarix.activities.LoginActivity;
import com.dorlarix.dorlarix.activities.MainActivity;
import com.dorlarix.dorlarix.activities.SneakPeekActivity;
import com.dorlarix.dorlarix.activities.WalkthroughActivity;
import com.dorlarix.dorlarix.authenticator.AccountGeneral;
import com.dorlarix.dorlarix.authenticator.AuthUtils;
import com.dorlarix.dorlarix.domain.Gender;
import com.dorlarix.dorlarix.domain.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The sign-in jobs, each from the launcher against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemShadows.AuthenticatingAccountManager.class)
public class SignInTest {

    /**
     * The launcher screen each test starts from, rebuilt before every test.
     */
    private WalkthroughActivity walk;

    @Before
    public void setUp() throws Exception {
        // Called only for its effect before any screen is built; the returned instance is not
        // kept.
        TestServer.get();
        walk = build(WalkthroughActivity.class, null);
    }

    @Test
    public void walkthroughTurnsUntilTouchedAndLeadsToLoginSignUpAndSneakPeek() {
        ViewPager pager = (ViewPager) walk.findViewById(R.id.pager);
        // Advancing the main looper's clock runs the pager's delayed turn, so after five seconds
        // it shows page 1.
        idleFor(5);
        assertEquals(1, pager.getCurrentItem());
        // A down event counts as the user's touch. Fifteen more seconds then leave the page at 1,
        // which shows the automatic turning has stopped.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idleFor(15);
        assertEquals(1, pager.getCurrentItem());

        click(walk, R.id.login);
        // Login is started for a result, which lets the walkthrough react when it comes back.
        assertEquals(LoginActivity.class.getName(), nextForResult(walk).intent.getComponent().getClassName());

        TextView button = (TextView) walk.findViewById(R.id.create_account);
        // signUpPage clicks create_account, which moves the pager to page 5. There the same button
        // shows the sneak-peek label and starts SneakPeekActivity instead.
        View social = signUpPage();
        assertEquals(5, pager.getCurrentItem());
        assertTrue(social.isShown());
        assertEquals(walk.getString(R.string.sneak_peek), button.getText().toString());
        button.performClick();
        assertEquals(SneakPeekActivity.class.getName(), shadowOf(walk).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerWithEmailFromSignUpPage() throws Exception {
        // The register screen is LoginActivity built from the recorded intent, the same class the
        // login path uses.
        signUpPage().findViewById(R.id.email_register).performClick();
        ShadowActivity.IntentForResult request = nextForResult(walk);
        Activity register = build(LoginActivity.class, request.intent);
        String email = email();
        // fill takes view ids and texts in pairs.
        fill(register, R.id.username, "Ann Lee", R.id.email, email, R.id.passwd, "secret1", R.id.job_pos, "Chef", R.id.company, "Bistro");
        click(register, R.id.female);
        click(register, R.id.create_account);
        // Waits for the screen to finish and checks RESULT_OK; the account on the device is
        // checked later, in signedInOpensMain.
        finishedOk(register);

        signedInOpensMain(request);
        // The user read back must hold what was typed, and the female button must map to
        // Gender.female.
        User me = me();
        assertEquals(email, me.getEmail());
        assertEquals("Chef", me.getJob());
        assertEquals("Bistro", me.getCompany());
        assertEquals(Gender.female, me.getGender());
    }

    @Test
    public void logInWithEmail() throws Exception {
        // The user exists on the server, but no account is on the device yet.
        String email = newUser("secret1");
        click(walk, R.id.login);
        ShadowActivity.IntentForResult request = nextForResult(walk);
        Activity login = build(LoginActivity.class, request.intent);
        fill(login, R.id.email, email, R.id.passwd, "secret1");
        click(login, R.id.log_in);
        finishedOk(login);
        signedInOpensMain(request);
    }

    @Test
    public void forgotPasswordAndUpToLogin() throws Exception {
        String email = newUser("secret1");
        // Built with no intent, outside the walkthrough.
        Activity login = build(LoginActivity.class, null);
        click(login, R.id.forgotPass);
        ShadowActivity.IntentForResult request = nextForResult(login);
        Activity forgot = build(ForgotPasswordActivity.class, request.intent);
        fill(forgot, R.id.email, email);
        click(forgot, R.id.resset_password);
        finishedOk(forgot);
        // The reset screen's OK is handed to the login screen by hand, and the login screen
        // answers with the new-password toast.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(login.getString(R.string.A_new_password_has_been_sent_to_your_email_address_), ShadowToast.getTextOfLatestToast());

        // A second, fresh reset screen checks Up navigation: its parent is LoginActivity and the
        // home item is handled.
        forgot = build(ForgotPasswordActivity.class, request.intent);
        assertEquals(LoginActivity.class.getName(), NavUtils.getParentActivityIntent(forgot).getComponent().getClassName());
        assertTrue(shadowOf(forgot).clickMenuItem(android.R.id.home));
    }

    @Test
    public void logInWithFacebook() throws Exception {
        signUpPage().findViewById(R.id.facebook_login).performClick();
        // The walkthrough finishing marks the end of the Facebook sign-in; opensMain then checks
        // what was started.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return walk.isFinishing();
            }
        });
        opensMain();
    }

    @Test
    public void logInWithLinkedin() throws Exception {
        signUpPage().findViewById(R.id.linkedin_login).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) walk.getSupportFragmentManager().findFragmentByTag("linkedin");
        // The WebView is reached as the first child of the dialog view's first child, so this path
        // follows the dialog's view nesting.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0)).getChildAt(0);
        // Reads the state value from the URL the dialog loaded, so the callback below carries the
        // same state.
        String state = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("state");
        // A new code on each run, taken from the nano clock.
        String code = "code" + System.nanoTime();
        // The client must take over the callback URL and return true, not let the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/linkedin/callback?code=" + code + "&state=" + state));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return walk.isFinishing();
            }
        });
        // Only the stub server at the set token URL answers the exchange.
        opensMain();
    }

    @Test
    public void termsLinkOffersBothDocuments() {
        String[] urls = {"terms-and-conditions", "privacy-policy"};
        // The terms link is checked on both the login and the register screen.
        Intent[] screens = {LoginActivity.createCallingIntent(walk), LoginActivity.createRegisterCallingIntent(walk)};
        for (int screen = 0; screen < 2; screen++) {
            for (int item = 0; item < 2; item++) {
                // A fresh screen for each item, so each check reads that screen's dialog and
                // started intent alone.
                Activity activity = build(LoginActivity.class, screens[screen]);
                click(activity, R.id.terms);
                ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
                // Item 0 is the terms and item 1 the privacy policy; urls follows the same order.
                assertEquals(activity.getString(R.string.Terms_of_Services), dialog.getItems()[0].toString());
                assertEquals(activity.getString(R.string.Privacy_Policy), dialog.getItems()[1].toString());
                dialog.clickOnItem(item);
                Intent view = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, view.getAction());
                assertTrue(view.getDataString().endsWith(urls[item]));
            }
        }
    }

    @Test
    public void serverErrorsAreShown() throws Exception {
        String email = newUser("secret1");
        Activity login = build(LoginActivity.class, null);
        fill(login, R.id.email, email, R.id.passwd, "wrong");
        click(login, R.id.log_in);
        // The toast must show the server's message, compared after trimming.
        waitForToast("Invalid username and password combination");
        assertTrue(!login.isFinishing());

        // A taken email and an empty name: each field's error on its own line.
        Activity register = build(LoginActivity.class, LoginActivity.createRegisterCallingIntent(walk));
        fill(register, R.id.email, email, R.id.passwd, "secret2", R.id.username, "");
        click(register, R.id.create_account);
        waitForToast("The email is already used.\nThis value should not be blank.");
        assertTrue(!register.isFinishing());
        // Neither failure left an account of the app's type on the device.
        assertEquals(0, AccountManager.get(walk).getAccountsByType(AccountGeneral.ACCOUNT_TYPE).length);
    }

    @Test
    public void tokenNearExpiryIsRefreshedThroughTheAuthenticator() throws Exception {
        // Only the user made next gets a 20-second token. The finally block puts 3600 back even if
        // user throws, so later tests get long-lived tokens.
        TestServer.get().setTokenLifetime(20);
        try {
            user("Sam Roe");
        } finally {
            TestServer.get().setTokenLifetime(3600);
        }
        AccountManager am = AccountManager.get(walk);
        Account account = new Account(AccountGeneral.ACCOUNT_NAME, AccountGeneral.ACCOUNT_TYPE);
        // old is the token saved at sign-in, the one with the short lifetime.
        String old = am.peekAuthToken(account, "bearer");
        // Must return a token different from old and store it under the same account and type.
        String refreshed = AuthUtils.getAccessToken();
        assertNotNull(refreshed);
        assertNotEquals(old, refreshed);
        assertEquals(refreshed, am.peekAuthToken(account, "bearer"));
        // Far from expiry the saved token is used as it is.
        assertEquals(refreshed, AuthUtils.getAccessToken());
        // The refreshed token still serves an API call.
        assertNotNull(me());
    }

    @Test
    public void logOutFromDrawer() throws Exception {
        // Signs in a user and keeps the server id, which is used below to read the push token.
        long id = user("Sam Roe");
        final Activity main = build(MainActivity.class, null);
        // Main must first send its push token to the server; without that, the clearing on logout
        // could not be seen.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return pushToken(id) != null;
            }
        });
        click(main, R.id.logout_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Logout must both finish main and set the server's push token to the empty
                // string.
                return main.isFinishing() && "".equals(pushToken(id));
            }
        });
        idle();
        assertEquals(0, AccountManager.get(walk).getAccountsByType(AccountGeneral.ACCOUNT_TYPE).length);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WalkthroughActivity.class.getName(), next.getComponent().getClassName());
        // The walkthrough starts in a new task with the old one cleared, so Back cannot return to
        // main.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    /** The push id the stub server holds for a user. */
    private static String pushToken(long id) throws Exception {
        // Reads the androidToken field of the server's user object through TestUsers.injected.
        return (String) TestUsers.injected(serverUsers().get(id), "androidToken");
    }

    private View signUpPage() {
        click(walk, R.id.create_account);
        // The tag follows FragmentPagerAdapter's form android:switcher:<pager id>:<position>, here
        // position 5.
        return walk.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":5").getView();
    }

    /** The login or register screen finished with RESULT_OK, handed back to the walkthrough, opens the main screen. */
    private void signedInOpensMain(ShadowActivity.IntentForResult request) {
        // Exactly one account of the app's type must be on the device before the result is handed
        // back.
        assertEquals(1, AccountManager.get(walk).getAccountsByType(AccountGeneral.ACCOUNT_TYPE).length);
        shadowOf(walk).receiveResult(request.intent, Activity.RESULT_OK, null);
        opensMain();
    }

    private void opensMain() {
        idle();
        Intent next = shadowOf(walk).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The walkthrough finishes once it has started main.
        assertTrue(walk.isFinishing());
    }

    private static void finishedOk(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns a missing toast into "null", so the check fails instead of
                // throwing; trim drops whitespace around the text.
                return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()).trim());
            }
        });
    }

    static void idleFor(int seconds) {
        // Moves the main looper's clock forward and runs the tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void fill(Activity activity, Object... idsAndTexts) {
        // Ids and texts come in pairs; an odd count throws ArrayIndexOutOfBoundsException after
        // the last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(next);
        return next;
    }

    /** A user made through the app's API, to sign in with. */
    static String newUser(String password) throws Exception {
        String email = email();
        // The user is made through TestUsers and not through the screens, so a test that uses it
        // exercises only its own sign-in path.
        TestUsers.register(email, "Sam Roe", password);
        return email;
    }
}
