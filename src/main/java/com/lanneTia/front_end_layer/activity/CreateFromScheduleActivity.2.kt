/*
 * Holds the state of a schedule-creation screen: two parallel sets of time wheels (hour, minute,
 * second, meridiem), each with min/max bounds and item lists, plus seven day buttons paired with
 * seven day layouts, per-day selection flags, categories and a duration string.
 */
package com.lanneTia.front_end_layer.activity

import android.graphics.drawable.AnimationDrawable
import android.support.v7.app.AppCompatActivity
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.lanneTia.front_end_layer.view.DateTimeWheel.TimeWheel.LoopView
import java.util.ArrayList

/*
 * State and accessors of the schedule creation screen:
 * its day buttons and day layouts, two sets of time wheel pickers,
 * the selected day flags, the duration and category values, and the time lists.
 */
class CreateFromScheduleActivity : AppCompatActivity(), AdapterView.OnItemClickListener {

    /**
     * First wheel set; every wheel starts null, so callers must assign it before use or null-check
     * each access.
     */
    var timeMeridiemView: LoopView? = null
    var hourLoopView: LoopView? = null
    var minLoopView: LoopView? = null
    var secLoopView: LoopView? = null

    /**
     * Second wheel set mirrors the first through the "2" suffix, but hourLoopView2 is private, so
     * only this class can reach it.
     */
    var timeMeridiemView2: LoopView? = null
    private var hourLoopView2: LoopView? = null
    var minLoopView2: LoopView? = null
    var secLoopView2: LoopView? = null

    /**
     * Both values in each min/max pair default to 0, so a pair is equal until something assigns
     * it.
     */
    internal var maxHour: Int = 0
    internal var minHour: Int = 0
    internal var maxMin: Int = 0
    internal var minMin: Int = 0
    internal var maxSec: Int = 0
    internal var minSec: Int = 0

    internal var maxHour2: Int = 0
    internal var minHour2: Int = 0
    internal var maxMin2: Int = 0
    internal var minMin2: Int = 0
    internal var maxSec2: Int = 0
    internal var minSec2: Int = 0

    /**
     * Lists start empty and are typed ArrayList<Any>, so they accept items of any type.
     */
    internal var hourList: ArrayList<Any> = ArrayList()
    internal var minList: ArrayList<Any> = ArrayList()
    internal var secList: ArrayList<Any> = ArrayList()
    internal var merediumList: ArrayList<Any> = ArrayList()

    internal var hourList2: ArrayList<Any> = ArrayList()
    internal var minList2: ArrayList<Any> = ArrayList()
    internal var secList2: ArrayList<Any> = ArrayList()
    internal var merediumList2: ArrayList<Any> = ArrayList()

    internal var rocketImage: ImageView? = null
    internal var rocketAnimation: AnimationDrawable? = null
    internal var Anim: RelativeLayout? = null


    /**
     * Each day button pairs by name with the layout field below, for example sunday with sunday1.
     */
    internal var sunday: Button?=null
    internal var monday: Button?=null
    internal var tuesday: Button?=null
    internal var wednesday: Button?=null
    internal var thursday: Button?=null
    internal var friday: Button?=null
    internal var saturday: Button?=null

    internal var sunday1: LinearLayout?=null
    internal var monday1: LinearLayout?=null
    internal var tuesday1: LinearLayout?=null
    internal var wednesday1: LinearLayout?=null
    internal var thursday1: LinearLayout?=null
    internal var friday1: LinearLayout?=null
    internal var saturday1: LinearLayout?=null
    /**
     * These flags are nullable and start null, so a check such as "mon == true" treats an unset
     * day the same as false.
     */
    internal var All:Boolean?=null
    internal var mon:Boolean?=null
    internal var tue:Boolean?=null
    internal var wed:Boolean?=null
    internal var thu:Boolean?=null
    internal var fri:Boolean?=null
    internal var sat:Boolean?=null
    internal var sun:Boolean?=null
    /**
     * Declared as a read-only List, so changing the categories means assigning a new list.
     */
    internal var categories: List<String> = ArrayList()
    internal var duration: String = ""

}
