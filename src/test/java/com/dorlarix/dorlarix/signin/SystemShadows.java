/*
 * Holds a Robolectric shadow for AccountManager, which SignInTest installs through @Config.
 * getAuthToken hands a cached token to Robolectric's own handling. For a token with no cached
 * value, it calls the app's DorlarixAuthenticator directly and wraps the returned bundle in a
 * future that is already done.
 */
package com.dorlarix.dorlarix.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;

import com.dorlarix.dorlarix.authenticator.DorlarixAuthenticator;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.util.concurrent.TimeUnit;

/**
 * What the system does and Robolectric leaves out: AccountManager asks the app's authenticator for
 * a token it has no cached value for.
 */
public final class SystemShadows {

    private SystemShadows() {
    }

    @Implements(AccountManager.class)
    public static class AuthenticatingAccountManager extends ShadowAccountManager {

        @Implementation
        @Override
        protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
                boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
            // A cached token keeps Robolectric's behaviour, so only a missing token reaches the
            // authenticator.
            if (peekAuthToken(account, authTokenType) != null) {
                return super.getAuthToken(account, authTokenType, options, notifyAuthFailure, callback, handler);
            }
            // The authenticator runs at once on the caller's thread with a null response, so it
            // must return its bundle directly. On this path callback and handler are never used.
            final Bundle result = new DorlarixAuthenticator(RuntimeEnvironment.getApplication())
                    .getAuthToken(null, account, authTokenType, options);
            // The future is complete from the start: cancel does nothing and returns false, and
            // both getResult forms return the same bundle without waiting.
            return new AccountManagerFuture<Bundle>() {
                public boolean cancel(boolean mayInterruptIfRunning) {
                    return false;
                }

                public boolean isCancelled() {
                    return false;
                }

                public boolean isDone() {
                    return true;
                }

                public Bundle getResult() {
                    return result;
                }

                public Bundle getResult(long timeout, TimeUnit unit) {
                    return result;
                }
            };
        }
    }
}
