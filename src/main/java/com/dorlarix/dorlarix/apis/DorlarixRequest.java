/*
 * Builds an HTTP request for the app's API on top of the data-source library's RequestForm. It
 * adds a bearer Authorization header when a token is given, an Accept-Language header taken from
 * the device locale, and turns debug output off.
 */
package com.dorlarix.dorlarix.apis;

import android.util.Pair;

import com.inqbarna.datasource.RequestForm;
import com.inqbarna.datasource.RequestInterface;

import java.util.List;
import java.util.Locale;

public class DorlarixRequest extends RequestForm {

    public DorlarixRequest(String patternUrl, List<Pair<String, String>> queryParameters,
                           List<Pair<String, Object>> bodyParameters, RequestInterface.RequestMethod requestMethod) {

        // Delegates with a null token, so no Authorization header is added.
        this(patternUrl, queryParameters, bodyParameters, requestMethod, null);
    }

    public DorlarixRequest(String patternUrl, List<Pair<String, String>> queryParameters,
                           List<Pair<String, Object>> bodyParameters, RequestInterface.RequestMethod requestMethod,
                           String accessToken) {

        super(patternUrl, queryParameters, bodyParameters, requestMethod, null);

        if (accessToken != null) {
            addAuthHeader(accessToken);
        }

        setEnableDebug(false);

        // Locale strings use underscores, so en_US is sent as en-US.
        addHeader("Accept-Language", Locale.getDefault().toString().replace('_', '-'));

    }

    private void addAuthHeader(String accessToken) {
        final String authorization = "Bearer " + accessToken;
        addHeader("Authorization", authorization);
    }

}
