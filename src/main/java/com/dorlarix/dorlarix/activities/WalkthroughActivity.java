package com.dorlarix.dorlarix.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.IntentCompat;

import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.fragments.WalkthroughFragment;

public class WalkthroughActivity extends BaseActivity {

    private static final String TAG_FRAGMENT_LOGIN_SOCIAL = "fragmentLoginSocial";
    private static final String EXTRA_ONLY_TUTORIAL = "onlyTutorial";

    /**
     * Carries no onlyTutorial extra, so it behaves like getCallingIntent(context, false).
     */
    public static Intent getCallingIntent(Context context) {
        Intent intent = new Intent(context, WalkthroughActivity.class);
        return intent;

    }

    /**
     * Returns an Intent that you can use with {@link android.content.Context#startActivity(android.content.Intent)} to launch
     * this activity and clear the activity stack of your app.
     *
     * @param context The context to use.
     * @return An Intent to launch this activity with a cleared activity stack.
     */
    public static Intent getCallingClearIntent(Context context) {
        return IntentCompat.makeRestartActivityTask(new ComponentName(context, WalkthroughActivity.class));
    }

    public static Intent getCallingIntent(Context context, boolean onlyTutorial) {
        Intent intent = new Intent(context, WalkthroughActivity.class);
        intent.putExtra(EXTRA_ONLY_TUTORIAL, onlyTutorial);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting begins here; anything thrown earlier in onCreate is not reported by it.
        Crashlytics.start(this);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        AccountManager am = AccountManager.get(App.getInstance());
        // Any account of this type counts as signed in.
        Account[] accounts = am.getAccountsByType("com.dorlarix.auth");
        boolean onlyTutorial = getIntent().getBooleanExtra(EXTRA_ONLY_TUTORIAL, false);

        // A signed-in user skips the walkthrough unless onlyTutorial forces it, and finish() keeps
        // this screen off the back stack. Otherwise the fragment is added only on first creation,
        // since a recreated activity restores it.
        if (accounts.length > 0 && !onlyTutorial) {
            startActivity(MainActivity.getCallingIntent(this));
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, WalkthroughFragment.newInstance(onlyTutorial),
                            TAG_FRAGMENT_LOGIN_SOCIAL).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 64206 is the Facebook login request code
        if (requestCode == 64206) {

            // Every result for that request code is forwarded, including cancellations. With no active session
            // the result is dropped.
            Session session = Session.getActiveSession();
            if (session != null) {
                session.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }
}
