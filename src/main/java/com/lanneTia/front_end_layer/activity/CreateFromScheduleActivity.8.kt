/*
 * Parses a stored schedule string and shows it on the day-picker screen: start and end times go to
 * two labels, and each scheduled weekday gets a highlighted button and container. The work happens
 * in one pass through getLastShedule. First it splits the input into key=value pairs and keeps the
 * time and day values in fields. It then converts the times to 12-hour text, sets the seven day
 * flags and colours the views from those flags. Every view field must already hold its view,
 * because the method dereferences them all with !!.
 */
package com.lanneTia.front_end_layer.activity

import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lanneTia.R

class CreateFromScheduleActivity : AppCompatActivity(), AdapterView.OnItemClickListener {

    // global variables..
    var sunday: Button? = null
    /**
     * Each day Button only has its text colour changed. Its background is set on the matching
     * LinearLayout field below, such as monday1.
     */
    var monday: Button? = null
    var tuesday: Button? = null
    var wednesday: Button? = null
    var thursday: Button? = null
    var friday: Button? = null
    var saturday: Button? = null
    /**
     * Day containers that take the grey or green round background. Each one pairs with the Button
     * of the same weekday name.
     */
    var saturday1: LinearLayout? = null
    var sunday1: LinearLayout? = null
    var monday1: LinearLayout? = null
    var tuesday1: LinearLayout? = null
    var wednesday1: LinearLayout? = null
    var thursday1: LinearLayout? = null
    var friday1: LinearLayout? = null

    private var startTime: TextView? = null
    private var endTime: TextView? = null

    /**
     * Collects two-letter day codes such as "Mo" and "Su". Nothing shown ever clears it, so codes
     * from earlier calls stay in it. The contains check before each append keeps every code to a
     * single copy.
     */
    var scheduledDays: String? = ""
    var startTimeSH: String? = ""
    var endTimeSH: String? = ""
    /**
     * The default "00.00" holds no day code, so every day flag ends up false if the input has no
     * "d" key.
     */
    var thisSwitKeyDay: String? = "00.00"


    /**
     * The flags stay null until getLastShedule runs. After that run, each one is always true or
     * false.
     */
    var mon: Boolean? = null
    var tue: Boolean? = null
    var wed: Boolean? = null
    var thu: Boolean? = null
    var fri: Boolean? = null
    var sat: Boolean? = null
    var sun: Boolean? = null


    /**
     * Applies a saved schedule to the screen: reads the start and end times and the days
     * from [scheduledTimes], fills in the time labels and marks the scheduled day buttons.
     */
    fun getLastShedule(scheduledDayss: String, scheduledTimes: String) {



        // dropLastWhile removes trailing empty pieces. For example, "S1=8.30,E1=17.00," yields two
        // pairs, not three.
        val keyValuePairs = scheduledTimes.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() //split the string to create key-value pairs

        for (pair in keyValuePairs)
        {
            // When a key matches one of the cases below, the split must give at least two parts.
            // If the value is missing, reading entry[1] throws.
            val entry = pair.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() //split the pairs to get key and value
            // All of S1 to S8 write the same start field, and all of E1 to E8 write the same end
            // field. The last matching pair in the string therefore wins. Keys that match no case
            // are ignored.
            when(entry[0]){

                "S1"->{
                    startTimeSH = entry[1]
                }
                "S2"->{
                    startTimeSH = entry[1]
                }
                "S3"->{
                    startTimeSH = entry[1]
                }
                "S4"->{
                    startTimeSH = entry[1]
                }
                "S5"->{
                    startTimeSH = entry[1]
                }
                "S6"->{
                    startTimeSH = entry[1]

                }
                "S7"->{
                    startTimeSH = entry[1]

                }
                "S8"->{
                    startTimeSH = entry[1]

                }
                "E1"->{
                    endTimeSH = entry[1]

                }
                "E2"->{
                    endTimeSH = entry[1]

                }
                "E3"->{
                    endTimeSH = entry[1]

                }
                "E4"->{
                    endTimeSH = entry[1]

                }
                "E5"->{
                    endTimeSH = entry[1]

                }
                "E6"->{
                    endTimeSH = entry[1]

                }
                "E7"->{
                    endTimeSH = entry[1]

                }
                "E8"->{
                    endTimeSH = entry[1]
                }

                "d"->{

                    // The value is searched for day codes by substring further down. So "MoWeFr"
                    // marks Monday, Wednesday and Friday.
                    thisSwitKeyDay = entry[1]
                }

            }
        }

        //display the scheduled time..
        var keyValueStart = startTimeSH!!.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
        // If startTimeSH is empty, the split gives [""] and dropLastWhile empties it. The label
        // then keeps its old text. A non-empty value must have an "hour.minute" form, or reading
        // index 1 throws.
        if(keyValueStart.size >0)
        {
            // Hours above 12 lose 12 and become PM. For example, "17.05" becomes hr 5, mn 5, shown
            // as "5:5 PM", because the numbers are not zero-padded. Hour 12 falls to the else
            // branch and shows as AM, and hour 0 shows as "0:… AM".
            if(keyValueStart[0].toInt() > 12){
                val hr:Int = keyValueStart[0].toInt()-12
                val mn:Int = keyValueStart[1].toInt()
                startTime!!.text = "$hr:$mn PM"

            }else{
                val hr:Int = keyValueStart[0].toInt()
                val mn:Int = keyValueStart[1].toInt()
                startTime!!.text = "$hr:$mn AM"
            }
        }

        // The same array variable is reused to format the end time, with the same empty-input and
        // AM/PM rules.
        keyValueStart = endTimeSH!!.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
        if(keyValueStart.size >0)
        {
            if(keyValueStart[0].toInt() > 12){
                val hr:Int = keyValueStart[0].toInt()-12
                val mn:Int = keyValueStart[1].toInt()
                endTime!!.text = "$hr:$mn PM"

            }else{
                val hr:Int = keyValueStart[0].toInt()
                val mn:Int = keyValueStart[1].toInt()
                endTime!!.text = "$hr:$mn AM"
            }
        }

        //      display the scheduled day

        if(thisSwitKeyDay!!.contains("Su")) {
            if (!scheduledDays!!.contains("Su"))
                scheduledDays += "Su"
            sun = true
        }
        else
        {
            sun = false
        }

        if(thisSwitKeyDay!!.contains("Sa")) {
            if (!scheduledDays!!.contains("Sa"))
                scheduledDays += "Sa"
            sat = true
        }
        else
        {
            sat = false
        }

        if(thisSwitKeyDay!!.contains("Fr")) {
            if (!scheduledDays!!.contains("Fr"))
                scheduledDays += "Fr"
            fri = true
        }
        else
        {
            fri = false
        }

        if(thisSwitKeyDay!!.contains("Th")) {
            if (!scheduledDays!!.contains("Th"))
                scheduledDays += "Th"
            thu = true
        }
        else
        {
            thu = false
        }

        if(thisSwitKeyDay!!.contains("Tu")) {
            if (!scheduledDays!!.contains("Tu"))
                scheduledDays += "Tu"
            tue = true
        }
        else
        {
            tue = false
        }

        if(thisSwitKeyDay!!.contains("Mo")) {
            if (!scheduledDays!!.contains("Mo"))
                scheduledDays += "Mo"
            mon = true
        }
        else
        {
            mon = false
        }

        if(thisSwitKeyDay!!.contains("We")) {
            if (!scheduledDays!!.contains("We"))
                scheduledDays += "We"
            wed = true
        }
        else
        {
            wed = false
        }



        //        set bg and txt color..

        if(mon==false)
        {
            // Every flag was assigned above, so only true or false reach this point. Scheduled
            // days get the accent text colour and the others get white.
            monday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
        else
        {
            monday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
        }


        if(tue==false)
        {
            tuesday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
        else
        {
            tuesday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
        }


        if(wed==false)
        {
            wednesday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
        else
        {
            wednesday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
        }


        if(thu==false)
        {
            thursday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
        else
        {
            thursday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
        }

        if(fri==false)
        {
            friday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
        else
        {
            friday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
        }

        if(sat==false)
        {
            saturday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
        else
        {
            saturday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
        }

        if(sun==false)
        {
            sunday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
        else
        {
            sunday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
        }




        //set bg

        if(mon == false)
            // Unscheduled days get a grey container background and scheduled days get green. This
            // matches the text colours set above.
            monday1!!.setBackgroundResource(R.drawable.round_shape_grey)
        else
            monday1!!.setBackgroundResource(R.drawable.round_shape_green)

        if(wed == false)
            wednesday1!!.setBackgroundResource(R.drawable.round_shape_grey)
        else
            wednesday1!!.setBackgroundResource(R.drawable.round_shape_green)

        if(thu == false)
            thursday1!!.setBackgroundResource(R.drawable.round_shape_grey)
        else
            thursday1!!.setBackgroundResource(R.drawable.round_shape_green)

        if(tue == false)
            tuesday1!!.setBackgroundResource(R.drawable.round_shape_grey)
        else
            tuesday1!!.setBackgroundResource(R.drawable.round_shape_green)

        if(fri == false)
            friday1!!.setBackgroundResource(R.drawable.round_shape_grey)
        else
            friday1!!.setBackgroundResource(R.drawable.round_shape_green)

        if(sat == false)
            saturday1!!.setBackgroundResource(R.drawable.round_shape_grey)
        else
            saturday1!!.setBackgroundResource(R.drawable.round_shape_green)

        // Sunday is handled last. After this line, every label, button and container reflects the
        // parsed schedule.
        if(sun == false)
            sunday1!!.setBackgroundResource(R.drawable.round_shape_grey)
        else
            sunday1!!.setBackgroundResource(R.drawable.round_shape_green)

    }

}
