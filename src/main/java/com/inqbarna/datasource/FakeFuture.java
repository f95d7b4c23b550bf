/*
 * Future that is created already complete and never blocks. The value constructor marks it
 * finished. The exception constructor marks it canceled and keeps the cause, so get throws
 * FutureExecutionException. Relaunching is always refused.
 */
package com.inqbarna.datasource;

import android.content.Context;

public class FakeFuture<V> extends FutureDataImpl<V> {

    private V fakeResult;
    
    public FakeFuture(V data) {
        super();
        fakeResult = data;
        finished = true;
    }
    
    public FakeFuture(Exception e) {
        super();
        fakeResult = null;
        interceptedException = e;
        canceled = true;
    }
    
    @Override
    public boolean relaunchRequest(Context ctxt) {
        return false;
    }
    
    @Override
    public V get() throws InterruptedException, FutureExecutionException {
        if (!finished) {
            throw new FutureExecutionException("Exception in Future Result", interceptedException);
        } else  {
            return fakeResult;
        }
    }
}
