package com.inqbarna.datasource.bodybuilder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * [PT] Cuerpo Json de una petición HTTP.
 * [EN] Json body of an HTTP request.
 */
public class JsonBodyBuilder extends BodyBuilder {

    /**
     * A JSONObject or a JSONArray; its toString() is the body.
     */
    private final Object json;

    public JsonBodyBuilder(Object json, String charset) {
        super(charset);
        this.json = json;
    }

    @Override
    public String getContentType() {
        return "application/json; charset=" + charset;
    }

    @Override
    public void writeOutput(OutputStream output) throws IOException {
        output.write(json.toString().getBytes(charset));
    }
}
