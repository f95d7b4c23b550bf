/*
 * Stand-in for Google Maps' GoogleMap (not served here): no map is drawn, so the calls do nothing.
 */
package com.google.android.gms.maps;

import android.location.Location;

public final class GoogleMap {

    private final UiSettings uiSettings = new UiSettings();

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * The own-location layer never has a fix of its own.
     */
    public Location getMyLocation() {
        return null;
    }

    public void animateCamera(CameraUpdate update) {
    }
}
