/*
 * Turns a Response into a value of type V and may throw any exception on failure.
 */
package com.inqbarna.datasource;

public interface DataProcessor<V> {

    public V ProcessResult(Response r) throws Exception;
}
