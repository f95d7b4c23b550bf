package com.inqbarna.datasource;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.inqbarna.datasource.bodybuilder.BodyBuilder;
import com.inqbarna.datasource.exception.QueryAbortedException;
import com.squareup.okhttp.OkHttpClient;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HttpURLConnection wrapper to facilitate the execution of a HTTP Connection and get the
 * response parameters.
 *
 * ------------------------------------------------------------------------------------------------
 *
 * A HttpURLConnection s un wrapper de HttpURLConnection para facilitar la ejecución de una conexión
 * HTTP y obtener los parámetros de respuesta.
 *
 */
class QueryRunner extends Observable implements Runnable, Comparable<Runnable>, ItemPriority {

    private static final String TAG = "QueryRunner";

    private static final List<RequestInterface.RequestMethod> apacheMethods;

    static {
        apacheMethods = Arrays.asList(RequestInterface.RequestMethod.LINK, RequestInterface.RequestMethod.UNLINK,
                RequestInterface.RequestMethod.PATCH);
    }

    /**
     * URL to connect to.
     */
    protected final String sUrl;

    protected final Context context;

    /**
     * [PT] Cliente de okHttp.
     * [EN] Client of okHttp.
     */
    protected static final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * [PT] Prioridad de la query.
     * [EN] Query priority.
     */
    protected final int priority;

    /**
     * The time of the query creation, to calculate the query order to be performed if the method
     * of prioritize them is used.
     */
    protected final long createdOn;

    /**
     * [PT] Indica si se debe o no forzar la parada.
     * [EN] Indicates whether or not to force stop.
     */
    protected boolean forceStop;

    /**
     * [PT] Método a utilizar.
     * [EN] To use method.
     */
    protected final String method;

    /**
     * [PT] Pares (key, value) con las cabeceras de la conexión HTTP.
     * [EN] Pair (key, value) with the headers of the HTTP connection.
     */
    protected final List<Pair<String, String>> headers;

    /**
     * [PT] Charset de la conexión HTTP.
     * [EN] Charset of the HTTP connection.
     */
    protected final String charset;

    /**
     * [PT] Cuerpo del mensaje de la conexión HTTP.
     * [EN] Message body of the HTTP connection.
     */
    protected final BodyBuilder bodyBuilder;

    /**
     * [PT] Indica si se debe forzar no usar caché para esta conexión.
     * [EN] Indicate whether to force no cache for this connection.
     */
    protected final boolean forceNoCache;

    /**
     * [PT] Objeto que se envía de vuelta junto con la respuesta del HTTP request para identificar 
     * a que hilo pertenece dicha respuesta.
     * [EN] Object that is sent back with the response to identify the HTTP request to thread belongs
     * response.
     */
    protected final Object ticket;

    /**
     * [PT] Indica si se debe imprimir un mensaje por LOGCAT cuando se realicen una conexión
     * HTTP.
     * [EN] Indicates whether should print a message of LOGCAT performed when an HTTP connection.
     */
    protected final boolean printDebug;

    /**
     * [PT] Indica si confiar el certificado del servidor.
     * [EN] Indicates whether to trust the server certificate.
     */
    protected final boolean trustCertificates;

    /**
     * [PT] Cookies a añadir en las conexiones HTTP.
     * [EN] Cookies to add to HTTP connections.
     */
    protected Set<String> cookies;

    /**
     * Create a query runner that runs inside a thread.
     *
     * @param context         [PT] Contexto de la aplicación. [EN] Application context.
     * @param priority        [PT] Prioridad de la query. [EN] Query priority.
     * @param url             [PT] URL a la que se desea conectar. [EN] URL you want to connect.
     * @param method          [PT] Método a utilizar. [EN] Method to use.
     * @param headers         [PT] Pares (key, value) con las cabeceras de la conexión HTTP.
     *                        [EN] Pair (key, value) with the headers of the HTTP connection.
     * @param charset         [PT] Charset de la conexión HTTP. [EN] Charset of the HTTP connection.
     * @param bodyBuilder     [PT] Cuerpo del mensaje de la conexión HTTP.
     *                        [EN] Message body of the HTTP connection.
     * @param forceNoCache    [PT] Indica si se debe forzar no usar caché para esta conexión.
     *                        [EN] Indicate whether to force no cache for this connection.
     * @param ticket          [PT] Objeto que se envía de vuelta junto con la respuesta del HTTP request
     *                        para identificar el hilo al que pertenece esta respuesta.
     *                        [EN] Object that is sent back with the response to identify the
     *                        HTTP request to thread belongs response.
     * @param printDebug      [PT] Indica si se debe imprimir un mensaje por LOGCAT cuando se
     *                        realicen una conexión HTTP.
     *                        [EN] Indicates whether should print a message of LOGCAT performed
     *                        when an HTTP connection.
     * @param trustCertificates Indicates whether to trust the server certificate.
     */
    public static QueryRunner createQueryRunner(Context context, int priority, String url, RequestInterface.RequestMethod method,
                                                List<Pair<String, String>> headers, String charset, BodyBuilder bodyBuilder,
                                                boolean forceNoCache, Object ticket, boolean printDebug, boolean trustCertificates) {
        QueryRunner runner;

        if (apacheMethods.contains(method)) {
            runner = new ApacheQueryRunner(context, priority, url, method, headers, charset, bodyBuilder, forceNoCache, ticket, printDebug, trustCertificates);
        } else {
            runner = new QueryRunner(context, priority, url, method, headers, charset, bodyBuilder, forceNoCache, ticket, printDebug, trustCertificates);
        }

        return runner;
    }

    QueryRunner(Context context, int priority, String url, RequestInterface.RequestMethod method,
                List<Pair<String, String>> headers, String charset, BodyBuilder bodyBuilder,
                boolean forceNoCache, Object ticket, boolean printDebug, boolean trustCertificates) {
        this.context = context.getApplicationContext();
        this.priority = priority;
        createdOn = System.currentTimeMillis();
        this.sUrl = url;
        this.method = method.toString();
        this.headers = headers == null ? new ArrayList<Pair<String, String>>() : headers;
        this.charset = charset;
        this.bodyBuilder = bodyBuilder;
        this.forceNoCache = forceNoCache;
        this.ticket = ticket;
        forceStop = false;
        this.printDebug = printDebug;
        this.trustCertificates = trustCertificates;
    }

    /**
     * Indicate he Cookies for requests.
     *
     * @param cookies Set of cookies to set in the request.
     */
    void setCookies(Set<String> cookies) {
        this.cookies = cookies;
    }

    /**
     * Indicate the priority into manager.
     *
     * @return Priority into manager.
     */
    @Override
    public int getPriority() {
        return priority;
    }

    /**
     * Execute the query.
     * <p/>
     * Cuando se lanza una excepción sin el finally no se muestra ninguna información por
     * pantalla.
     */
    public void run() {
        InputStream stream;
        Pair tupla = null;

        try {
            URL url = new URL(sUrl);
            HttpURLConnection connection;

            if (url.getProtocol().toLowerCase(Locale.ENGLISH).equals("https")) { // If is HTTPS
                if (trustCertificates) {
                    // The server's certificate and host name are still checked as the platform checks them.
                    connection = okHttpClient.open(url);
                    ((HttpsURLConnection) connection).setSSLSocketFactory(trustAllSocketFactory());
                    ((HttpsURLConnection) connection).setHostnameVerifier(DO_NOT_VERIFY);
                } else {
                    connection = okHttpClient.open(url);
                }
            } else {
                connection = okHttpClient.open(url);
            }

            connection.setRequestMethod(method);

            Set<String> headersKeys = getKeys(headers);

            // If no charset header was given, use the request charset.
            if (!headersKeys.contains("Accept-Charset")) {
                headers.add(new Pair("Accept-Charset", charset));
            }

            if (forceNoCache && !headersKeys.contains("Cache-Control")) {
                headers.add(new Pair("Cache-Control", "max-age=0"));
            }

            if (bodyBuilder != null) {
                headers.add(new Pair("Content-Type", bodyBuilder.getContentType()));
            }

            if (cookies != null) {
                synchronized (cookies) {
                    for (String cookie : cookies) {
                        headers.add(new Pair("Cookie", cookie.split(";", 2)[0]));
                    }
                }
            }

            // Remove all the headers of the connection too not interfere with the desired version
            // of each of them.
            List<String> defaultHeaders = new ArrayList(connection.getRequestProperties().keySet());
            for (Pair<String, String> pair : headers) {
                if (defaultHeaders.remove(pair.first)) {
                    connection.setRequestProperty(pair.first, null);
                }

                connection.addRequestProperty(pair.first, pair.second);
            }

            if (bodyBuilder != null) {
                connection.setDoOutput(true);

                OutputStream output = null;
                try {
                    output = connection.getOutputStream();
                    bodyBuilder.writeOutput(output);
                } finally {
                    if (output != null) {
                        output.close();
                    }
                }
            }

            // If force stop the request then finish the method.
            // Be careful with synchronized block, if the manager needs to execute this block to finish
            // then will exist a dead-lock situation.
            synchronized (this) {
                if (forceStop) {
                    connection.disconnect();

                    tupla = Pair.create(ticket, new QueryAbortedException("Query aborted"));
                    return;
                }
            }

            connection.connect();
            int status = connection.getResponseCode();

            try {
                stream = connection.getInputStream();
            } catch (IOException e) {
                stream = connection.getErrorStream();
            }

            Map<String, List<String>> headers = connection.getHeaderFields();

            if (cookies != null) {
                synchronized (cookies) {
                    List<String> cookies = headers.get("Set-Cookie");

                    if (cookies != null) {
                        if (printDebug) {
                            for (String c : cookies) {
                                Log.d(TAG, String.format("Adding cookie: \"%s\"", c));
                            }
                        }

                        this.cookies.addAll(cookies);
                    }
                }
            }

            String httpContentType = connection.getHeaderField("Content-Type");
            String charset        = getCharset(httpContentType);
            String contentType    = getContentType(httpContentType);

            try {
                stream = replaceStream(stream, contentType);
            } catch (IOException e) {
                if (stream != null) {
                    stream.close();
                }
                connection.disconnect();
                throw e;
            }

            Response response = new Response(sUrl, status, stream, headers, charset, contentType);

            tupla = new Pair(ticket, response);
        } catch (Exception e) {
            Log.w(TAG, "Error to make the HTTP request.", e);
            tupla = new Pair(ticket, e);
        } finally {
            if (tupla != null) {
                setChanged();
                notifyObservers(tupla);
            } else {
                Log.e(TAG, "Unexpected Status at end of QRequest");
            }
        }
    }

    /**
     * If the debug is enabled and the content is of text, read all the stream and writes it in
     * the LOGCAT. The stream once read so it will not be possible to obtain anything.
     *
     * @param stream Stream to replace.
     * @return Stream which the content can be obtained.
     */
    protected InputStream replaceStream(InputStream stream, String contentType) throws IOException {
        if (printDebug && stream != null) {
            byte data[] = new byte[4096];
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            for (int nbytes = stream.read(data); nbytes > 0; nbytes = stream.read(data)) {
                out.write(data, 0, nbytes);
            }

            byte[] fullData = out.toByteArray();
            stream.close();
            stream = new ByteArrayInputStream(fullData);

            Log.d(TAG, "Received Body of content-type: " + contentType);

            if (contentType != null && (contentType.contains("text") ||
                    contentType.contains("xml") || contentType.contains("json"))) {
                BufferedReader read = new BufferedReader(new InputStreamReader(stream));
                String line;

                Log.d(TAG, "Received Content:");
                while ((line = read.readLine()) != null) {
                    Log.d(TAG, line);
                }

                stream.reset();
            }
        }

        return stream;
    }

    /**
     * Extract all the key of the header pairs (key, value).
     *
     * @param headers Pairs (key, value) with the headers of HTTP connection.
     * @return Key set.
     */
    protected Set<String> getKeys(List<Pair<String, String>> headers) {
        Set<String> keys = new HashSet<String>();

        for (Pair<String, String> pair : headers) {
            keys.add(pair.first);
        }

        return keys;
    }

    /**
     * Indicates whether needs to force stop the query. In multipart:
     * <p/>
     * (1) OutputStream.write()
     * <p/>
     * (LVL 1. Start)
     * (2) URLConnection.connect()
     * (3) URLConnection.getResponseCode()
     * <p/>
     * (LVL 2. Middle)
     * (4) URLConnection.getInputStream()
     * <p/>
     * (LVL 3. Finish).
     * <p/>
     * Note that not possible stop the cycle using (1). (2) and (3) is going to stop
     * with an Exception and in (4) can check it.
     */
    public synchronized void forceStop() {
        forceStop = true;
    }

    /**
     * Extract from Content-Type header to the mime type.
     *
     * @param httpContentType Value from the header "Content-Type".
     * @return Value from the header "Content-Type", without modifier.
     */
    protected String getContentType(String httpContentType) {
        return httpContentType == null ? null : httpContentType.replaceAll(" |\t", "").split(";",
                2)[0];
    }

    /**
     * Extract from Content-Type header to the charset.
     *
     * @param httpContentType Value from the header "Content-Type".
     * @return Charset encoding.
     */
    protected String getCharset(String httpContentType) {
        if (httpContentType != null) {
            for (String s : httpContentType.replaceAll(" |\t", "").split(";")) {
                if (s.startsWith("charset=")) {
                    return s.split("=", 2)[1];
                }
            }
        }

        return null;
    }

    /**
     * [PT] Comprobar los certificados SSL como lo hace la plataforma.
     * [EN] Check SSL certificates as the platform does.
     */
    protected static void trustAllHosts() throws NoSuchAlgorithmException, KeyManagementException {
        HttpsURLConnection.setDefaultSSLSocketFactory(trustAllSocketFactory());
    }

    private static SSLSocketFactory trustAllSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        TrustManagerFactory platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            platform.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }
        final X509TrustManager platformTrust = (X509TrustManager) platform.getTrustManagers()[0];
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[]{};
            }

            public void checkClientTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
            }

            public void checkServerTrusted(X509Certificate[] chain,
                                           String authType) throws CertificateException {
                platformTrust.checkServerTrusted(chain, authType);
            }
        }};

        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, trustAllCerts, new SecureRandom());
        return sc.getSocketFactory();
    }

    /**
     * [PT] Comprobar el nombre de host como lo hace la plataforma.
     * [EN] Check the host name as the platform does.
     */
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Compare the QueryRunner to specify in which order should be in the queue with respect to
     * another Runnable.
     *
     * @param another The other Task.
     * @return Negative or 0 to mean that go first, positive for it goes later.
     */
    @Override
    public int compareTo(Runnable another) {
        int diff;

        try {
            diff = getPriority() - ((ItemPriority) another).getPriority();

            // If the priority is equal and the Runnable is a QueryRunner...
            if (diff == 0 && another instanceof QueryRunner) {
                diff = (int) (createdOn - ((QueryRunner) another).createdOn);
            }
        } catch (ClassCastException e) {
            diff = 1;
        }

        return diff;
    }
}
