/*
 * Weakly holds a caller's string collection and fills it with the shared contact names a task
 * delivers; if the collection has been collected, the result is dropped.
 */
package com.dorlarix.dorlarix.persistence;

import java.lang.ref.WeakReference;
import java.util.Collection;

class ContactsNamesTarget extends CounterHelper.BaseSharedContactsTarget {
    final int id;

    private WeakReference<SettableReadOnlyCollection<String>> output;

    public ContactsNamesTarget(SettableReadOnlyCollection<String> output) {
        super();
        this.output = new WeakReference<SettableReadOnlyCollection<String>>(output);
        // Task ids are derived from this value, so a repeated request into one collection replaces
        // the running task.
        this.id = output.instanceId;
    }

    @Override
    public void onCommonContactsString(Collection<String> contacts) {
        SettableReadOnlyCollection<String> targetCollection =  this.output.get();
        if (targetCollection != null) {
            targetCollection.setElements(contacts);
        }
    }
}
