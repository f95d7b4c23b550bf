/*
 * Future for a processed HTTP result. get throws FutureExecutionException instead of a plain
 * ExecutionException. It adds a one-time cache lookup, relaunching of a completed request, the
 * ticket key and the exception that ended it.
 */
package com.inqbarna.datasource;

import android.content.Context;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public interface FutureData<V> extends Future<V> {

    void setCache(CacheSource<V> cacheSource);
    V getCache(Context ctxt);

    /**
     * The implementations return false while a request is still pending, so only completed futures
     * are relaunched.
     */
    boolean relaunchRequest(Context ctxt);

    @Override
    boolean cancel(boolean mayInterrupt);

    @Override
    V get() throws InterruptedException, FutureExecutionException;

    @Override
    V get(long timeout, TimeUnit unit) throws InterruptedException,
            FutureExecutionException, TimeoutException;

    Object getKey();

    Exception getException();

    @Override
    boolean isCancelled();

    /**
     * @return <code>true</code> once the request has finished successfully, <code>false</code> otherwise
     */
    @Override
    boolean isDone();

}
