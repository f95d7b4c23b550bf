package com.inqbarna.datasource;

import android.util.Pair;

import com.inqbarna.datasource.bodybuilder.BodyBuilder;
import com.inqbarna.datasource.bodybuilder.JsonBodyBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [PT] Petición HTTP de tipo Json.
 * [EN] HTTP request type Json.
 */
public class RequestJson extends Request {

    /**
     * [PT] Información a enviar en mensaje del HTTP request.
     * [EN] Information to send in message HTTP request.
     */
    private JsonBodyBuilder bodyBuilder;

    /**
     * [PT] Constructor de la petición.
     * [EN] Constructor of the request.
     *
     * @param patternUrl        [PT] URL (pattern) a la que se desea conectar.
     *                          [EN] URL (pattern) to which you want to connect.
     * @param json              [PT] Documento Json que contiene la información del formulario.
     *                          [EN] Json document that contains the form information.
     * @param requestMethod     [PT] tipo de petición (GET, POST, PUT, etc.).
     *                          [EN] type of request (GET, POST, PUT, etc.).
     */
    public RequestJson(String patternUrl, JSONObject json, RequestInterface.RequestMethod requestMethod) {
        this(patternUrl, json, null, requestMethod, null);
    }

    /**
     * [PT] Constructor de la petición.
     * [EN] Constructor of the request.
     *
     * @param patternUrl        [PT] URL (pattern) a la que se desea conectar.
     *                          [EN] URL (pattern) to which you want to connect.
     * @param json              [PT] Documento Json que contiene la información del formulario.
     *                          [EN] Json document that contains the form information.
     * @param queryParameters   [PT] Pares (key, value) con los parametros a colocar en la query de la URL.
     *                          [EN] Pair (key, value) with the parameters to place on the query URL.
     * @param requestMethod     [PT] tipo de petición (GET, POST, PUT, etc.).
     *                          [EN] type of request (GET, POST, PUT, etc.).
     */
    public RequestJson(String patternUrl, JSONObject json, List<Pair<String, String>> queryParameters,
                       RequestInterface.RequestMethod requestMethod) {
        this(patternUrl, json, queryParameters, requestMethod, null);
    }

    /**
     * [PT] Constructor de la petición.
     * [EN] Constructor of the request.
     *
     * @param patternUrl        [PT] URL (pattern) a la que se desea conectar.
     *                          [EN] URL (pattern) to which you want to connect.
     * @param json              [PT] Documento Json que contiene la información del formulario.
     *                          [EN] Json document that contains the form information.
     * @param requestMethod     [PT] tipo de petición (GET, POST, PUT, etc.).
     *                          [EN] type of request (GET, POST, PUT, etc.).
     * @param headers           [PT] Pares (key, value) con las cabeceras de la conexión HTTP.
     *                          [EN] Pair (key, value) with the headers of the HTTP connection?
     */
    public RequestJson(String patternUrl, JSONObject json, RequestInterface.RequestMethod requestMethod,
                       List<Pair<String, String>> headers) {
        this(patternUrl, json, null, requestMethod, headers);
    }

    /**
     * [PT] Constructor de la petición.
     * [EN] Constructor of the request.
     *
     * @param patternUrl        [PT] URL (pattern) a la que se desea conectar.
     *                          [EN] URL (pattern) to which you want to connect.
     * @param json              [PT] Documento Json que contiene la información del formulario.
     *                          [EN] Json document that contains the form information.
     * @param queryParameters   [PT] Pares (key, value) con los parametros a colocar en la query de la URL.
     *                          [EN] Pair (key, value) with the parameters to place on the query URL.
     * @param requestMethod     [PT] tipo de petición (GET, POST, PUT, etc.).
     *                          [EN] type of request (GET, POST, PUT, etc.).
     * @param headers           [PT] Pares (key, value) con las cabeceras de la conexión HTTP.
     *                          [EN] Pair (key, value) with the headers of the HTTP connection?
     */
    public RequestJson(String patternUrl, JSONObject json, List<Pair<String, String>> queryParameters,
                       RequestInterface.RequestMethod requestMethod, List<Pair<String, String>> headers) {

        super(patternUrl, queryParameters, requestMethod, headers);
        this.bodyBuilder = new JsonBodyBuilder(json, this.getCharset());

    }

    /**
     * [PT] Constructor de la petición.
     * [EN] Constructor of the request.
     *
     * @param patternUrl        [PT] URL (pattern) a la que se desea conectar.
     *                          [EN] URL (pattern) to which you want to connect.
     * @param json              [PT] Documento Json que contiene la información del formulario.
     *                          [EN] Json document that contains the form information.
     * @param requestMethod     [PT] tipo de petición (GET, POST, PUT, etc.).
     *                          [EN] type of request (GET, POST, PUT, etc.).
     */
    public RequestJson(String patternUrl, JSONArray json, RequestInterface.RequestMethod requestMethod) {
        this(patternUrl, json, null, requestMethod, null);
    }

    /**
     * [PT] Constructor de la petición.
     * [EN] Constructor of the request.
     *
     * @param patternUrl        [PT] URL (pattern) a la que se desea conectar.
     *                          [EN] URL (pattern) to which you want to connect.
     * @param json              [PT] Documento Json que contiene la información del formulario.
     *                          [EN] Json document that contains the form information.
     * @param queryParameters   [PT] Pares (key, value) con los parametros a colocar en la query de la URL.
     *                          [EN] Pair (key, value) with the parameters to place on the query URL.
     * @param requestMethod     [PT] tipo de petición (GET, POST, PUT, etc.).
     *                          [EN] type of request (GET, POST, PUT, etc.).
     */
    public RequestJson(String patternUrl, JSONArray json, List<Pair<String, String>> queryParameters,
                       RequestInterface.RequestMethod requestMethod) {
        this(patternUrl, json, queryParameters, requestMethod, null);
    }

    /**
     * [PT] Constructor de la petición.
     * [EN] Constructor of the request.
     *
     * @param patternUrl        [PT] URL (pattern) a la que se desea conectar.
     *                          [EN] URL (pattern) to which you want to connect.
     * @param json              [PT] Documento Json que contiene la información del formulario.
     *                          [EN] Json document that contains the form information.
     * @param requestMethod     [PT] tipo de petición (GET, POST, PUT, etc.).
     *                          [EN] type of request (GET, POST, PUT, etc.).
     * @param headers           [PT] Pares (key, value) con las cabeceras de la conexión HTTP.
     *                          [EN] Pair (key, value) with the headers of the HTTP connection?
     */
    public RequestJson(String patternUrl, JSONArray json, RequestInterface.RequestMethod requestMethod,
                       List<Pair<String, String>> headers) {
        this(patternUrl, json, null, requestMethod, headers);
    }

    /**
     * [PT] Constructor de la petición.
     * [EN] Constructor of the request.
     *
     * @param patternUrl        [PT] URL (pattern) a la que se desea conectar.
     *                          [EN] URL (pattern) to which you want to connect.
     * @param json              [PT] Documento Json que contiene la información del formulario.
     *                          [EN] Json document that contains the form information.
     * @param queryParameters   [PT] Pares (key, value) con los parametros a colocar en la query de la URL.
     *                          [EN] Pair (key, value) with the parameters to place on the query URL.
     * @param requestMethod     [PT] tipo de petición (GET, POST, PUT, etc.).
     *                          [EN] type of request (GET, POST, PUT, etc.).
     * @param headers           [PT] Pares (key, value) con las cabeceras de la conexión HTTP.
     *                          [EN] Pair (key, value) with the headers of the HTTP connection?
     */
    public RequestJson(String patternUrl, JSONArray json, List<Pair<String, String>> queryParameters,
                       RequestInterface.RequestMethod requestMethod, List<Pair<String, String>> headers) {

        super(patternUrl, queryParameters, requestMethod, headers);
        this.bodyBuilder = new JsonBodyBuilder(json, this.getCharset());

    }

    /**
     * [PT] Mensaje de la petición HTTP.
     * [EN] HTTP request message.
     *
     * @return [PT] Mensaje del HTTP request (en este caso el cuerpo debe setear una lista de parámetros).
     *         [EN] HTTP request message (in this case the body should set a list of parameters).
     */
    public BodyBuilder getBodyBuilder() {
        return this.bodyBuilder;
    }

    /**
     * [PT] Permite refrescar la codificación en los parámetros de la petición HTTP.
     * [EN] Allows you to refresh the encoding of the parameters of the HTTP request.
     *
     * @param charset [PT] etiqueta que especifica el encoding de la petición, por ejemplo utf-8.
     *                [EN] a label that specifies the encoding of the request, for example utf-8.
     */
    protected void onCharsetChanged(String charset) {
        this.bodyBuilder.setCharset(charset);
    }

}
