/*
 * Carries either data or an exception from an asynchronous job, created through success or error,
 * while package-private setters let code in this package fill it later. isEmpty is true only when
 * there is no exception and the data is null, so success(null) counts as empty.
 */
package com.inqbarna.datasource;

public class AsyncResult<T> {

    private Exception exception = null;
    private T data = null;

    AsyncResult() {}

    public static <M> AsyncResult<M> success(M data) {
        AsyncResult<M> retVal = new AsyncResult<M>();
        retVal.setData(data);
        return retVal;
    }

    public static <M> AsyncResult<M> error(Exception e) {
        AsyncResult<M> retVal = new AsyncResult<M>();
        retVal.setError(e);
        return retVal;
    }

    public boolean hasError() {
        return exception != null;
    }

    public Exception getException() {
        return exception;
    }

    public T getData() {
        return data;
    }

    public boolean isEmpty() {
        return !hasError() && data == null;
    }


    void setData(final T data) {
        this.data = data;
    }

    void setError(final Exception e) {
        this.exception = e;
    }

}
