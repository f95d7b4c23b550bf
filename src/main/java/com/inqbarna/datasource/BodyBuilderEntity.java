package com.inqbarna.datasource;

import com.inqbarna.datasource.bodybuilder.BodyBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * Apache HttpEntity that writes a BodyBuilder. Its length is unknown, so it is sent chunked; it
 * can be written only once, as the builder's streams are read as it goes.
 */
class BodyBuilderEntity extends AbstractHttpEntity {

    private final BodyBuilder bodyBuilder;

    BodyBuilderEntity(BodyBuilder bodyBuilder) {
        this.bodyBuilder = bodyBuilder;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public long getContentLength() {
        return -1;
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        bodyBuilder.writeOutput(output);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
