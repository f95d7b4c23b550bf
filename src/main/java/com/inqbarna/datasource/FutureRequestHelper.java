/*
 * Links DataSource tickets to futures. makeRequest issues a request with this helper as its only
 * listener, then keeps the new future under its ticket. The callbacks remove that entry and
 * complete the future outside the lock. relaunchFuture reuses a completed future by issuing its
 * request again and storing it under the new ticket. dataLock guards the map, so a callback that
 * arrives before registration waits until the entry exists.
 */
package com.inqbarna.datasource;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

class FutureRequestHelper implements HttpListener {

    private Object dataLock = new Object();

    private HashMap<Object, FutureDataImpl<?>> requests = new HashMap<Object, FutureDataImpl<?>>();
    private DataSource dataSourceInstance;
    
    public FutureRequestHelper(DataSource instance) {
        dataSourceInstance = instance;
    }
    
    public Object getDataLock() {
        return dataLock;
    }

    public <V> FutureData<V> makeRequest( Context ctxt, Request r, DataProcessor<V> processor, CacheSource<V> cacheSource ) {
        FutureDataImpl<V> async;
        synchronized (dataLock) {
            Object ticket = dataSourceInstance.executeRequest( ctxt, r, this );
            async = new FutureDataImpl<V>( ticket, processor, this, r );
            requests.put( async.getKey(), async );
        }
        
        async.setCache(cacheSource);
        
        return async;
    }

    <V> void relaunchFuture(Context ctxt, FutureDataImpl<V> future) {
        synchronized (dataLock) {
            // Pending futures are still in the map, so a relaunch is refused with a log entry
            // only.
            if ( requests.containsKey(future.getKey()) ) {
                Log.e(DataSource.TAG, "Trying to relaunch a future that still pending...");
            } else {
                Object newTicket = dataSourceInstance.executeRequest(ctxt, future.getRequest(), this);
                // The ticket is reset before the put because the future's hash depends on it.
                future.resetTicket(newTicket);
                requests.put(future.getKey(), future);
            }
        }
    }

    @Override
    public void onDataReceived(Object ticket, Response response) {
        FutureDataImpl<?> fData;
        synchronized ( dataLock ) {
            fData = requests.remove(FutureDataImpl.Makekey(ticket));
        }
        
        if (fData != null) {
            // Completion runs outside dataLock, so processors and listeners do not hold up other
            // callbacks.
            fData.setDone(response);
        }
    }

    @Override
    public void onErrorOccurred(Object ticket, Exception exception) {
        FutureDataImpl<?> fData;
        synchronized ( dataLock ) {
            fData = requests.remove( FutureDataImpl.Makekey( ticket ) );
        }
        // Completes the future as failed with the reported exception, which may be null.
        fData.setError(exception);
    }

}
