/*
 * Weakly holds a caller's string collection and fills it with the interest ids a task extracts;
 * the shared-count callback does nothing.
 */
package com.dorlarix.dorlarix.persistence;

import java.lang.ref.WeakReference;
import java.util.Collection;

class InterestsIdsTarget implements CounterHelper.SharedInterestsTarget {
    final int id;

    private WeakReference<SettableReadOnlyCollection<String>> output;

    public InterestsIdsTarget(SettableReadOnlyCollection<String> output) {
        super();
        this.output = new WeakReference<SettableReadOnlyCollection<String>>(output);
        // Task ids are derived from this value, so a newer request for the same collection
        // replaces a running one.
        this.id = output.instanceId;
    }

    @Override
    public void onSharedCountComputed(long elements) {

    }

    @Override
    public void onInterestsExtracted(Collection<String> contacts) {
        SettableReadOnlyCollection<String> targetCollection =  this.output.get();
        if (targetCollection != null) {
            targetCollection.setElements(contacts);
        }
    }
}
