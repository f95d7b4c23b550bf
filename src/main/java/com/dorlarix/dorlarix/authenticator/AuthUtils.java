/*
 * Stores and reads the login state of one account, whose name and type come from AccountGeneral,
 * in the Android AccountManager. saveOAuth creates the account and writes the access token, its
 * type, the refresh token and an absolute expiry. getAccessToken reads the type and expiry back,
 * drops the cached token when it is near expiry, then asks AccountManager for a token of that
 * type. Every method builds its Account from the same name and type, so they all address one
 * entry.
 */
package com.dorlarix.dorlarix.authenticator;

import static com.dorlarix.dorlarix.authenticator.AccountGeneral.ACCOUNT_AUTH_TOKEN_TYPE;
import static com.dorlarix.dorlarix.authenticator.AccountGeneral.ACCOUNT_EXPIRATION_DATE;
import static com.dorlarix.dorlarix.authenticator.AccountGeneral.ACCOUNT_NAME;
import static com.dorlarix.dorlarix.authenticator.AccountGeneral.ACCOUNT_REFRESH_TOKEN;
import static com.dorlarix.dorlarix.authenticator.AccountGeneral.ACCOUNT_TYPE;
import static com.dorlarix.dorlarix.authenticator.AccountGeneral.ACCOUNT_USER_ID;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.domain.OAuth;

import java.io.IOException;

public abstract class AuthUtils {

    /**
     * Stores the id as decimal text, e.g. 42 becomes "42", which getUserId parses back.
     */
    public static void saveUserId(long userId)
    {
        AccountManager accountManager = AccountManager.get(App.getInstance());
        Account account = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
        accountManager.setUserData(account, ACCOUNT_USER_ID, userId + "");
    }

    /**
     * @return Long when saved; null when no account exists; -1 when an account exists without a saved id
     */
    public static Long getUserId()
    {
        AccountManager accountManager = AccountManager.get(App.getInstance());
        Account account = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
        Long id;
        try
        {
            // Long.parseLong throws NumberFormatException both for missing data (null) and for
            // text that is not a number, so both cases reach the catch.
            id = Long.parseLong(accountManager.getUserData(account, ACCOUNT_USER_ID));
        } catch (NumberFormatException e)
        {
            // There can be an account without a saved id
            Account[] accounts = AccountManager.get(App.getInstance()).getAccountsByType(ACCOUNT_TYPE);
            if (accounts.length == 0) return null;
            id = -1L;
        }

        return id;
    }

    /**
     * Save an authenticated user into the {@link AccountManager}
     *
     * @param auth The oauth authentication
     */
    public static void saveOAuth(OAuth auth) {
        AccountManager accountManager = AccountManager.get(App.getInstance());
        final Account account = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
        // The account must exist before setUserData and setAuthToken below; it is added with an
        // empty password and no initial user data.
        accountManager.addAccountExplicitly(account, "", null);
        // Expiry is stored as an absolute epoch time in milliseconds: expiresIn of 3600 seconds
        // saved at time T gives T + 3,600,000.
        String expiration = Long.toString(System.currentTimeMillis() + (auth.getExpiresIn() * 1000L));
        accountManager.setUserData(account, ACCOUNT_EXPIRATION_DATE, expiration);
        accountManager.setUserData(account, ACCOUNT_REFRESH_TOKEN, auth.getRefreshToken());
        accountManager.setUserData(account, ACCOUNT_AUTH_TOKEN_TYPE, auth.getTokenType());
        // The token is cached under its own token type, the same value stored at
        // ACCOUNT_AUTH_TOKEN_TYPE, which is how getAccessToken finds it again.
        accountManager.setAuthToken(account, auth.getTokenType(), auth.getAccessToken());
    }

    /**
     * Get the access token
     *
     * @return The access token or null if the user didn't log in
     */
    public static String getAccessToken() {
        try {
            AccountManager accountManager = AccountManager.get(App.getInstance());
            Account account = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);


            String authTokenType = accountManager.getUserData(account, ACCOUNT_AUTH_TOKEN_TYPE);
            String str = accountManager.getUserData(account, ACCOUNT_EXPIRATION_DATE);
            // A missing or malformed expiry makes parseLong throw, and the generic catch below
            // turns that into a null return.
            long expirationDate = Long.parseLong(str);
            // Less than 30 seconds of validity left, or an expiry already past, invalidates the
            // cached token; e.g. expiry at T+20,000 ms checked at T counts as expired.
            if ((expirationDate - System.currentTimeMillis()) < (30 * 1000))
                invalidateAuthToken(accountManager, account,authTokenType);

            // notifyAuthFailure is false and no callback is given; getResult blocks until
            // AccountManager answers, so this call waits on the calling thread.
            AccountManagerFuture<Bundle> future = accountManager.getAuthToken(account, authTokenType, null, false, null, null);
            Bundle bnd = future.getResult();
            return bnd.getString(AccountManager.KEY_AUTHTOKEN);
        } catch (OperationCanceledException e) {
            e.printStackTrace();
        } catch (AuthenticatorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clear all credentials from the current registered account
     */
    public static void removeAccount(Context context)
    {
        // Clears every key of the app's default SharedPreferences, not just auth data, and commits
        // synchronously before the account is removed.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        ed.clear();
        ed.commit();

        AccountManager accountManager = AccountManager.get(App.getInstance());
        Account account = new Account(AccountGeneral.ACCOUNT_NAME, AccountGeneral.ACCOUNT_TYPE);
        // Removal is started without a callback or handler, so this method returns without waiting
        // for it to finish.
        accountManager.removeAccount(account, null, null);
    }

    /**
     * Get the refresh token
     *
     * @return The refresh token or null if no user logged in
     */
    public static String getRefreshToken()
    {
        AccountManager accountManager = AccountManager.get(App.getInstance());
        Account account = new Account(AccountGeneral.ACCOUNT_NAME, AccountGeneral.ACCOUNT_TYPE);
        return accountManager.getUserData(account, AccountGeneral.ACCOUNT_REFRESH_TOKEN);
    }

    /**
     * Fetches the currently cached token of the given type and invalidates it, so the next
     * getAuthToken cannot return that stale value. Failures are only printed, leaving the old
     * token in place.
     */
    private static void invalidateAuthToken(AccountManager accountManager, Account account, String authTokenType)
    {
        AccountManagerFuture<Bundle> future = accountManager.getAuthToken(account, authTokenType , null, false, null, null);
        try {
            Bundle bnd = future.getResult();
            final String authtoken = bnd.getString(AccountManager.KEY_AUTHTOKEN);
            accountManager.invalidateAuthToken(account.type, authtoken);
        } catch (OperationCanceledException e) {
            e.printStackTrace();
        } catch (AuthenticatorException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
