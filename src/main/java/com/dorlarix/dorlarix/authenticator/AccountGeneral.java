/*
 * Holds the fixed name and type of the app's one account, plus the user-data keys AuthUtils uses
 * for token type, refresh token, expiry and user id.
 */
package com.dorlarix.dorlarix.authenticator;

public class AccountGeneral {

    /**
     * Account name
     */
    public static final String ACCOUNT_NAME = "Dorlarix";

    /**
     * Account type id
     */
    public static final String ACCOUNT_TYPE = "com.dorlarix.auth";

    public static final String ACCOUNT_AUTH_TOKEN_TYPE = "authTokenType";
    public static final String ACCOUNT_REFRESH_TOKEN = "refreshToken";
    public static final String ACCOUNT_EXPIRATION_DATE = "expirationDate";
    public static final String ACCOUNT_USER_ID = "authUserId";
    public static final String ACCOUNT_PREMIUM_EXPIRATION_DATE = "premium.expiration.date";

}
