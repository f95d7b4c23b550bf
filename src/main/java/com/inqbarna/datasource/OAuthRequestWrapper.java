/*
 * Adapts a Request to a scribe OAuthRequest: the method becomes a Verb, existing headers are
 * copied in, and headers and query parameters added later through the OAuthRequest are also
 * written back into the Request.
 */
package com.inqbarna.datasource;

import android.util.Pair;

import java.util.List;

import org.scribe.model.OAuthRequest;
import org.scribe.model.Verb;

class OAuthRequestWrapper extends OAuthRequest {

    private Request mRequest;

    public OAuthRequestWrapper(Request r) {
        // The verb comes from a static helper because no instance method can run before the
        // superclass constructor.
        super(fromRequest(r), r.getUrl());
        mRequest = r;
        dumpFromIQRequest();
    }

    private void dumpFromIQRequest() {
        // super.addHeader is used so copied headers are not added to mRequest a second time
        // through the override below.
        List<Pair<String,String>> headers = mRequest.getHeaders();
        if (headers != null) {
            for (Pair<String,String> h : headers) {
                super.addHeader(h.first, h.second);
            }
            return;
        }
    }

    private static Verb fromRequest(Request r) {
        Verb verb;
        switch (r.getRequestMethod()) {
            case GET:
                verb = Verb.GET;
                break;
                case POST:
                    verb = Verb.POST; break;
            case PUT:
                verb = Verb.PUT;
                break;
            case DELETE:
                verb = Verb.DELETE;
                break;
            // Methods without a matching case fall back to GET.
            default:
                verb = Verb.GET; break;
        }
        return verb;
    }

    @Override
    public void addHeader(String key, String value) {
        super.addHeader(key, value);
        mRequest.addHeader(key, value);
    }

    @Override
    public void addQuerystringParameter(String key, String value) {
        super.addQuerystringParameter(key, value);
        mRequest.addQueryParameter(key, value);
    }

    @Override
    public void addBodyParameter(String key, String value) {
        super.addBodyParameter(key, value);
    }
}
