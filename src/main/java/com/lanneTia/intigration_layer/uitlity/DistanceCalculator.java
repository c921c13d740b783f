package com.lanneTia.intigration_layer.uitlity;

import com.google.android.gms.maps.model.LatLng;

/** Distance along the earth's surface between two map positions. */
public class DistanceCalculator {

    /** Mean radius of the earth in metres. */
    private static final double EARTH_RADIUS_METRES = 6371008.8;

    /** Great-circle distance in metres, by the haversine formula. */
    public double greatCircleInMeters(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double sinHalfDLat = Math.sin((lat2 - lat1) / 2);
        double sinHalfDLng = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
        double h = sinHalfDLat * sinHalfDLat + Math.cos(lat1) * Math.cos(lat2) * sinHalfDLng * sinHalfDLng;
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
