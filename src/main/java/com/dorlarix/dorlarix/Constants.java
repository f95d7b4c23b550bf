/*
 * Shared constants: a debug flag, an API key, the authorization header name and bearer prefix, log
 * tags, and request and menu codes.
 */
package com.dorlarix.dorlarix;

public interface Constants {
    boolean DEBUG = false;
    String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    String AUTH_KEY = "Authorization";
    /**
     * Prefixed to a token to form the header value, e.g. "Bearer abc".
     */
    String Auth_START_PARAM = "Bearer ";

    String TAG_DEBUG = "MTZ-Debug";
    String TAG_PURCHASE = "MTZ-Store";
    String TAG_PURCHASE_SERVICE = "MTZ-StoreService";
    String TAG_PERSISTENCE = "MTZ-Persistence";
    String TAG_API = "MTZ-API";

    //Request Codes
    int REQUEST_ADD_INTERESTS = 70;

    //Menu
    int MIN_INTEREST_MESSAGE = 71;
    int PREMIUM_PROMO_MESSAGE = 72;
}
