/*
 * Mutable Number holding a long. Its set method calls one optional observer after every
 * assignment, even when the value does not change, and each instance takes a process-wide
 * instanceId from a synchronized counter that starts at 1.
 */
package com.dorlarix.dorlarix.persistence;

public class SettableLong extends Number{
	private static final long serialVersionUID = 1L;
	
	private static int nextId = 0;
	private static synchronized int nextId() {
		return ++nextId;
	}
	private Long internalVal = 0L;
	public final int instanceId = nextId();
	private ValueChangedObserver observer = null;
	
	@Override
	public double doubleValue() {
		return internalVal.doubleValue();
	}

	@Override
	public float floatValue() {
		return internalVal.floatValue();
	}

	@Override
	public int intValue() {
		return internalVal.intValue();
	}

	@Override
	public long longValue() {
		return internalVal;
	}
	
	/**
	 * Replaces any earlier observer; passing null turns notification off.
	 */
	public void setValueChangedObserver(ValueChangedObserver observer) {
		this.observer = observer;
	}
	
	public Long get() {
		return internalVal;
	}
	
	public void set(long v) {
		internalVal = v;
		if (observer != null) {
			observer.OnValueChanged(this);
		}
	}
	
	public static interface ValueChangedObserver {
		public void OnValueChanged(SettableLong changedValue);
	}
}
