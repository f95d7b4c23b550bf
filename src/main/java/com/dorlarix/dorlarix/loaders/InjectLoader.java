/*
 * Base for single-value loaders on IQLoader that injects its own fields at construction and wraps
 * every result in Data. Subclasses supply loadDataInBackground, obtainInitialValue and
 * onReleaseDataResources. loadInBackground turns a FutureExecutionException into a Data holding
 * the previous value and the cause. Data.get rethrows that cause, and getUnchecked wraps it in a
 * RuntimeException.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;

import com.inqbarna.datasource.FutureExecutionException;
import com.inqbarna.loaders.IQLoader;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.activities.Injector;

public abstract class InjectLoader<T> extends IQLoader<InjectLoader.Data<T>> {

    public InjectLoader(Context context) {
        super(context);

        // Injection runs inside the base constructor, so injected subclass fields are already set
        // by the time a subclass constructor body runs.
        if (context instanceof Injector)
            ((Injector) context).inject(this);
        else
            App.getInstance().inject(this);
    }

    @Override
    protected final Data<T> obtainInitialData() {
        T t = obtainInitialValue();
        // A null from obtainInitialValue means there is no initial data, not a Data that holds
        // null.
        return t != null ? new Data<T>(t) : null;
    }

    protected abstract T obtainInitialValue();

    public abstract T loadDataInBackground() throws FutureExecutionException;

    @Override
    public final Data<T> loadInBackground() {
        Data<T> retVal;
        try {
            T t = loadDataInBackground();
            retVal = new Data<T>(t);
        } catch (FutureExecutionException e) {
            // A failed load still carries the last delivered value, or null if nothing has been
            // loaded yet.
            final T t = mData == null ? null : mData.data;
            retVal = new Data<T>(t, e.getCauseException());
        }
        return retVal;
    }

    @Override
    protected final void onReleaseResources(Data<T> data) {
        // When there is no Data, the subclass hook receives null.
        T t = data == null ? null : data.data;
        onReleaseDataResources(t);
    }

    protected abstract void onReleaseDataResources(T data);

    public static class Data<U> {
        private final U data;
        private final Exception exception;

        private Data(U data) {
            this.data = data;
            this.exception = null;
        }

        private Data(U data, Exception exception) {
            this.data = data;
            this.exception = exception;
        }

        public U get() throws Exception {
            if (exception != null) {
                throw exception;
            }
            return data;
        }

        public U getUnchecked() throws RuntimeException {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return data;
        }
    }
}
