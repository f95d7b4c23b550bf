/*
 * Gives a single-value injected loader a getLastLocation method that blocks until a Play services
 * LocationClient connects or fails, using the same lock-and-flag scheme as LocationListLoader.
 * onStartLoading starts the connection and onReset ends it. Every connection callback and the
 * reset path call notifyAll on the lock so a waiting thread rechecks the client state. When no
 * location can be read, the method returns one with provider "DUMMY" and coordinates 42, 2, the
 * same text as LocationListLoader.LOCATION_PROVIDER_DUMMY.
 */
package com.dorlarix.dorlarix.loaders;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;

/**
 * Loader that can provide the device's last known location
 */
public abstract class LocationLoader<T> extends InjectLoader<T> implements
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

    private static final String TAG = "LOCATION LOADER";

    private final Object lock = new Object();
    /**
     * Stays true once set, so waiters stop blocking for the rest of this loader's life.
     */
    private boolean connectionFailed = false;

    private final LocationClient locationClient;

    public LocationLoader(Context context) {
        super(context);
        locationClient = new LocationClient(context, this, this);
    }

    /**
     * WARNING: BLOCKS UNTIL LOCATION CONNECTED (OR AT LEAST AN ATTEMPT TO DO SO) AND LOCATION ASYNC RETRIEVED
     */
    public Location getLastLocation() {
        Location myLocation = null;
        synchronized (lock) {
            // For example, while connect is still running the thread waits. After onConnected,
            // isConnected is true, so the loop exits and the location is read.
            while (!locationClient.isConnected() && locationClient.isConnecting() && !connectionFailed) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            if (locationClient.isConnected()) {
                // The client's getLastLocation can itself return null, which also leads to the
                // fallback below.
                myLocation = locationClient.getLastLocation();
            }
        }
        if (myLocation == null) {
            Log.w(TAG, "Providing dummy location");
            // TODO: dummy location here, but may be we should disconnect?
            myLocation = new Location("DUMMY");
            myLocation.setLatitude(42);
            myLocation.setLongitude(2);
        }
        return myLocation;
    }



    @Override
    protected void onStartLoading() {
        // The outer test avoids taking the lock in the common case. The inner test, under the
        // lock, keeps connect from being called twice.
        if ((!locationClient.isConnected() && !locationClient.isConnecting())) {
            synchronized (lock) {
                if ((!locationClient.isConnected() && !locationClient.isConnecting())) {
                    locationClient.connect();
                }
            }
        }
        super.onStartLoading();
    }

    @Override
    protected void onReset() {
        super.onReset();
        if (locationClient.isConnected() || locationClient.isConnecting()) {
            synchronized (lock) {
                if (locationClient.isConnected() || locationClient.isConnecting()) {
                    locationClient.disconnect();
                    // Lets a thread inside getLastLocation re-evaluate its loop after the
                    // disconnect.
                    lock.notifyAll();
                }
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        synchronized (lock) {
            connectionFailed = true;
            lock.notifyAll();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onDisconnected() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

}
