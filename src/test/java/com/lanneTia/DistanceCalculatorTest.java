package com.lanneTia;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;
import com.lanneTia.intigration_layer.uitlity.DistanceCalculator;

import org.junit.Test;

public class DistanceCalculatorTest {

    private final DistanceCalculator calculator = new DistanceCalculator();

    @Test
    public void measuresGreatCircleMetres() {
        // one degree of longitude on the equator, and a quarter of a meridian
        assertEquals(111195, calculator.greatCircleInMeters(new LatLng(0, 0), new LatLng(0, 1)), 1);
        assertEquals(10007557, calculator.greatCircleInMeters(new LatLng(0, 20), new LatLng(90, 0)), 1);
        // across the antimeridian, the short way round
        assertEquals(222390, calculator.greatCircleInMeters(new LatLng(0, 179), new LatLng(0, -179)), 1);
    }
}
