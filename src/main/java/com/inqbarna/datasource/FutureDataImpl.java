/*
 * Future that FutureRequestHelper completes when its ticket's request ends. Callbacks call setDone
 * or setError, which set finished or canceled under lock, wake blocked get calls, and then notify
 * the JobDoneListeners. canceled here means the request failed; cancel() itself does nothing.
 * relaunchRequest sends the same Request again through the helper, which calls resetTicket to
 * return the future to pending under a new key.
 */
package com.inqbarna.datasource;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class FutureDataImpl<V> implements FutureData<V> {

    /**
     * Guards finished, canceled, the exception and listeners; endCondition is signalled whenever
     * either flag is set.
     */
    protected final Lock lock = new ReentrantLock();
    protected final Condition endCondition = lock.newCondition();

    protected boolean finished = false;
    protected boolean canceled = false;
    protected V result = null;
    
    /**
     * Used once: getCache clears it after computing.
     */
    private CacheSource<V> cacheSource = null;
    private Uri cacheRequestUri = null;
    
    private DataProcessor<V> processor;
    private Object ticket;
    protected Exception interceptedException = null;
    
    private List<JobDoneListener<V>> listeners;
    private FutureRequestHelper helperInstance;
    private Request request;
    
    FutureDataImpl() {
        listeners = new ArrayList<JobDoneListener<V>>();
    }

    FutureDataImpl( Object t, DataProcessor<V> processor, FutureRequestHelper requestHelper, Request r) {
        ticket = Makekey(t);
        listeners = new ArrayList<JobDoneListener<V>>();
        
        this.processor = processor;
        interceptedException = null;
        helperInstance = requestHelper;
        request = r;
        
        // The URL is parsed once here and is the key handed to the CacheSource.
        cacheRequestUri = Uri.parse(r.getUrl());
    }

    /**
     * A listener added after completion is called at once, while the lock is held. Either way it
     * stays registered only if its callback returns true.
     */
    public void addListener( JobDoneListener<V> l ) {
        if ( null != l ) {
            lock.lock();
            
            boolean add = true;
            if (isDone()) {
                add = l.OnJobDone(this);
            } else if ( isCancelled()) {
                add = l.OnJobCanceled(this);
            }
            
            if ( add ) {
                listeners.add(l);
            }
            
            lock.unlock();
        }
    }

    
    /**
     * A pending future returns false; a finished or canceled one is sent again through the helper.
     */
    @Override
    public boolean relaunchRequest(Context ctxt) {
        lock.lock();
        try {
            if ( !finished && !canceled ) {
                return false;
            }
            
            helperInstance.relaunchFuture(ctxt, this);
        } finally {
            lock.unlock();
        }
        
        return true;
    }
    
    
    Request getRequest() {
        return request;
    }
    
    void rewriteRequest(Request r) {
        request = r; 
    }
    
    /**
     * Because equals and hashCode use the ticket, this changes the hash, so callers must store the
     * future under its new key only after this call.
     */
    void resetTicket(Object t) {
        lock.lock();
        try {
            finished = false;
            canceled = false;
            result = null;
            interceptedException = null;
            
            ticket = Makekey(t); 
        } finally {
            lock.unlock();
        }
    }
    
    
    @Override
    public Exception getException() {
        lock.lock();
        Exception retVal = null;
        retVal = interceptedException;
        lock.unlock();
        
        
        return retVal;
    }

    @Override
    public void setCache(CacheSource<V> source) {
        cacheSource = source;
    }
    
    /**
     * Only the first call computes anything; later calls return null.
     */
    @Override
    public V getCache(Context ctxt) {
        V o = null;
        if ( null != cacheSource ) {
            o = cacheSource.computeCache(ctxt, cacheRequestUri);
            cacheSource = null;
        }
        return o;
    }

    public void removeListener(JobDoneListener<V> l) {
        lock.lock();
        listeners.remove(l);
        lock.unlock();
    }
    
    /**
     * Listeners whose callback returns false are dropped. The reentrant lock lets this run after
     * setDone has already released its own hold.
     */
    private void NotifySuccess() {
        
        lock.lock();
        try {
            ListIterator<JobDoneListener<V>> iter = listeners.listIterator();
            while (iter.hasNext()) {
                JobDoneListener<V> l = iter.next();
                if (!l.OnJobDone(this) ) {
                    iter.remove();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    private void NotifyCancelation() {
        lock.lock();
        try {
            ListIterator<JobDoneListener<V>> iter = listeners.listIterator();
            while (iter.hasNext()) {
                JobDoneListener<V> l = iter.next();
                if (!l.OnJobCanceled(this) ) {
                    iter.remove();
                }
            }
        } finally {
            lock.unlock();
        }       
    }

    /**
     * Always false: callers cannot cancel, and canceled is set only by setError.
     */
    @Override
    public boolean cancel(boolean mayInterrupt) {
        return false;
    }
    
    @Deprecated
    void setError() {
        
    	lock.lock();
		canceled = true;
		endCondition.signalAll();
		lock.unlock();
		NotifyCancelation();
    }
    
    /**
     * Waiters woken by signalAll cannot resume until unlock, so they see the exception stored
     * after it.
     */
    void setError(Exception e) {
        
        lock.lock();
        canceled = true;
        endCondition.signalAll();
        interceptedException = e;
        lock.unlock();
        NotifyCancelation();
    }
    
    /**
     * Blocks until finished or canceled; a canceled future throws with the stored cause, which may
     * be null.
     */
    @Override
    public V get() throws InterruptedException, FutureExecutionException {
        lock.lock();
        try {
            while (!finished && !canceled) {
            	endCondition.await();
            }
            
            if (canceled) {
                throw new FutureExecutionException("Process has been aborted before finishing", interceptedException);
            }
            
        } finally {
            lock.unlock();
        }
        
        return result;
    }

    @Override
    public Object getKey() {
        return ticket;
    }

    /**
     * Keys are the tickets themselves.
     */
    public static Object Makekey(Object ticket) {
        return ticket;
    }

    /**
     * The timeout applies to each wait, and expiry returns null instead of throwing
     * TimeoutException. A spurious wakeup restarts the full wait: with 5 seconds, a wakeup at 3
     * seconds allows up to 5 more.
     */
    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException,
            FutureExecutionException, TimeoutException {
        lock.lock();
        boolean doOutNull = false;
        try {
            while (!finished && !canceled) {
                if (endCondition.await(timeout, unit))
                    doOutNull = false;
                else {
                    // timed out: give up and return null
                    doOutNull = true;
                    break;
                }
            }

            if (canceled) {
                throw new FutureExecutionException("Process has been aborted before finishing", interceptedException);
            }
            
        } finally {
            lock.unlock();
        }
        return (doOutNull)? null : result;
    }

    @Override
    public boolean isCancelled() {
        lock.lock();
        boolean result = canceled;
        lock.unlock();
        return result;
    }

    @Override
    public boolean isDone() {
        lock.lock();
        boolean res = finished; 
        lock.unlock();
        return res;
    }

    /**
     * A null response is ignored and the future stays pending. The processor runs on the calling
     * thread outside the lock. If it or recycle throws, the future fails through setError.
     */
    void setDone(Response r) {
    	if ( null != r ) {
	        try {
	            result = processor.ProcessResult(r);
	            r.recycle();
	            lock.lock();
	            finished = true;
	            endCondition.signalAll();
	            lock.unlock();
	            NotifySuccess();
	        } catch (Exception e) {
	            setError(e);
	        }
        }
    }
    
    /**
     * Futures of the same class are equal by ticket; one without a ticket is equal only to itself.
     */
    @Override
    public boolean equals(Object o) {
    	boolean result = false;
    	if ( this == o ) {
    		result = true;
    	} else if ( null != o && o.getClass().equals(getClass())) {
    		FutureDataImpl<V> oData = (FutureDataImpl<V>) o;
    		result = null != ticket && ticket.equals(oData.ticket);
    	}
    	
    	return result;
    }
    
    @Override
    public int hashCode() {
        return null != ticket ? ticket.hashCode() : System.identityHashCode(this);
    }
}
