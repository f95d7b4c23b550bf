/*
 * Exposes the device location as a loader result by calling LocationLoader.getLastLocation in the
 * background, so the result is never null: it is either a real fix or the "DUMMY" fallback.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.location.Location;

/**
 * Loader that returns the device's last known location
 */
public class MyLocationLoader extends LocationLoader<Location> {
    public MyLocationLoader(Context context) {
        super(context);
    }

    @Override
    protected Location obtainInitialValue() {
        return null;
    }

    @Override
    public Location loadDataInBackground() {
        Location location = getLastLocation();
        return location;
    }

    @Override
    protected void onReleaseDataResources(Location data) {

    }

    @Override
    protected void onRegisterDataObserver() {

    }

    @Override
    protected void onUnregisterDataObserver() {

    }

}
