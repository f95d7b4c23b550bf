package com.inqbarna.datasource.bodybuilder;

import android.util.Pair;

import com.inqbarna.datasource.IQUtils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

/**
 * [PT] Cuerpo de formulario de una petición HTTP.
 * [EN] Form body of an HTTP request.
 *
 * The body is url-encoded ("a=1&b=x+y"), unless a value is a MimeTypeInputStream: then it is
 * multipart/form-data, and each stream is read only while the body is written, so its data may
 * still be arriving (for instance through a pipe) when the request starts.
 */
public class FormBodyBuilder extends BodyBuilder {

    private final List<Pair<String, Object>> parameters;

    private final String boundary = UUID.randomUUID().toString();

    private boolean multipart;

    public FormBodyBuilder(List<Pair<String, Object>> parameters, String charset) {
        super(charset);
        this.parameters = parameters;

        for (Pair<String, Object> parameter : parameters) {
            if (parameter.second instanceof MimeTypeInputStream) {
                multipart = true;
            }
        }
    }

    /**
     * The body is url-encoded even if a value is a stream.
     */
    public void disableMultipart() {
        multipart = false;
    }

    @Override
    public String getContentType() {
        return multipart ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=" + charset;
    }

    @Override
    public void writeOutput(OutputStream output) throws IOException {
        if (!multipart) {
            StringBuilder body = new StringBuilder();
            for (Pair<String, Object> parameter : parameters) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(parameter.first, charset)).append('=')
                        .append(URLEncoder.encode(String.valueOf(parameter.second), charset));
            }
            output.write(body.toString().getBytes(charset));
            return;
        }

        for (Pair<String, Object> parameter : parameters) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameter.first + "\"";
            if (parameter.second instanceof MimeTypeInputStream) {
                MimeTypeInputStream stream = (MimeTypeInputStream) parameter.second;
                output.write((head + "; filename=\"file\"\r\nContent-Type: " + stream.mimeType + "\r\n\r\n").getBytes(charset));
                try {
                    IQUtils.copyStream(stream, output);
                } finally {
                    stream.close();
                }
            } else {
                output.write((head + "\r\n\r\n" + parameter.second).getBytes(charset));
            }
            output.write("\r\n".getBytes(charset));
        }
        output.write(("--" + boundary + "--\r\n").getBytes(charset));
    }

    /**
     * [PT] Fichero a enviar en un formulario, con su tipo MIME.
     * [EN] File to send in a form, with its MIME type.
     */
    public static class MimeTypeInputStream extends FilterInputStream {

        private final String mimeType;

        public MimeTypeInputStream(InputStream in, String mimeType) {
            super(in);
            this.mimeType = mimeType;
        }
    }
}
