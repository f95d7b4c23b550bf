package com.inqbarna.loaders;

/**
 * A client/server model to make connections between AsyncTaskLoader and
 * Loader observers
 */
public interface Watchable {

    /**
     * Connects the watcher whose invalidateData is called when the data changes.
     */
    void connectTo(Watcher observer);
    void disconnectFrom(Watcher observer);
}
