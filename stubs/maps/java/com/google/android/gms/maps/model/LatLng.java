/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which no package registry serves:
 * it keeps markers and camera and draws nothing. Only what the app calls is here.
 */
package com.google.android.gms.maps.model;

/** A position on the earth, in degrees. */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
