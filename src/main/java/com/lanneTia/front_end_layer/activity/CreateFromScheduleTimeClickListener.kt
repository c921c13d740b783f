/*
 * Opens a TimePickerDialog preset to the current time. The time picked is stored in
 * activity.scheduleTime and shown in the activity's hour and minute text views.
 */
package com.lanneTia.front_end_layer.activity

import android.app.TimePickerDialog
import android.view.View
import java.util.Calendar

class CreateFromScheduleTimeClickListener(val activity: CreateFromScheduleActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        val cal = Calendar.getInstance()
        // The dialog opens at this hour and minute, and the false below selects the AM/PM layout.
        // The hourOfDay it returns is still in the range 0 to 23, and minutes are not padded: 7:05
        // PM sets scheduleTime to "19:5".
        val hour = cal[Calendar.HOUR_OF_DAY]
        val minute = cal[Calendar.MINUTE]
        // time picker dialog
        val tpd_start = TimePickerDialog(
            activity,
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                activity.scheduleTime = "$hourOfDay:$minute"
                println("Schedule time in timer" + activity.scheduleTime!!)
                activity.hourtext!!.text = "" + hourOfDay
                activity.minutetext!!.text = "" + minute
            },
            hour,
            minute,
            false
        )

        tpd_start.setTitle("Select Time")
        tpd_start.show()
    }

}
