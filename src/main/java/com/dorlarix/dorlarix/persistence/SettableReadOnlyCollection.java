package com.dorlarix.dorlarix.persistence;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * A collection its readers cannot change. The counter tasks fill it through setElements, which
 * replaces all elements and tells the listener.
 */
public class SettableReadOnlyCollection<T> extends AbstractCollection<T> {

	private static int nextId = 0;
	private static synchronized int nextId() {
		return ++nextId;
	}
	/**
	 * Distinct for every instance in the process; the targets use it as their task id.
	 */
	public final int instanceId = nextId();
	private Collection<T> elements = Collections.emptyList();
	private CollectionChangedListener<T> listener = null;

	public void setCollectionChangedListener(CollectionChangedListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * The listener runs on every call, on the caller's thread.
	 */
	public void setElements(Collection<T> elements) {
		this.elements = new ArrayList<T>(elements);
		if (listener != null) {
			listener.OnCollectionChanged(this);
		}
	}

	@Override
	public Iterator<T> iterator() {
		return Collections.unmodifiableCollection(elements).iterator();
	}

	@Override
	public int size() {
		return elements.size();
	}

	public static interface CollectionChangedListener<T> {
		public void OnCollectionChanged(SettableReadOnlyCollection<T> instance);
	}
}
