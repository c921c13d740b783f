/*
 * Stand-in for Google Maps (com.google.android.gms.maps), which no package registry serves:
 * it keeps markers and camera and draws nothing. Only what the app calls is here.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
