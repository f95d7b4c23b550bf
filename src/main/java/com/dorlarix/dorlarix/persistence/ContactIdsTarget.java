/*
 * Holds a weak reference to a caller's collection and, when a contact-ids task delivers, copies
 * the extracted ids into it unless the collection has already been garbage collected.
 */
package com.dorlarix.dorlarix.persistence;

import java.lang.ref.WeakReference;
import java.util.Collection;

class ContactIdsTarget extends CounterHelper.BaseSharedContactsTarget {
    final int id;

    private WeakReference<SettableReadOnlyCollection<Long>> output;

    public ContactIdsTarget(SettableReadOnlyCollection<Long> output) {
        super();
        this.output = new WeakReference<SettableReadOnlyCollection<Long>>(output);
        // Task ids are derived from this value, so a newer request for the same collection
        // replaces a running one.
        this.id = output.instanceId;
    }

    @Override
    public void onContactsExtracted(Collection<Long> contacts) {
        SettableReadOnlyCollection<Long> targetCollection =  this.output.get();
        if (targetCollection != null) {
            targetCollection.setElements(contacts);
        }
    }
}
