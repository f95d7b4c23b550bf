/*
 * Loads an AsyncResult, holding either data or the exception that stopped the load, from a
 * FutureData that a ContextCallable produces when the loader is built. loadInBackground blocks on
 * the future, except when a FutureDataImpl already has a cached value. In that case the cached
 * value is returned at once, and a JobDoneListener later posts the fresh result to the main thread
 * through deliverResult. A Watcher, connected only while the data observer is registered, sets
 * shouldReload and signals a content change. The next load then relaunches the request, first
 * restoring any request saved by storeRequest.
 */
package com.inqbarna.datasource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.inqbarna.helpers.ProgressHelperInterface;
import com.inqbarna.loaders.ContextCallable;
import com.inqbarna.loaders.IQLoader;
import com.inqbarna.loaders.Watchable;
import com.inqbarna.loaders.Watcher;

public class IQFutureLoader<T> extends IQLoader<AsyncResult<T>> {
	
    private final static String TAG = "IQFutureLoader";

    private FutureData<T> futureData;
    private Request storedRequest = null;
    private boolean isFutureDataImpl = false;
    /**
     * Returned by obtainInitialData; stays null unless a source that is not a FutureDataImpl had a
     * cached value at construction.
     */
    private AsyncResult<T> initialDataSet = null;
    private Watchable watchable = null;
    /**
     * Set by the watcher, cleared in initDataFromCallable and after a relaunch; while true the
     * next load relaunches the request instead of reusing the current future.
     */
    private boolean shouldReload;
    private Watcher watcher = new Watcher() {
        @Override
        public void invalidateData() {
            shouldReload = true;
            onContentChanged();
        }
    };
    /**
     * Tracks whether the data observer is registered, so setWatchable connects the watcher only
     * between onRegisterDataObserver and onUnregisterDataObserver.
     */
    private boolean observerRegisterRequest = false;

    public IQFutureLoader(Context ctxt, ContextCallable<T> callable, ProgressHelperInterface helper) {
        super(ctxt, helper);
        initDataFromCallable(callable);
    }

    public IQFutureLoader(Context ctx, ContextCallable<T> callable) {
        this(ctx, callable, null);
    }
    
    @Override
    protected AsyncResult<T> obtainInitialData() {
        return initialDataSet;
    }

    protected void setInitialDataSet(T data) {
        initialDataSet = new AsyncResult<T>();
        initialDataSet.setData(data);
    }
    
    protected void initDataFromCallable(ContextCallable<T> callable) {
        // Clears the previous result. If the callable throws, setError stores the exception as the
        // result and futureData is not assigned, so from the constructor it stays null and
        // loadInBackground then reports an IllegalStateException.
        mData = null;
        try {
            futureData = callable.call(getContext());
            // A FutureDataImpl has its cache read later in loadInBackground; other sources are
            // read here synchronously so obtainInitialData can offer the cache before any load.
            if (FutureDataImpl.class.isAssignableFrom(futureData.getClass())) {
                isFutureDataImpl = true;
            } else {
                T cache = futureData.getCache(getContext());
                if (cache != null) {
                    setInitialDataSet(cache);
                }
            }
            shouldReload = false;
        } catch (Exception e) {
            Log.e(TAG, "Error executing callable within loader!", e);
            setError(e);
        }
    }

    private void setupAsyncCallbacks(FutureDataImpl<T> impl) {
        impl.addListener(new JobDoneListener<T>() {
            @Override
            public boolean OnJobDone(FutureDataImpl<T> future) {
                try {
                    T data = future.get();
                    deliverAsync(data);
                } catch (Exception e) {
                    Log.d(TAG, "Error in JobDone!", e);
                    deliverAsyncError(e);
                }
                return false;
            }
            @Override
            public boolean OnJobCanceled(FutureDataImpl<T> future) {
                Exception e = future.getException();
                // When the future kept no exception, a CancellationException is reported so the
                // delivered result still carries an error.
                deliverAsyncError(e != null ? e : new java.util.concurrent.CancellationException("Job canceled"));
                return false;
            }
        });
    }

    private void deliverAsync(final T data) {
        // Listener callbacks may run off the main thread; the Handler moves deliverResult onto the
        // main looper, where Loader results are delivered.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                deliverResult(makeAsyncResult(data,null));
            }
        });
    }

    private void deliverAsyncError(final Exception e) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                deliverResult(makeAsyncResult(null,e));
            }
        });
    }


    public final boolean supportsRewrite() {
        return isFutureDataImpl;
    }
    
    /**
     * Snapshots the current request of a FutureDataImpl; a later reload passes it to
     * rewriteRequest before relaunching. Does nothing for other FutureData kinds.
     */
    protected final void storeRequest() {
        if (futureData != null && isFutureDataImpl) {
            storedRequest = ((FutureDataImpl<T>)futureData).getRequest();
        }
    }
    
    protected final void clearStoredRequest() {
        storedRequest = null;
    }
    
    protected final void setData(T data) {
        mData = new AsyncResult<T>();
        mData.setData(data);
    }
    
    protected final void setError(Exception e) {
        mData = new AsyncResult<T>();
        mData.setError(e);
    }

    /**
     * Data wins when both are given, e.g. (list, e) yields a result holding only the list; both
     * null throws IllegalArgumentException.
     */
    public final static <T> AsyncResult<T> makeAsyncResult(T data, Exception e) {
        AsyncResult<T> retVal = new AsyncResult<T>();
        if (data != null) {
            retVal.setData(data);
        } else if (e != null) {
            retVal.setError(e);
        } else {
            throw new IllegalArgumentException("Both arguments can't be null at the same time");
        }
        return retVal;
    }

    @Override
    public AsyncResult<T> loadInBackground() {
        AsyncResult<T> res = new AsyncResult<T>();
        if (futureData != null) {
            try {
                if (shouldReload) {
                    // Restores the stored request before relaunching, so the reload repeats that
                    // request rather than whatever the future holds now.
                    if (storedRequest != null && isFutureDataImpl) {
                        ((FutureDataImpl<T>)futureData).rewriteRequest(storedRequest);
                    }
                    futureData.relaunchRequest(getContext());
                    // Cleared before the blocking get, so an invalidation arriving during the wait
                    // sets it again and triggers another reload.
                    shouldReload = false;
                    T data = futureData.get();
                    res.setData(data);
                } else {
                    if (!isFutureDataImpl) {
                        T data = futureData.get();
                        res.setData(data);
                    } else {
                        @SuppressWarnings("unchecked")
                        FutureDataImpl<T> impl = (FutureDataImpl<T>)futureData;
                        T cache = impl.getCache(getContext());
                        // With a cache, returns it at once and registers a listener so the result
                        // of the running request is posted later through deliverAsync; without
                        // one, blocks for the result.
                        if (cache != null) { // we already set this data!
                            res.setData(cache);
                            setupAsyncCallbacks(impl);
                        } else {
                            T result = impl.get();
                            res.setData(result);
                        }
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt while not started is taken as cancellation: it is only logged, and
                // res is returned holding neither data nor error.
                if (!isStarted()) {
                    Log.w(TAG, "Seems that loader has been canceled");
                } else {
                    res.setError(e);
                }
            } catch (FutureExecutionException fe) {
                Log.w(TAG, "Error intercepted at loader: ", fe.getCauseException());
                // Unwraps the cause so callers see the real failure; the wrapper itself is used
                // only when there is no cause.
                res.setError(fe.getCauseException() != null ? fe.getCauseException() : fe);
            }
        } else {
            res.setError(new IllegalStateException("Can't load data because FutureData is NULL!"));
        }
        return res;
    }

    @Override
    public boolean cancelLoad() {
        // cancel(true) may interrupt a thread blocked in get, which leads to the
        // InterruptedException path of loadInBackground; returns the future's answer, or false
        // when there is no future.
        boolean canceled = false;
        if (futureData != null) {
            canceled = futureData.cancel(true);
        }
        super.cancelLoad();
        return canceled;
    }

    @Override
    protected void onReleaseResources(AsyncResult<T> data) {
        // no op
    }

    public void setWatchable(Watchable watchable) {
        // Moves the watcher from the old watchable to the new one only while an observer is
        // registered; otherwise onRegisterDataObserver connects it later.
        if (observerRegisterRequest && this.watchable != null) {
            this.watchable.disconnectFrom(watcher);
        }
        this.watchable = watchable;

        if (observerRegisterRequest && this.watchable != null) {
            this.watchable.connectTo(watcher);
        }
    }

    @Override
    protected void onRegisterDataObserver() {
        observerRegisterRequest = true;

        if (watchable != null) {
            watchable.connectTo(watcher);
        }
    }

    @Override
    protected void onUnregisterDataObserver() {
        observerRegisterRequest = false;

        if (watchable != null) {
            watchable.disconnectFrom(watcher);
        }
    }
}
