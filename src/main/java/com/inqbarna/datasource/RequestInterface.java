package com.inqbarna.datasource;

import android.util.Pair;

import com.inqbarna.datasource.bodybuilder.BodyBuilder;

import java.util.List;

/**
 * [PT] Clase de la que heredar para hacer diferentes tipos de peticiones http.
 * [EN] Class inherited for making different types of http requests.
 */
public interface RequestInterface {

    /**
     * [PT] Prioridad de proceso alta.
     * [EN] Priority process high.
     */
    public static final int HIGH_PRIORITY = 0;
    /**
     * [PT] Prioridad de proceso normal.
     * [EN] Process normal priority.
     */
    public static final int NORMAL_PRIORITY = 5;
    /**
     * [PT] Prioridad de proceso baja.
     * [EN] Priority process low.
     */
    public static final int LOW_PRIORITY = 10;

    enum RequestMethod {
        GET("GET"),
        POST("POST"),
        PUT("PUT"),
        DELETE("DELETE"),
        PATCH("PATCH"),
        LINK("LINK"),
        UNLINK("UNLINK");
        private final String name;

        private RequestMethod(String name) {
            this.name = name;
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * [PT] Permite saber si se debe imprimir información por consola de las peticiones (logcat)
     * [EN] Allows to know if you should print information by request console (logcat)
     *
     * @return [PT] si se debe imprimir información por consola de las peticiones (logcat)
     *         [EN] should print information by request console (logcat)
     */
    public boolean hasEnableDebug();

    /**
     * [PT] Indica si confia el certificado del servidor
     * [EN] Indicates whether to trust the server certificate
     *
     * @return [PT] si confiar el certificado del servidor
     *         [EN] trust whether the server certificate
     */
    public boolean hasEnableTrustCertificates();

    /**
     * [PT] Indica si se debe forzar no usar caché para esta conexión.
     * [EN] Indicate whether to force no cache for this connection.
     *
     * @return [PT] true para forzar no usar caché para esta conexión.
     *         [EN] true to force to not use cache for this connection.
     */
    public boolean isNecessaryForceNoCache();

    /**
     * [PT] Prioridad de proceso en la cola de peticiones a lanzar.
     * [EN] Priority process in the queue to eject requests.
     *
     * @return [PT] Prioridad de la tarea.
     *         [EN] Task priority.
     */
    public int getPriority();

    /**
     * [PT] Devuelve el tipo de petición (GET, POST, PUT, etc.).
     * [EN] Returns the type of application (GET, POST, PUT, etc.).?
     *
     * @return [PT] el tipo de petición (GET, POST, PUT, etc.).
     *         [EN] the type of application (GET, POST, PUT, etc.).
     */
    public RequestInterface.RequestMethod getRequestMethod();

    /**
     * [PT] Devuelve la URL.
     * [EN] Returns the URL?
     *
     * @return [PT] La URL completa de la petición.
     *         [EN] Complete URL request.
     */
    public String getUrl();

    /**
     * [PT] Cabecera de la petición con formato key-value (key: value).
     * [EN] Header request in the format key-value (key: value).
     *
     * @return [PT] Parámetros del header en formato Pair<key, value>.
     *         [EN] Parameters header format Pair <key, value>.
     */
    public List<Pair<String, String>> getHeaders();

    /**
     * [PT] Mensaje de la petición HTTP.
     * [EN] HTTP request message.
     *
     * @return [PT] Mensaje del HTTP request (en este caso el cuerpo debe setear una lista de parámetros).
     *         [EN] HTTP request message (in this case the body should set a list of parameters).
     */
    public BodyBuilder getBodyBuilder();

    /**
     * [PT] Codificación usada en la petición.
     * [EN] Encoding used in the normal request.
     *
     * @return [PT] Devuelve el encoding de los parámetros de la petición HTTP.
     *         [EN] Returns the encoding of the parameters of the HTTP request.
     */
    public String getCharset();

}
