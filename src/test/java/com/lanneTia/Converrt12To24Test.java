/*
 * Checks Converrt12To24.convert on "hh:mm:ss AM/PM" strings: PM adds twelve hours, AM keeps the
 * hour, and hour 12 becomes 00 at AM but stays 12 at PM.
 */
package com.lanneTia;

import static org.junit.Assert.assertEquals;

import com.lanneTia.intigration_layer.uitlity.Converrt12To24;

import org.junit.Test;

public class Converrt12To24Test {

    @Test
    public void turnsTwelveHourTimesIntoTwentyFourHourOnes() {
        assertEquals("18:05:09", Converrt12To24.convert("06:05:09 PM"));
        assertEquals("06:05:09", Converrt12To24.convert("06:05:09 AM"));
        // twelve o'clock: midnight is hour 0, noon hour 12
        assertEquals("00:30:00", Converrt12To24.convert("12:30:00 AM"));
        assertEquals("12:30:00", Converrt12To24.convert("12:30:00 PM"));
    }
}
