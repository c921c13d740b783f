/*
 * Keeps a weekly schedule as seven per-day Boolean flags, two strings of two-letter day codes and
 * seven weekday buttons. getScheduleDays reads the flags and adds the codes of the selected days
 * to the strings. getLastScheduleDays works the other way: it reads thisSwitKeyDay to set the
 * flags, extends scheduledDays and colors the buttons. Both methods change the same fields, and
 * getLastScheduleDays needs all seven buttons assigned before it runs.
 */
package com.lanneTia.front_end_layer.activity

import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.widget.AdapterView
import android.widget.Button
import com.lanneTia.R

class CreateFromScheduleActivity: AppCompatActivity(), AdapterView.OnItemClickListener {

    /**
     * Day codes joined in the order they were appended. It starts empty and must stay non-null,
     * because both methods dereference it with !!.
     */
    private var scheduledDays: String? = ""
    private var thisSwitKeyDay: String? = "00.00"
    /**
     * Selection flag for each day. Null counts as not selected, since the methods only test ==
     * true.
     */
    private var thu: Boolean? = null
    private var tue: Boolean? = null
    private var wed: Boolean? = null
    private var fri: Boolean? = null
    private var mon: Boolean? = null
    private var sat: Boolean? = null
    private var sun: Boolean? = null
    /**
     * Weekday buttons, null here. They must be assigned before getLastScheduleDays runs, or its !!
     * calls throw NullPointerException.
     */
    private var sunday: Button? = null
    private var monday: Button? = null
    private var wednesday: Button? = null
    private var tuesday: Button? = null
    private var thursday: Button? = null
    private var friday: Button? = null
    private var saturday: Button? = null

    // Appends the codes of the selected weekdays (Mo, Tu, Su, ...) to the schedule-day strings
    fun getScheduleDays(){

        // Days are checked in the order Tu, Th, Sa, Su, Mo, We, Fr, and that order fixes the order
        // of the codes: starting empty with mon and tue set, scheduledDays becomes "TuMo". The
        // contains guard stops repeated calls from adding a code twice, and nothing here removes
        // the code of a day that is no longer selected.
        if(tue == true && (!scheduledDays!!.contains("Tu"))){
            scheduledDays = scheduledDays + "Tu"
        }

        if(tue == true && (!thisSwitKeyDay!!.contains("Tu"))){
            thisSwitKeyDay = scheduledDays + "Tu"
        }

        if(thu == true && (!scheduledDays!!.contains("Th"))){
            scheduledDays = scheduledDays + "Th"
        }

        if(thu == true && (!thisSwitKeyDay!!.contains("Th"))){
            thisSwitKeyDay = scheduledDays + "Th"
        }

        if(sat == true && (!scheduledDays!!.contains("Sa"))){
            scheduledDays = scheduledDays + "Sa"
        }

        if(sat == true && (!thisSwitKeyDay!!.contains("Sa"))){
            thisSwitKeyDay = scheduledDays + "Sa"
        }

        if(sun == true && (!scheduledDays!!.contains("Su"))){
            scheduledDays = scheduledDays + "Su"
        }

        if(sun == true && (!thisSwitKeyDay!!.contains("Su"))){
            thisSwitKeyDay = scheduledDays + "Su"
        }


        if(mon == true && (!scheduledDays!!.contains("Mo"))){
            scheduledDays = scheduledDays + "Mo"
        }

        if(mon == true && (!thisSwitKeyDay!!.contains("Mo"))){
            thisSwitKeyDay = scheduledDays + "Mo"
        }

        if(wed == true && (!scheduledDays!!.contains("We"))){
            scheduledDays = scheduledDays + "We"
        }

        if(wed == true && (!thisSwitKeyDay!!.contains("We"))){
            thisSwitKeyDay = scheduledDays + "We"
        }

        if(fri == true && (!scheduledDays!!.contains("Fr"))){
            scheduledDays = scheduledDays + "Fr"
        }

        if(fri == true && (!thisSwitKeyDay!!.contains("Fr"))){
            thisSwitKeyDay = scheduledDays + "Fr"
        }
    }

    //Analysis the thisSwitKeyDay data and show it on Week Buttons
    fun getLastScheduleDays() {
        // The first pass makes each flag match whether thisSwitKeyDay contains that day's code,
        // and appends any missing code to scheduledDays. Codes already in scheduledDays for days
        // absent from thisSwitKeyDay are kept.
        if (thisSwitKeyDay!!.contains("Su")) {
            if(!scheduledDays!!.contains("Su")) scheduledDays = scheduledDays + "Su"
            sun = true
        }else{
            sun = false
        }

        if (thisSwitKeyDay!!.contains("Sa")) {
            if(!scheduledDays!!.contains("Sa")) scheduledDays = scheduledDays + "Sa"
            sat = true
        }else{
            sat = false
        }

        if (thisSwitKeyDay!!.contains("Fr")) {
            if(!scheduledDays!!.contains("Fr")) scheduledDays = scheduledDays + "Fr"
            fri = true
        }else{
            fri = false
        }

        if (thisSwitKeyDay!!.contains("Th")) {
            if(!scheduledDays!!.contains("Th")) scheduledDays = scheduledDays + "Th"
            thu = true
        }else{
            thu = false
        }

        if (thisSwitKeyDay!!.contains("Tu")) {
            if(!scheduledDays!!.contains("Tu")) scheduledDays = scheduledDays + "Tu"
            tue = true
        }else{
            tue = false
        }

        if (thisSwitKeyDay!!.contains("Mo")) {
            if(!scheduledDays!!.contains("Mo")) scheduledDays = scheduledDays + "Mo"
            mon = true
        }else{
            mon = false
        }

        if (thisSwitKeyDay!!.contains("We")) {
            if(!scheduledDays!!.contains("We")) scheduledDays = scheduledDays + "We"
            wed = true
        }else{
            wed = false
        }

        // The second pass flips every flag and colors its button. A day present in thisSwitKeyDay
        // gets white text and ends false, and an absent day gets accent text and ends true. For
        // thisSwitKeyDay "MoWe", Monday and Wednesday turn white with mon and wed false, and the
        // other five turn accent with their flags true.
        if (mon == true) {
            mon = false
            monday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            mon = true
            monday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
        }

        if (tue == true) {
            tue = false
            tuesday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            tuesday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
            tue = true
        }

        if (wed == true) {
            wednesday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
            wed = false
        } else {
            wednesday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
            wed = true
        }

        if (thu == true) {
            thursday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
            thu = false
        } else {
            thursday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
            thu = true
        }

        if (fri == true) {
            friday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
            fri = false
        } else {
            friday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
            fri = true
        }

        if (sat == true) {
            sat = false
            saturday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            sat = true
            saturday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
        }

        // Sunday is handled last, so after this step all seven flags hold the inverse of what the
        // first pass set.
        if (sun == true) {
            sun = false
            sunday!!.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            sun = true
            sunday!!.setTextColor(ContextCompat.getColor(this, R.color.accent))
        }
    }

}
