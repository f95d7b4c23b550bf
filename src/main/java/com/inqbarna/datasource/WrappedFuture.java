/*
 * Implements FutureData by passing every call, with its arguments, results and exceptions,
 * straight to the FutureData given to the constructor. The class is not final, so a subclass can
 * override single methods while the rest still pass through.
 */
package com.inqbarna.datasource;

import android.content.Context;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class WrappedFuture<V> implements FutureData<V> {
  private FutureData<V> wrapped;
  public WrappedFuture(FutureData<V> wrapped) {
    this.wrapped = wrapped;
  }

  @Override
  public boolean relaunchRequest(Context ctxt) {
    return wrapped.relaunchRequest(ctxt);
  }

  @Override
  public Exception getException() {
    return wrapped.getException();
  }

  @Override
  public void setCache(CacheSource<V> cache) {
    wrapped.setCache(cache);
  }

  @Override
  public V getCache(Context ctxt) {
    return wrapped.getCache(ctxt);
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return wrapped.cancel(mayInterruptIfRunning);
  }

  /**
   * Blocks exactly as long as the wrapped get does, and the timed get below keeps the wrapped
   * timeout behaviour.
   */
  @Override
  public V get() throws InterruptedException, FutureExecutionException {
    return wrapped.get();
  }

  @Override
  public Object getKey() {
    return wrapped.getKey();
  }

  @Override
  public V get(long timeout, TimeUnit unit) throws InterruptedException, FutureExecutionException, TimeoutException {
    return wrapped.get(timeout, unit);
  }

  @Override
  public boolean isCancelled() {
    return wrapped.isCancelled();
  }

  @Override
  public boolean isDone() {
    return wrapped.isDone();
  }
}
