/*
 * Keeps a single Watcher and turns notifyContentChanged into its invalidateData call, while
 * subclasses react to connect and disconnect through the two abstract hooks.
 */
package com.inqbarna.loaders;

public abstract class BaseWatchable implements Watchable {

    private Watcher watcher = null;

    @Override
    public void connectTo(Watcher watcher) {
        this.watcher = watcher;
        onConnected();
    }

    @Override
    public void disconnectFrom(Watcher watcher) {
        // The argument is ignored, so any disconnect clears the current watcher.
        this.watcher = null;
        onDisconnected();
    }

    public void notifyContentChanged () {
        if (watcher != null) {
            watcher.invalidateData();
        }
    }

    public abstract void onConnected();
    public abstract void onDisconnected();
}
