package com.inqbarna.datasource.bodybuilder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * [PT] Cuerpo del mensaje de una petición HTTP.
 * [EN] Message body of an HTTP request.
 */
public abstract class BodyBuilder {

    /**
     * [PT] Charset con el que se codifica el texto del cuerpo.
     * [EN] Charset the body text is encoded with.
     */
    protected String charset;

    protected BodyBuilder(String charset) {
        this.charset = charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * @return Value of the "Content-Type" header for this body.
     */
    public abstract String getContentType();

    /**
     * Writes the body into output, which is left open.
     */
    public abstract void writeOutput(OutputStream output) throws IOException;
}
