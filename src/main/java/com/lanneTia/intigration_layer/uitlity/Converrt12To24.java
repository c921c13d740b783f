/*
 * Converts a 12-hour time to 24-hour form, so "02:05:09 PM" gives "14:05:09" and "12:30:00 AM"
 * gives "00:30:00". Input that fails to parse returns null.
 */
package com.lanneTia.intigration_layer.uitlity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Converrt12To24 {

    public static String convert(String time12){

        DateFormat inputFormat = new SimpleDateFormat("hh:mm:ss aa", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("HH:mm:ss");
        String output = null;
        try {
            output = outputFormat.format(inputFormat.parse(time12));
            System.out.println(output);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return output;
    }
}
