/*
 * Stand-in for Android's android.net.http.AndroidHttpClient (gone from the platform, so not in
 * the host's android-all): an HttpClient with the given user agent, handing every request on to
 * Apache HttpClient 4. As on Android, redirects are not followed and no cookies are kept.
 */
package android.net.http;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient extends CloseableHttpClient {

    private final CloseableHttpClient delegate;

    private AndroidHttpClient(String userAgent) {
        // Plain HTTP only: HttpClient's own SSL factory reads AllowAllHostnameVerifier.INSTANCE,
        // which the host's older copy of that class (in android-all) lacks.
        delegate = HttpClients.custom()
                .setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                .setUserAgent(userAgent)
                .disableRedirectHandling()
                .disableCookieManagement()
                .build();
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent, Context context) {
        return new AndroidHttpClient(userAgent);
    }

    @Override
    protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context)
            throws IOException {
        return delegate.execute(target, request, context);
    }

    @Override
    public org.apache.http.params.HttpParams getParams() {
        return delegate.getParams();
    }

    @Override
    public org.apache.http.conn.ClientConnectionManager getConnectionManager() {
        return delegate.getConnectionManager();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
