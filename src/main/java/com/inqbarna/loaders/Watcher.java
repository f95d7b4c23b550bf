package com.inqbarna.loaders;

/**
 * Notified when the watched data has changed.
 */
public interface Watcher {

    /**
     * Called by BaseWatchable.notifyContentChanged, and only while this watcher is connected.
     */
    void invalidateData();
}
