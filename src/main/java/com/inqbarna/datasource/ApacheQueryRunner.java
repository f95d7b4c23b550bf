/*
 * Runs one HTTP request with a custom method through a shared Apache client and reports the
 * outcome to observers. The constructor accepts only PATCH, LINK and UNLINK and builds the request
 * object. run then adds default headers, attaches an optional body, checks forceStop under the
 * instance lock, executes, and wraps status, headers, charset, mime type and body stream into a
 * Response. The finally block notifies observers with the ticket paired with either that Response
 * or an exception.
 */
package com.inqbarna.datasource;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.util.Log;
import android.util.Pair;

import com.inqbarna.datasource.bodybuilder.BodyBuilder;
import com.inqbarna.datasource.exception.QueryAbortedException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;

class ApacheQueryRunner extends QueryRunner {
	private static final String TAG = "ApacheQueryRunner";
	/**
	 * A single client instance is shared by every runner of this class.
	 */
	private static final HttpClient client = AndroidHttpClient.newInstance("example client");

	private BaseApacheRequest request;

	ApacheQueryRunner(
            Context context,
            int priority,
            String url,
            RequestInterface.RequestMethod method,
            List<Pair<String, String>> headers,
            final String charset,
            BodyBuilder bodyBuilder,
            boolean forceNoCache,
            Object ticket,
            boolean printDebug,
            boolean trustCertificates
    ) {
        super(context, priority, url, method, headers, charset, bodyBuilder, forceNoCache, ticket, printDebug, trustCertificates);
		// Any other method throws, so a constructed runner always has a request.
		switch (method)
		{
			case PATCH:
			case LINK:
			case UNLINK:
				request = new BaseApacheRequest(url, method.toString());
				break;
			default:
			{
				throw new UnsupportedOperationException("Right now only LINK, UNLINK operations expected");
			}
		}
	}

	@Override
	public void run() {
		Pair<Object, Object> notifyObject = null;
		
		try {
			URL url = new URL(sUrl);
			
			// trustAllHosts runs only for https URLs and only when trustCertificates was
			// requested.
			if ("https".equals(url.getProtocol().toLowerCase(Locale.ENGLISH))) {
				if (trustCertificates) trustAllHosts();
			}
			
			// Defaults are appended to the inherited headers list only when the caller's headers
			// lack those names.
			Set<String> keys = getKeys(headers);
			
			if ( !keys.contains("Accept-Charset") ) {
				headers.add(new Pair<String, String>("Accept-Charset", charset));
			}
			
			if ( forceNoCache && !keys.contains("Cache-Control") ) {
				headers.add(new Pair<String, String>("Cache-Control", "max-age=0"));
			}
		        
	        // Content-Type comes from the body builder and is appended whether or not the caller
	        // already set one.
	        if (bodyBuilder != null) {
	            headers.add(new Pair<String, String>("Content-Type", bodyBuilder.getContentType()));
	        }


	        request.setHeaders(headers);
	        

	        if (bodyBuilder != null) {
	            BodyBuilderEntity entity = new BodyBuilderEntity(bodyBuilder);
	            request.setEntity(entity);
	        }

            // The abort flag is checked once, just before executing; the return still passes
            // through finally, which delivers the QueryAbortedException.
            synchronized (this) {
                if (forceStop) {
                    notifyObject = Pair.<Object, Object>create(ticket, new QueryAbortedException("Query aborted"));
                    return;
                }
            }

            HttpResponse response = client.execute(request);
            final StatusLine statusLine = response.getStatusLine();
            HttpEntity entity = response.getEntity();

            final String responseType;
            final InputStream stream;

            // A response without an entity gets a null type and an empty stream, so Response
            // always receives a stream.
            if (entity != null) {
                Header contentTypeHeader = entity.getContentType();
                responseType = contentTypeHeader != null ? contentTypeHeader.getValue() : null;
                stream = entity.getContent();
            } else {
                responseType = null;
                stream = new ByteArrayInputStream( new byte[0] );
            }

            // This local shadows the request headers field; from here on headers means the
            // response headers.
            Map<String, List<String>> headers = createMap(response.getAllHeaders());

            final String charset = getCharset(responseType);
            final String mimetype = getContentType(responseType);

            Response r = new Response(
                    sUrl,
                    statusLine.getStatusCode(),
                    replaceStream(stream, mimetype),
                    headers,
                    charset,
                    mimetype
            );

            notifyObject = new Pair <Object, Object>(ticket, r);
		} catch (Exception e) {
			Log.w(TAG, "Error to make the HTTP request.", e);
			notifyObject = new Pair<Object, Object>(ticket, (Object)e);
		} finally {
			if (notifyObject != null) {
				setChanged();
				notifyObservers(notifyObject);
			}
			else {
				Log.e(TAG, "Unexpected Status at end of QRequest");
			}
		}
	}

	/**
	 * Groups headers by name in arrival order, so two Set-Cookie headers with values a and b
	 * become one entry mapping to [a, b].
	 */
	private Map<String, List<String>> createMap(Header[] allHeaders) {
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		
		for (Header header : allHeaders) {
			String key = header.getName();
			String value = header.getValue();
			
			List<String> list = map.get(key);
			
			if (list == null) {
				list = new ArrayList<String>();
				map.put(key, list);
			}
			
			list.add(value);
		}
		
		return map;
	}

}
