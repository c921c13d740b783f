/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which no package registry serves:
 * it keeps markers and camera and draws nothing. Only what the app calls is here.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A change of the camera: a new target, a new zoom, or both; made by CameraUpdateFactory. */
public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    void applyTo(GoogleMap map) {
        map.setCamera(target, zoom);
    }
}
