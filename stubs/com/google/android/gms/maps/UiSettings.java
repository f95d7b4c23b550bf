/*
 * Stand-in for Google Maps' UiSettings (not served here): no map, so nothing to set.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
