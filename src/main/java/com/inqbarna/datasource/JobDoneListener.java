/*
 * Notified with the FutureDataImpl when its job finishes or is canceled.
 */
package com.inqbarna.datasource;

public interface JobDoneListener<V> {
    boolean OnJobDone(FutureDataImpl<V> job);
    boolean OnJobCanceled(FutureDataImpl<V> job);
}
