/*
 * Adds a blocking device-location lookup to a paginated list loader, using a Play services
 * LocationClient that is connected when loading starts and disconnected on reset. The connection
 * callbacks and onReset all call notifyAll on the shared lock, which wakes a thread parked in
 * getLastLocation so it rechecks the client state. The connectionFailed flag, written under the
 * same lock, stops further waiting. Subclasses call getLastLocation from their page loads and can
 * compare the provider with LOCATION_PROVIDER_DUMMY to tell a real fix from the fallback.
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
 * Paginated list loader that can provide the device's last known location
 */
public abstract class LocationListLoader<T> extends InjectListLoader<T> implements
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

    private static final String TAG = "LOCATION LOADER";

    public static final String LOCATION_PROVIDER_DUMMY = "DUMMY";

    private final Object lock = new Object();
    /**
     * Only ever set to true, so after one failed connection every later getLastLocation call
     * returns at once.
     */
    private boolean connectionFailed = false;

    private final LocationClient locationClient;

    public LocationListLoader(Context context, int pageSize) {
        super(context, pageSize);
        locationClient = new LocationClient(context, this, this);
    }

    /**
     * WARNING: BLOCKS UNTIL LOCATION CONNECTED (OR AT LEAST AN ATTEMPT TO DO SO) AND LOCATION ASYNC RETRIEVED
     */
    public Location getLastLocation() {
        Location myLocation = null;
        synchronized (lock) {
            // Waits only while a connection attempt is in progress. If connect was never called or
            // the client is already disconnected, both checks fail and the method goes straight to
            // the fallback without blocking.
            while (!locationClient.isConnected() && locationClient.isConnecting() && !connectionFailed) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            if (locationClient.isConnected()) {
                myLocation = locationClient.getLastLocation();
            }
        }
        if (myLocation == null) {
            Log.w(TAG, "Providing dummy location");
            // TODO: dummy location here, but may be we should disconnect?
            myLocation = new Location(LOCATION_PROVIDER_DUMMY);
            myLocation.setLatitude(42);
            myLocation.setLongitude(2);
        }
        return myLocation;
    }



    @Override
    protected void onStartLoading() {
        // The first test skips locking when the client is already connected or connecting. The
        // test repeated under the lock keeps two callers from both calling connect.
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
                    // Wakes a thread blocked in getLastLocation so it re-evaluates its loop
                    // instead of waiting on a client that was just disconnected.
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
