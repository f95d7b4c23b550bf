/*
 * Runs asynchronous jobs one after another and exposes the last outcome as this future's own
 * result. runChain listens on the first future; each completion or cancellation arrives in
 * OnJobDone or OnJobCanceled, which record the outcome in the shared ChainProcessedResults and
 * call stepNext. stepNext asks the next generator for a new future, and that generator can read
 * all earlier results. When generators run out, the last result becomes the chain's value, or its
 * error if it is an exception or null. Steps must be added before runChain, which may be called
 * only once.
 */
package com.inqbarna.datasource;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public class Chain<T> extends FutureDataImpl<T> implements JobDoneListener {

    private ArrayList <ChainStepGenerator> steps;
    private Iterator <ChainStepGenerator> iterator = null;
    private FutureDataImpl<?> current = null;
    private Context appContext = null;
    /**
     * Never changed, so a cancelled step ends the chain with that step's exception instead of
     * moving on.
     */
    private boolean abortOnError = true;
    private ChainProcessedResults results;

    /**
     * Only FutureDataImpl is accepted because the chain registers itself as listener; the
     * application context, not the given one, is passed to every generator.
     */
    public Chain(Context context, FutureData<?> first) {
        if ( !FutureDataImpl.class.isAssignableFrom(first.getClass()) ) {
            throw new UnsupportedOperationException("Can  only use chains with FutureDataImpl at this moment");
        }
        this.current = (FutureDataImpl<?>) first;
        this.appContext = context.getApplicationContext();
        steps = new ArrayList<ChainStepGenerator>();
        results = new ChainProcessedResults();
    }

    public static interface ChainStepGenerator<V> {
        FutureData<V> GenerateFutureData( Context context, ChainProcessedResults results );
    }

    public static class ChainProcessedResults {
        private ArrayList<Object> results = new ArrayList<Object>();

        void addResult(final Object r) {
            this.results.add(r);
        }

        public int getNumResults() {
            return results.size();
        }

        public Object getResult(int idx) {
            return results.get(idx);
        }

        public Object getLastResult() {
            return results.size() > 0 ? getResult(results.size() - 1) : null;
        }

        /**
         * A null result counts as an error too, so a last step yielding null fails the chain.
         */
        public boolean isError(int idx) {
            Object data = getResult(idx);
            return (data instanceof Exception) || (data == null);
        }

        public boolean isLastError() {
            return results.size() > 0 ? isError(results.size() - 1) : false;
        }
    }

    public void addStep( ChainStepGenerator step) {
        steps.add(step);
    }

    /**
     * The iterator is created here, so a second call sees it set and throws.
     */
    public void runChain() {
        if (iterator != null) {
            throw new IllegalStateException("Chain already running, can't run twice");
        }
        iterator = steps.iterator();
        this.current.addListener(this);
    }

    /**
     * Returns true when a next step was started and false when the chain finished. Example with
     * two steps: the first future's completion starts step one, its completion starts step two,
     * and the third completion finds no generator and finishes with result index 2.
     */
    private boolean stepNext() {
        try {
            lock.lock();
            current = null;
            if ( iterator.hasNext() ) {
                ChainStepGenerator<?> gen = iterator.next();
                final Class<FutureDataImpl> c = FutureDataImpl.class;
                final FutureData<?> futureData = gen.GenerateFutureData(appContext, results);

                if ( !c.isAssignableFrom(futureData.getClass()) ) {
                    throw new UnsupportedOperationException("Can  only use chains with FutureDataImpl at this moment");
                }

                current = (FutureDataImpl<?>) futureData;
                current.addListener(this);
                return true;
            } else {
                Object finalResult = results.getLastResult();

                // An exception or null as last outcome fails the chain; anything else is cast
                // unchecked to T.
                if ( finalResult instanceof Exception || finalResult == null) {
                    setError((Exception)finalResult);
                } else {
                    //noinspection unchecked
                    setDone((T) finalResult);
                }
            }

        } finally {
            lock.unlock();
        }
        return false;
    }

    /**
     * The chain has a single consumer-facing result, so caching, listener registration, keys and
     * Response-based completion are rejected.
     */
    @Override
    public void setCache(CacheSource<T> tCacheSource) {
        throw new UnsupportedOperationException("Cant perform this operation on chains");
    }

    @Override
    public void addListener(JobDoneListener<T> tJobDoneListener) {
        throw new UnsupportedOperationException("Cant perform this operation on chains");
    }

    @Override
    public void removeListener(JobDoneListener<T> tJobDoneListener) {
        throw new UnsupportedOperationException("Cant perform this operation on chains");
    }

    @Override
    public boolean cancel(boolean b) {
        return super.cancel(b);
    }

    @Override
    public Object getKey() {
        throw new UnsupportedOperationException("Cant perform this operation on chains");
    }

    @Override
    void setDone(Response r) {
        throw new UnsupportedOperationException("Cant perform this operation on chains");
    }

    /**
     * Completes with an already processed value and wakes every thread waiting on endCondition.
     */
    private void setDone(final T result) {
        lock.lock();
        try {
            this.result = result;
            finished = true;
            endCondition.signalAll();
        } catch (Exception e) {
            setError(e);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Only a finished future is accepted; its value is recorded before the next step starts. An
     * exception from get or from a generator fails the whole chain.
     */
    @Override
    public boolean OnJobDone(FutureDataImpl future) {
        if ( future.isDone() ) {
            lock.lock();
            try {
                results.addResult(future.get());
                stepNext();
            } catch (Exception e) {
                setError(e);
            } finally {
                lock.unlock();
            }
        } else {
            setError( new IllegalStateException("Expected to receive a finised future!") );
        }
        return false;
    }

    /**
     * The cancelled step's exception is recorded as its result, and with abortOnError set the
     * chain fails at once with it.
     */
    @Override
    public boolean OnJobCanceled(FutureDataImpl future) {
        if (future.isCancelled()) {
            lock.lock();
            try {
                results.addResult(future.getException());
                if (abortOnError) {
                    setError(future.getException());
                } else {
                    stepNext();
                }
            } finally {
                lock.unlock();
            }
        } else {
            setError(new IllegalStateException("Expected to receive a cancelled future!"));
        }
        return false;
    }

}
