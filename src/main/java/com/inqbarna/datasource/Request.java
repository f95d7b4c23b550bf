package com.inqbarna.datasource;

import android.util.Pair;

import com.inqbarna.datasource.bodybuilder.BodyBuilder;

import java.util.ArrayList;
import java.util.List;

import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

/**
 * [PT] Clase de la que heredar para hacer diferentes tipos de peticiones http.
 * [EN] Class inherited for making different types of http requests.
 */
public class Request implements RequestInterface {

    /**
     * [PT] Prioridad de la tarea.
     * [EN] Task Priority.
     */
    private int priority = RequestInterface.NORMAL_PRIORITY;

    /**
     * [PT] Constructor de la URL, se utiliza para la codificación de la URL y sus parámetros.
     * [EN] URL constructor, used for encoding the URL and its parameters?
     */
    private UrlBuilder urlBuilder;

    /**
     * [PT] Tipo de petición (GET, POST, PUT, etc.).
     * [EN] Request type (GET, POST, PUT, etc.)?
     */
    private final RequestInterface.RequestMethod requestMethod;

    /**
     * [PT] Pares (key, value) con las cabeceras de la conexión HTTP.
     * [EN] Pair (key, value) with the headers of the HTTP connection?
     */
    private List<Pair<String, String>> headers;

    /**
     * [PT] Charset de la conexión HTTP.
     * [EN] Charset of the HTTP connection?
     */
    private String charset = "UTF-8";

    /**
     * [PT] Indica si se debe forzar no usar caché para esta conexión.
     * [EN] Indicate whether to force no cache for this connection.
     */
    private boolean forceNoCache = false;

    /**
     * [PT] Indica si se debe imprimir un mensaje por LOGCAT cuando se realicen una conexión HTTP.
     * [EN] Indicates whether should print a message of LOGCAT performed when an HTTP connection.
     */
    private boolean enableDebug = false;
    /**
     * [PT] Indica si confiar el certificado del servidor.
     * [EN] Indicates whether to trust the server certificate.
     */
    private boolean trustCertificates = false;

    /**
     * [PT] Construye una petición HTTP.
     * [EN] Builds an HTTP request.
     *
     * @param patternUrl        [PT] URL (pattern) a la que se desea conectar.
     *                          [EN] URL (pattern) to which you want to connect.
     * @param queryParameters   [PT] Parámetros a añadir a la URL.
     *                          [EN] Parameters to add to the URL.
     * @param headerParameters  [PT] Parámetros a añadir a los encabezados.
     *                          [EN] Parameters to add to the headers.
     * @param requestMethod     [PT] Tipo de petición (GET, POST, PUT, etc.).
     *                          [EN] Request type (GET, POST, PUT, etc.).
     */
    public Request(String patternUrl, List<Pair<String, String>> queryParameters,
                   RequestInterface.RequestMethod requestMethod, List<Pair<String, String>> headerParameters) {
        this.requestMethod = requestMethod;
        this.urlBuilder = new UrlBuilder(patternUrl, charset, queryParameters);
        this.headers = headerParameters;
    }

    /**
     * [PT] Construye una petición HTTP GET.
     * [EN] Builds an HTTP request GET.
     *
     * @param patternUrl [PT] URL (pattern) a la que se desea conectar.
     *                   [EN] URL (pattern) to which you want to connect.
     */
    public Request(String patternUrl) {
        this(patternUrl, null, RequestInterface.RequestMethod.GET, null);
    }

    /**
     * [PT] Construye una petición HTTP GET con parámetros.
     * [EN] Builds an HTTP request GET with parameters.
     *
     * @param patternUrl      [PT] URL (pattern) a la que se desea conectar.
     *                        [EN] URL (pattern) to which you want to connect.
     *
     * @param queryParameters [PT] Parámetros a añadir a la URL.
     *                        [EN] Parameters to add to the URL.
     */
    public Request(String patternUrl, List<Pair<String, String>> queryParameters) {
        this(patternUrl, queryParameters, RequestInterface.RequestMethod.GET, null);
    }

    /**
     * [PT] Permite obtener el tipo de petición (GET, POST, PUT, etc.).
     * [EN] Allows to obtain the type of application (GET, POST, PUT, etc.).
     *
     * @return [PT] Tipo de petición (GET, POST, PUT, etc.).
     *         [EN] Request type (GET, POST, PUT, etc.).
     */
    public RequestInterface.RequestMethod getRequestMethod() {
        return requestMethod;
    }

    /**
     * [PT] Permite obtener la URL.
     * [EN] Allows to obtain the URL.
     *
     * @return [PT] URL completa.
     *         [EN] Full URL.
     */
    public String getUrl() {
        return urlBuilder.toString();
    }

    /**
     * [PT] Pares (key, value) con las cabeceras de la conexión HTTP.
     * [EN] Pair (key, value) with the headers of the HTTP connection.
     *
     * @return [PT] Pares (key, value).
     *         [EN] Pairs (key, value).
     */
    public List<Pair<String, String>> getHeaders() {
        return this.headers;
    }

    /**
     * [PT] Cuerpo del mensaje de la conexión HTTP.
     * [EN] Message body of the HTTP connection.
     *
     * @return [PT] Mensaje del HTTP request (cuerpo que un servidor Web devolverá de entre los ficheros
     *         del formulario).
     *         [EN] HTTP request message (body the Web server will return from among the files in the
     *         form).
     */
    public BodyBuilder getBodyBuilder() {
        return null;
    }

    /**
     * [PT] Permite cambiar el charset.
     * [EN] Allows change the charset.
     *
     * @param charset [PT] etiqueta que especifica el encoding de la petición, por ejemplo utf-8.
     *                [EN] a label that specifies the encoding of the request, for example utf-8.
     */
    public void setCharset(String charset) {
        this.charset = charset;
        this.urlBuilder.setCharset(charset);
        this.onCharsetChanged(charset);
    }

    /**
     * [PT] Permite refrescar la codificación en los parámetros de la petición HTTP.
     * [EN] Allows you to refresh the encoding of the parameters of the HTTP request.
     *
     * @param charset [PT] etiqueta que especifica el encoding de la petición, por ejemplo utf-8.
     *                [EN] a label that specifies the encoding of the request, for example utf-8.
     */
    protected void onCharsetChanged(String charset) {
    }

    /**
     * [PT] Charset de la conexión HTTP.
     * [EN] Charset of the HTTP connection.
     *
     * @return [PT] etiqueta que especifica el encoding de la petición, por ejemplo utf-8.
     *         [EN] a label that specifies the encoding of the request, for example utf-8.
     */
    public String getCharset() {
        return this.charset;
    }

    /**
     * [PT] Establece los pares (key, value) de las cabeceras de la conexión HTTP.
     * [EN] Set the headers of the HTTP connection.
     *
     * @param headers [PT] Pares (key, value).
     *                [EN] Pairs (key, value).
     */
    protected void setHeaders(List<Pair<String, String>> headers) {
        this.headers = headers;
    }

    /**
     * [PT] Añade un par (key, value) a las cabeceras de la conexión HTTP.
     * [EN] Add a pair (key, value) to the headers of the HTTP connection.
     *
     * @param key   [PT] Nombre de la cabecera a añadir.
     *              [EN] Name of the header to add.
     * @param value [PT] Parámetro de la cabecera a añadir.
     *              [EN] Parameter of the header to add.
     */
    protected void addHeader(String key, String value) {
        if (this.headers == null) {
            this.headers = new ArrayList<Pair<String, String>>();
        }

        this.headers.add(new Pair<String, String>(key, value));
    }

    /**
     * [PT] Indica si se debe imprimir un mensaje por LOGCAT cuando se realicen una conexión HTTP.
     * [EN] Indicates whether should print a message of LOGCAT performed when an HTTP connection.
     *
     * @param enableDebug [PT] true para imprimir un mensaje en el LOGCAT mostrando toda la información de la conexión HTTP al ser ejecutada.
     *                    [EN] true to print a message in LOGCAT showing all HTTP connection information upon being run.
     */
    protected void setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
    }

    /**
     * [PT] Indica si se debe imprimir un mensaje por LOGCAT cuando se realicen una conexión HTTP.
     * [EN] Indicates whether should print a message of LOGCAT performed when an HTTP connection.
     *
     * @return [PT] true si se debe imprimir un mensaje por LOGCAT cuando se realicen una conexión HTTP.
     *         [EN] true it should print a message LOGCAT when on making an HTTP connection.
     */
    public boolean hasEnableDebug() {
        return this.enableDebug;
    }

    /**
     * [PT] Permite firmar la petición para que se ejecute correctamente.
     * [EN] Allows signing the request to run correctly.
     *
     * @param token          [PT] Token de la petición.
     * @param signingService [PT] Servicio de firma.
     */
    public void signRequest(Token token, OAuthService signingService) {
        OAuthRequestWrapper wrapper = new OAuthRequestWrapper(this);

        signingService.signRequest(token, wrapper); // the request is now signed
    }

    /**
     * [PT] Añade un parámetro a la query URL en la siguiente construcción de esta.
     * [EN] Adds a parameter to the {@code query} of this URL.
     *
     * @param key   [PT] Nombre del parámetro.
     *              [EN] Name of the parameter.
     * @param value [PT] Parámetro a añadir.
     *              [EN] Parameter to add.
     */
    protected void addQueryParameter(String key, String value) {
        this.urlBuilder.addQueryParam(new Pair<String, String>(key, value));
    }

    /**
     * [PT] Indica si confia el certificado del servidor.
     * [EN] Indicates whether trust the server certificate.
     *
     * @param trust [PT] true para confiar en el certificado del servidor.
     *              [EN] true to trust the server certificate.
     */
    protected void setTrustCertificates(boolean trust) {
        this.trustCertificates = trust;
    }

    /**
     * [PT] Indica si confia el certificado del servidor.
     * [EN] Indicates whether trust the server certificate.
     *
     * @return [PT] true para confiar en el certificado del servidor.
     *         [EN] true to trust the server certificate.
     */
    public boolean hasEnableTrustCertificates() {
        return this.trustCertificates;
    }

    /**
     * [PT] Indica si se debe forzar no usar caché para esta conexión.
     * [EN] Indicate whether to force no cache for this connection.
     *
     * @param forceNoCache [PT] true para forzar no usar caché para esta conexión.
     *                      [EN] true to force to not use cache for this connection.
     */
    public void setNecessaryForceNoCache(boolean forceNoCache) {
        this.forceNoCache = forceNoCache;
    }

    /**
     * [PT] Indica si se debe forzar no usar caché para esta conexión.
     * [EN] Indicate whether to force no cache for this connection.
     *
     * @return [PT] true para forzar no usar caché para esta conexión.
     *         [EN] true to force to not use cache for this connection.
     */
    public boolean isNecessaryForceNoCache() {
        return this.forceNoCache;
    }

    /**
     * [PT] Prioridad de la tarea.
     * [EN] Task priority.
     *
     * @return [PT] Prioridad de la tarea.
     *         [EN] Task priority.
     */
    public int getPriority() {
        return this.priority;
    }

    /**
     * [PT] Prioridad de la tarea.
     * [EN] Task priority.
     *
     * @param priority [PT] Prioridad de la tarea
     *                 [EN] task priority.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

}
