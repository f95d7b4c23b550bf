/*
 * Parses a successful response body, a JSON array, into an ArrayList whose elements are read as
 * the given class, using the injected ObjectMapper.
 */
package com.dorlarix.dorlarix.apis.processors;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorlarix.dorlarix.App;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DefaultGetListDataProcessor<T> extends GetDataProcessor<List<T>> {

    private final Class<T> clazz;
    @Inject
    ObjectMapper objectMapper;


    public DefaultGetListDataProcessor(Class<T> clazz) {
        App.getInstance().inject(this);
        this.clazz = clazz;
    }

    @Override
    public List<T> parseValue(InputStream inputStream) throws Exception {
        // An explicit collection type is needed because the element class is erased at runtime. A
        // JSON array of two objects yields an ArrayList of two T instances.
        return objectMapper.readValue(inputStream, objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, clazz));
    }
}
