/*
 * Parses a successful response body as JSON into a single object of the given class, using the
 * injected Jackson ObjectMapper.
 */
package com.dorlarix.dorlarix.apis.processors;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorlarix.dorlarix.App;

import java.io.InputStream;

import javax.inject.Inject;

public class DefaultGetDataProcessor<T> extends GetDataProcessor<T> {

    private final Class<T> clazz;
    @Inject
    ObjectMapper objectMapper;


    public DefaultGetDataProcessor(Class<T> clazz) {
        // Injection runs inside the constructor through the app graph, so objectMapper is set
        // before parseValue can be called.
        App.getInstance().inject(this);
        this.clazz = clazz;
    }

    @Override
    public T parseValue(InputStream inputStream) throws Exception {
        return objectMapper.readValue(inputStream, clazz);
    }
}
