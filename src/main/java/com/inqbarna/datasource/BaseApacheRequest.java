/*
 * Lets the Apache client send a request with any method name and an optional body by supplying the
 * method name and URI through getMethod and getURI.
 */
package com.inqbarna.datasource;

import android.util.Pair;

import java.net.URI;
import java.util.Collection;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.message.BasicHeader;

public class BaseApacheRequest extends HttpEntityEnclosingRequestBase {

    protected final String url;
    protected final String method;

    BaseApacheRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @Override
    public URI getURI() {
        // The URI is parsed from the string on every call; a malformed url makes URI.create throw
        // IllegalArgumentException.
        return URI.create(url);
    }

    @Override
    public String getMethod() {
        return method;
    }

    /**
     * Converts pairs to BasicHeaders in iteration order and replaces all existing headers; a null
     * or empty collection leaves the current headers untouched.
     */
    void setHeaders(Collection<Pair<String, String>> headers) {
        if (headers != null && headers.size() != 0) {
            Header[] converted = new Header[ headers.size()];
            Iterator<Pair<String, String>> iter = headers.iterator();
            for (int i = 0; i < converted.length; i++) {
                Pair<String, String> header = iter.next();
                Header convertedHeader = new BasicHeader(header.first, header.second);
                converted[i] = convertedHeader;
            }

            super.setHeaders(converted);
        }
    }
}
