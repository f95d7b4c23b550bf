/*
 * Paged loader built on IQLoader. Each background load asks the subclass for one page of pageSize
 * items, starting at the number of items already held in mData. It appends that page to the
 * earlier items and marks the list completed once a page comes back short. Results and failures
 * travel in PaginatedList, whose getters rethrow any stored exception. loadNextPage forces another
 * load, and that load advances the offset automatically.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;

import com.inqbarna.datasource.FutureExecutionException;
import com.inqbarna.loaders.IQLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class IQListLoader<T> extends IQLoader<IQListLoader.PaginatedList<T>> {

    private int pageSize;

    public IQListLoader(Context context, int pageSize) {
        super(context);
        this.pageSize = pageSize;
    }


    @Override
    public final PaginatedList<T> loadInBackground() {

        PaginatedList<T> retVal;

        // The offset is the count already loaded. For example, with pageSize 20 after two full
        // pages mData.list holds 40 items, so the next request asks for offset 40.
        int offset = mData == null || mData.list == null ? 0 : mData.list.size();

        try {
            List<T> list = loadInBackground(pageSize, offset);
            // A short page ends paging. For example, pageSize 20 with 7 items returned sets
            // completed. An exactly full final page stays incomplete until the next load returns
            // an empty list.
            boolean completed = list.size() < pageSize;

            if (mData != null && mData.list != null) {
                // Pages are merged into a fresh list instead of being added to mData.list, so the
                // list delivered earlier is not modified.
                final List<T> newList = new ArrayList<T>(mData.list.size() + list.size());
                newList.addAll(mData.list);
                newList.addAll(list);
                list = newList;
            }
            retVal = new PaginatedList<T>(list, completed);
        } catch (FutureExecutionException e) {
            // Earlier items and the completed flag are kept with the cause, but both getters throw
            // that exception instead of returning them.
            if (mData != null) {
                retVal = new PaginatedList<T>(mData.list, mData.completed, e.getCauseException());
            } else {
                retVal = new PaginatedList<T>(null, false, e.getCauseException());
            }
        }


        return retVal;
    }

    public abstract List<T> loadInBackground(int limit, int offset) throws FutureExecutionException;

    @Override
    protected void onReleaseResources(PaginatedList<T> data) {
        // no resources to release
    }

    public void loadNextPage() {
        forceLoad();
    }

    public static class PaginatedList<U> {
        private final List<U> list;
        private final boolean completed;
        private final Exception exception;

        private PaginatedList(List<U> list, boolean completed) {
            this.list = list;
            this.completed = completed;
            this.exception = null;
        }

        private PaginatedList(List<U> list, boolean completed, Exception e) {
            this.list = list;
            this.completed = completed;
            this.exception = e;
        }

        public boolean isCompleted() throws Exception {
            if (exception != null) {
                throw exception;
            }
            return completed;
        }

        public List<U> getList() throws Exception {
            if (exception != null) {
                throw exception;
            }
            return list;
        }
    }
}
