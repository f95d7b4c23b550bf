package com.inqbarna.loaders;

import android.content.Context;

import com.inqbarna.datasource.FutureData;

/**
 * Starts a request with the given context and returns its future.
 */
public interface ContextCallable<T> {

    FutureData<T> call(Context context) throws Exception;
}
