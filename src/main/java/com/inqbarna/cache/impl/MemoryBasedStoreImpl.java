/*
 * Keeps stored elements in a concurrent map keyed by each element's makeKey(), holding them only
 * through weak references registered on one shared reference queue, so the garbage collector can
 * reclaim them. A single-thread scheduled executor periodically drains that queue and removes map
 * entries whose reference was enqueued. The periodic task starts when tryStore or update puts an
 * entry and cancels itself once a sweep leaves the map empty. get also drops an entry whose
 * referent is already gone. Most mutators synchronize on the instance, which getLock exposes;
 * remove, update, size and clear do not.
 */
package com.inqbarna.cache.impl;

import android.util.Log;

import com.inqbarna.cache.StoreData;
import com.inqbarna.cache.Storer;
import com.inqbarna.cache.StorerDiskArguments;
import com.inqbarna.cache.exception.StoreException;
import com.inqbarna.cache.exception.StoreInvalidMerge;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class MemoryBasedStoreImpl<T extends StoreData> implements Storer<T> {

    /**
     * Default sweep period in seconds, and also the exclusive upper bound that
     * setCleanupPeriodSecs accepts.
     */
    private static final int SECONDS_PERIOD = 60;
    /**
     * Handle of the scheduled sweep; null means no sweep is scheduled, which startRefcontroller
     * and endRefController both test.
     */
    private ScheduledFuture<?> task = null;
    private int cleanupPeriod = SECONDS_PERIOD;
    private ConcurrentHashMap<Object, WeakReference<T>> data;
    private ReferenceQueue<T> queue;
    private ScheduledExecutorService controlRefs;

    MemoryBasedStoreImpl() {
        data = new ConcurrentHashMap<Object, WeakReference<T>> ();
        queue = new ReferenceQueue<T> ();
        controlRefs = Executors.newSingleThreadScheduledExecutor() ;
    }

    /**
     * Only values from 1 to 59 are accepted; anything else is silently ignored. A running sweep is
     * cancelled without interruption and rescheduled, e.g. setCleanupPeriodSecs(30) gives a new
     * task whose first run comes 30 s later. If cancel returns false the period stays unchanged.
     * With no task scheduled, the new period applies at the next start.
     */
    public synchronized void setCleanupPeriodSecs(int nSecs) {
        if ( nSecs > 0 && nSecs < SECONDS_PERIOD) {
            if (task != null)  {
                if ( task.cancel(false) ) {
                    cleanupPeriod = nSecs;
                    task = startTask();
                }
            }
            else {
                cleanupPeriod = nSecs;
            }
        }
    }

    private synchronized void startRefcontroller() {
        if ( task == null) {
            task = startTask();
        }
    }

    public Object getLock() {
        return this;
    }

    /**
     * The first run is delayed by one full period, and cleanupPeriod is read only here, so a
     * changed period needs a reschedule.
     */
    private ScheduledFuture<?> startTask() {
        return controlRefs.scheduleAtFixedRate(new  Runnable() {
            @Override
            public void run() {
                removeEmpty();
            }
        }, cleanupPeriod,cleanupPeriod, TimeUnit.SECONDS);
    }

    public int getCleanupPeriod() {
        return cleanupPeriod;
    }

    /**
     * Polls the queue until it is empty, matching each reference by identity against every map
     * value to collect its keys, so one sweep costs queue length times map size. A key that is
     * already gone, for example dropped by get or clear, is only counted as a failure.
     */
    private void removeEmpty() {
        Log.d(getClass().getName(), "Running empty references cleanup");
        WeakReference<T> wr;
        int fail = 0;
        Set<Map.Entry<Object, WeakReference<T>>> entries = data.entrySet();
        HashSet<Object> keys = new HashSet<Object>();
        do {
            wr = (WeakReference<T>) queue.poll();
            if ( wr == null ) {
                Log.d(getClass().getName(), "Found " + keys.size() + " obsolete referenes");
                for (Object k : keys) {
                    if (!(data.remove(k) != null)) {
                        fail++;
                    };
                }
                if (fail > 0 ) {
                    Log.d(getClass().getName(), "Failed to remove " + fail + " references");
                }

                Log.d(getClass().getName(), "Finished cleanup.");
                // Stops the task once nothing remains; the next insert into an empty map through
                // tryStore starts it again.
                if (data.size() == 0) {
                    Log.d(getClass().getName(), "Remaining elements is 0. Stoping watcher");
                    endRefController();
                }
                return;
            } else  {
                for (Map.Entry<Object, WeakReference<T>> e : entries) {
                    if ( e.getValue() == wr) {
                        keys.add(e.getKey());
                    }
                }
            }
        } while (true);
    }

    /**
     * Emptiness is checked again under the lock because a store may have happened since the
     * sweep's own check. cancel(true) may interrupt the sweep thread, which is the caller here.
     */
    private synchronized void endRefController() {
        if( task != null && data.size() == 0) {
            if ( ! task.cancel(true) ) {
                Log.e(getClass().getName(), "Could no end ref controller");
            } else {
                task = null;
            }
        }
    }

    /**
     * Returns false without replacing when the key is present, even if that entry's referent was
     * already collected. The size is checked before put so that the sweep starts only when the map
     * goes from empty to non-empty.
     */
    public synchronized boolean tryStore(T e) {
        final Object k = e.makeKey();
        if (data.containsKey(k)) {
            return false;
        } else {
            boolean shouldStart = false;
            if ( data.size() == 0 ) {
                shouldStart = true;
            }

            data.put(k, new WeakReference<T>(e, queue));
            if ( shouldStart ) {
                startRefcontroller();
            }
            return true;
        }
    }

    @Override
    public synchronized void store(T e) throws StoreException {
        if ( !tryStore(e) ) {
            throw new StoreException();
        }
    }

    /**
     * A cleared reference is removed at once and null is returned, exactly as for a missing key.
     */
    @Override
    public synchronized T get(Object key) {
        if (!data.containsKey(key)) {
            return null;
        } else {
            WeakReference<T> wr = data.get(key);
            T elem = wr.get();
            if (elem == null) {
                data.remove(key);
            }
            return elem;
        }
    }

    @Override
    public boolean remove(Object key) {
        if (data.containsKey(key)) {
            return data.remove(key) != null;
        }
        return false;
    }

    /**
     * A missing key stores the new element and starts the sweep if none is scheduled; a collected
     * referent is replaced. A live element gets mergeData(data, userData): on success its existing
     * weak reference is re-keyed under the key computed from the passed data and the live element
     * is returned, otherwise null is returned.
     */
    @Override
    public T update(Object key, T data, Object userData) throws StoreInvalidMerge {
        if (!this.data.containsKey(key)) {
            this.data.put(key, new WeakReference<T>(data, queue));
            startRefcontroller();
        } else {
            WeakReference<T> elem = this.data.get(key);
            T obj = elem.get();
            if (obj == null)  {
                this.data.replace(key, new WeakReference<T>(data, queue));
            } else {

                if( obj.mergeData(data, userData) ) {
                    this.data.remove(key);
                    this.data.put(data.makeKey(), elem);
                    data = elem.get();
                } else {
                    data = null;
                }
            }
        }

        return data;
    }

    @Override
    public int size() {
        return data.size();
    }

    @Override
    public void clear() {
        data.clear();
    }

    /**
     * Storage is memory only, so save and load always throw.
     */
    @Override
    public boolean save(StorerDiskArguments args) {
        throw new UnsupportedOperationException("This is not supported by this implementation");
    }

    @Override
    public boolean load(StorerDiskArguments args) {
        throw new UnsupportedOperationException("This is not supported by this implementation");
    }
}
