package com.inqbarna.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.inqbarna.helpers.ProgressHelperInterface;

/**
 * Base {@link AsyncTaskLoader} that keeps the last delivered data and optionally shows an
 * indeterminate progress through a {@link ProgressHelperInterface} while loading.
 *
 * One might have a class defined as
 * <pre>
 *    static class SampleLoader extends IQLoader&lt;T&gt;
 *        public SampleLoader(Context ctxt) { ... }
 * </pre>
 *
 * Implementing in the main Activity:
 *
 * <pre>
 *     getSupportLoaderManager().initLoader(0, null, new LoaderCallbacks<T>() {
 *      &#64;Override
 *      public Loader<T> onCreateLoader(int arg0, Bundle arg1) {
 *          return new SampleLoader(MainActivity.this);
 *      }
 *      ...
 *     }
 * </pre>
 *
 * and then to notify that data has been changed use {@link #deliverResult(Object)}
 *
 */
public abstract class IQLoader<T> extends AsyncTaskLoader<T> {

    protected T mData;
    private boolean loading;
    private ProgressHelperInterface mProgressHelper = null;

    public IQLoader(Context ctx) {
        super(ctx);
    }

    public IQLoader(Context ctxt, ProgressHelperInterface progressHelper) {
        super(ctxt);
        mProgressHelper = progressHelper;
    }


    @Override
    public void deliverResult(T data) {

        // Results that arrive after a reset are released at once and never stored.
        if (isReset()) {
            // An async query came in while the loader is reset.  We don't need
            // the result


            onReleaseResources(data);
            return;
        }
        T oldData = mData;
        mData = data;
        loading = false;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // The old data is released only after the new data is delivered, and never when the same
        // instance is delivered again.
        if (oldData != null && oldData != data) {
            onReleaseResources(oldData);
        }

        // The helper reference is cleared after the first delivery, so progress ends exactly once
        // per loader.
        shutdownProgress();
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {

            deliverResult(mData);
        } else {

            // Initial data is delivered but not stored in mData, so the full load below still
            // runs.
            T data = obtainInitialData();
            if (data != null && isStarted()) {
                // don't set "loading" here, but still deliver the result
                super.deliverResult(data);
            }
        }

        onRegisterDataObserver();

        // With no cached data, every start triggers a load.
        if (takeContentChanged() || mData == null) {

            if (mProgressHelper != null) {
                mProgressHelper.startShowingIndeterminate(-1);
            }

            // Start loading if there's changed data, or if there's no data at all (i.e. this is first run)
            loading = true;
            forceLoad();
        }
    }

    public final boolean isLoading() {
        return loading;
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        loading = false;
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        if (mData != null) {
            onReleaseResources(mData);
            mData = null;
        }

        onUnregisterDataObserver();
    }

    @Override
    public void onCanceled(T data) {
        super.onCanceled(data);

        // Results of a cancelled load are never delivered, so they must be released here.
        onReleaseResources(data);

        // The progress started for the cancelled load is ended here; the helper is kept so a
        // restarted load can show progress again.
        if (mProgressHelper != null) {
            mProgressHelper.endShowingIndeterminate(-1);
        }
    }

    private void shutdownProgress() {
        if (mProgressHelper != null) {
            mProgressHelper.endShowingIndeterminate(-1);
            mProgressHelper = null;
        }
    }


    protected abstract T obtainInitialData();

    @Override
    public abstract T loadInBackground();

    protected abstract void onRegisterDataObserver();
    protected abstract void onUnregisterDataObserver();

    protected abstract void onReleaseResources(T data);
}
