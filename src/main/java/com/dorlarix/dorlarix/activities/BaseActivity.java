package com.dorlarix.dorlarix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.flurry.android.FlurryAgent;
import com.dorlarix.dorlarix.App;
import com.dorlarix.dorlarix.dagger.PersistenceModule;
import com.dorlarix.dorlarix.utils.Log;

import dagger.ObjectGraph;

/**
 * Base Activity with common functionality for all activities. <br/>
 */
public abstract class BaseActivity extends FragmentActivity implements Injector {
	/**
	 * Built in onCreate before super.onCreate, so it is ready for anything that injects during
	 * that call.
	 */
	private ObjectGraph objectGraph;
	/**
	 * Maps an activity request code to the tag of the fragment that should receive its result.
	 */
	private SparseArray<String> forwards = new SparseArray<String>();

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Activity modules extend the app graph. With null or no modules, the app graph is used as
		// it is.
		Object[] modules = getActivityModules();
		ObjectGraph appGraph = App.getInstance().getObjectGraph();
		if (modules != null && modules.length > 0) {
			this.objectGraph = appGraph.plus(modules);
		} else {
			this.objectGraph = appGraph;
		}

		// Fails here if a binding is missing, instead of at the first injection.
		this.objectGraph.validate();
		super.onCreate(savedInstanceState);
	}

	// Injects dependencies into the given object using this activity's object graph.
	@Override
	public void inject(Object object) {
		objectGraph.inject(object);
	}

	// Returns the Dagger modules used to construct the ObjectGraph, a.k.a. dependency injection context.
	protected Object[] getActivityModules() {
		return new Object[] { new PersistenceModule(this) };
	}

	/** Installs a forward activity result for a given request code to fragment. */
	public void installForward(int requestCode, String tag) {
		// Each request code can be registered only once. A duplicate throws rather than sending
		// another fragment's results to the wrong place.
		if (forwards.get(requestCode) != null) {
			Log.e("MTZ-Debug", "This fragment request code is already registered, use different one to avoid errors");
			throw new IllegalArgumentException("Duplicated REQUEST CODE in use, pick another");
		}
		Log.d("MTZ-Debug", "Installing RC = " + requestCode + " for fragment: " + tag);
		forwards.put(requestCode, tag);
	}

	/** Forwards the activity result to the fragment registered for the request code, if any. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String tag = forwards.get(requestCode);
		if (tag != null) {
			// If no fragment with that tag is attached, the result falls through to the default
			// handling.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Removes a forward activity result for a given request code to fragment. */
	public void uninstallForward(int requestCode) {
		// Frees the request code so it can be installed again.
		forwards.delete(requestCode);
	}

}
