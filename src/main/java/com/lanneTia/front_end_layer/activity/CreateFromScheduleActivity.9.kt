/*
 * Holds a time button and listens for item clicks on an adapter view. Its companion has stateless
 * helpers that format the current time and parse such text, both with the same 12-hour pattern in
 * the device locale.
 */
package com.lanneTia.front_end_layer.activity

import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CreateFromScheduleActivity : AppCompatActivity(), AdapterView.OnItemClickListener {
    private var time: Button? = null

    private fun setSchedule() {}

    companion object {

        /**
         * Pads only values below 10, so 7 gives "07" and 12 gives "12".
         */
        fun format2LenStr(num: Int): String {
            return if (num < 10) "0$num" else Integer.toString(num)
        }

        // Parses a 12-hour clock time; returns -1 when the text can't be parsed.
        fun getLongFromyyyyMMdd(time: String): Long {
            // The pattern has no date fields, so a parsed time falls on the epoch day in the
            // default time zone.
            val format = SimpleDateFormat(
                "hh:mm:ss a",
                Locale.getDefault()
            )
            var date: Date? = null
            try {
                date = format.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return date?.time ?: -1
        }

        /**
         * Formats the current moment with the same pattern the parser reads, so its output parses
         * back.
         */
        fun getStrTime(): String {
            val format = SimpleDateFormat(
                "hh:mm:ss a",
                Locale.getDefault()
            )
            val date = Date()
            return format.format(date)
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {}
}
