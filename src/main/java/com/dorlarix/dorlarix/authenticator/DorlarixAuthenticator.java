package com.dorlarix.dorlarix.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.apis.UserApi;
import com.dorlarix.dorlarix.domain.OAuth;

import javax.inject.Inject;

/**
 * Authenticator of the single Dorlarix account. An expired access token is renewed with the saved
 * refresh token; accounts are only added by the login screens through {@link AuthUtils}, so no
 * call here starts any UI.
 */
public class DorlarixAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;

    @Inject
    UserApi userApi;

    public DorlarixAuthenticator(Context context) {
        super(context);
        this.context = context;
        App.getInstance().inject(this);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        Bundle result = new Bundle();
        String authToken = AccountManager.get(context).peekAuthToken(account, authTokenType);
        // No valid cached token: ask the server for a new one with the refresh token. This runs
        // on the caller's worker thread, so blocking here is fine.
        if (TextUtils.isEmpty(authToken)) {
            try {
                OAuth oAuth = userApi.refreshToken(context).get();
                AuthUtils.saveOAuth(oAuth);
                authToken = oAuth.getAccessToken();
            } catch (Exception e) {
                result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_AUTHENTICATION);
                result.putString(AccountManager.KEY_ERROR_MESSAGE, e.toString());
                return result;
            }
        }
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        return result;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
