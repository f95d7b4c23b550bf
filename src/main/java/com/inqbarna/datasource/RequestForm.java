package com.inqbarna.datasource;

import android.util.Pair;

import com.inqbarna.datasource.bodybuilder.BodyBuilder;
import com.inqbarna.datasource.bodybuilder.FormBodyBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * [PT] Petición HTTP de tipo formulario.
 * [EN] HTTP request type form.
 */
public class RequestForm extends Request {

    /**
     * [PT] Información a enviar en mensaje del HTTP request.
     * [EN] Information to send in message HTTP request.
     */
    private FormBodyBuilder bodyBuilder;

    private static List<Pair<String, String>> queryParameters(
            RequestInterface.RequestMethod method, List<Pair<String, Object>> parameters) {
        List<Pair<String, String>> query;

        if (method != RequestInterface.RequestMethod.GET || parameters == null) {
            query = null;
        } else {
            query = new ArrayList<Pair<String, String>>(parameters.size());

            for (Pair<String, Object> parameter : parameters) {
                query.add(new Pair(parameter.first, parameter.second.toString()));
            }
        }

        return query;
    }

    private static List<Pair<String, Object>> bodyParameters(
            RequestInterface.RequestMethod method, List<Pair<String, Object>> parameters) {
        return method == RequestInterface.RequestMethod.GET ? null : parameters;
    }

    /**
     * [PT] Constructor del formulario.
     * [EN] Constructor of the form.
     *
     * @param patternUrl        [PT] URL (pattern) a la que se desea conectar?
     *                           [EN] URL (pattern) to which you want to connect.
     * @param parameters        [PT] Pares key-value que contienen información del formulario.
     *                           [EN] Key-value pairs which contain information of the form.
     * @param requestMethod     [PT] tipo de petición (GET, POST, PUT, etc.).
     *                           [EN] type of request (GET, POST, PUT, etc.).
     */
    public RequestForm(String patternUrl, List<Pair<String, Object>> parameters, RequestInterface.RequestMethod requestMethod) {
        this(patternUrl, queryParameters(requestMethod, parameters), bodyParameters(requestMethod,
                parameters), requestMethod, null);
    }

    /**
     * [PT] Constructor del formulario.
     * [EN] Constructor of the form.
     *
     * @param patternUrl        [PT] URL (pattern) a la que se desea conectar?
     *                           [EN] URL (pattern) to which you want to connect.
     * @param parameters        [PT] Pares key-value que contienen información del formulario.
     *                           [EN] Key-value pairs which contain information of the form.
     * @param requestMethod     [PT] tipo de petición (GET, POST, PUT, etc.).
     *                           [EN] type of request (GET, POST, PUT, etc.).
     * @param headers           [PT] Pares (key, value) con las cabeceras de la conexión HTTP.
     *                           [EN] Pair (key, value) with the headers of the HTTP connection?
     */
    public RequestForm(String patternUrl, List<Pair<String, Object>> parameters, RequestInterface.RequestMethod requestMethod,
                       List<Pair<String, String>> headers) {
        this(patternUrl, queryParameters(requestMethod, parameters), bodyParameters(requestMethod,
                parameters), requestMethod, headers);
    }

    /**
     * [PT] Constructor del formulario.
     * [EN] Constructor of the form.
     *
     * @param patternUrl        URL completa a la que se desea conectar
     * @param queryParameters   Pares (key, value) con los parametros a colocar en la query de la URL.
     * @param bodyParameters    Pares (key, value) con los parametros a colocar en el mensaje del HTTP request.
     * @param requestMethod     tipo de petición (GET, POST, PUT, etc.).
     * @param headers           [PT] Pares (key, value) con las cabeceras de la conexión HTTP.
     *                           [EN] Pair (key, value) with the headers of the HTTP connection?
     */
    public RequestForm(String patternUrl, List<Pair<String, String>> queryParameters, List<Pair<String, Object>> bodyParameters,
                       RequestInterface.RequestMethod requestMethod, List<Pair<String, String>> headers) {
        super(patternUrl, queryParameters, requestMethod, headers);

        // If there's body parameters and the request method is different to DELETE.
        if (bodyParameters != null && requestMethod != RequestInterface.RequestMethod.DELETE) {
            this.bodyBuilder = new FormBodyBuilder(bodyParameters, this.getCharset());
        } else {
            this.bodyBuilder = null;
        }
    }

    /**
     * [PT] Asegúrate de que siempre subyacente BodyBuilder no debe escribir la cabecera que aparece a la
     * parte mayor.
     * [EN] Make sure that the underlying BodyBuilder should never write this header appears to be
     * larger.
     */
    public void disableMultipart() {
        if (this.bodyBuilder != null) {
            this.bodyBuilder.disableMultipart();
        }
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
        if (this.bodyBuilder != null) {
            this.bodyBuilder.setCharset(charset);
        }
    }

}
