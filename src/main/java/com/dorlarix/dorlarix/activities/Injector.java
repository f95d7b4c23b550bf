package com.dorlarix.dorlarix.activities;

/**
 * Interface to inject dagger object graph.
 */
public interface Injector {

	// Injects dependencies into the given object.
	void inject(Object object);
}
