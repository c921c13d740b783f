/*
 * Holds a screen with two sets of wheel pickers for hour, minute, second and AM/PM, plus helpers
 * that format and parse times in the 12-hour "hh:mm:ss a" pattern. Each wheel's listener saves the
 * chosen index into a position field and then calls displayStartTime. initialiseTimeWheel must run
 * after the layout is set, because it looks up the views and then fills them through
 * initPickerViews. The max fields control how many values each wheel offers, so they must be set
 * before the wheels are filled.
 */
package com.lanneTia.front_end_layer.activity

import android.support.v7.app.AppCompatActivity
import android.widget.AdapterView
import com.lanneTia.R
import com.lanneTia.front_end_layer.view.DateTimeWheel.TimeWheel.LoopListener
import com.lanneTia.front_end_layer.view.DateTimeWheel.TimeWheel.LoopView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CreateFromScheduleActivity : AppCompatActivity(), AdapterView.OnItemClickListener {

    companion object {

        /**
         * Parses only a 12-hour time such as "03:07:09 PM", using the default locale's AM/PM text.
         * With no date part, the result counts milliseconds from the start of the epoch day in the
         * default time zone. It returns -1 when parsing fails, so callers must check for that
         * value.
         */
        fun getLongFromyyyyMMdd(time: String): Long {
            val sdf = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
            var date: Date? = null
            try {
                date = sdf.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return if (date != null) date.time else -1
        }

        /**
         * Formats the current moment in the same pattern the parser reads, for example "03:07:09
         * PM".
         */
        fun getStrTime(): String {
            val sdf = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
            return sdf.format(Date())
        }

        /**
         * Pads single digits with a leading zero, so 7 becomes "07" while 12 stays "12".
         */
        fun format2LenStr(num: Int): String {
            return if (num < 10) "0$num" else num.toString()
        }
    }

    private val viewTextSize: Int
    private val viewTextSize2: Int

    /**
     * These are upper bounds for the wheel values. With the default 0, the hour wheel gets no
     * entries and the minute and second wheels each hold only "00".
     */
    private  var maxHour = 0
    private  var maxMin = 0
    private  var maxSec = 0

    private var hourLoopView: LoopView? = null
    private var minLoopView: LoopView? = null
    private var secLoopView: LoopView? = null
    private var timeMeridiemView: LoopView? = null

    private var hourLoopView2: LoopView? = null
    private var minLoopView2: LoopView? = null
    private var secLoopView2: LoopView? = null
    private var timeMeridiemView2: LoopView? = null

    /**
     * These lists are shared by the first set of wheels. initPickerViews appends to them without
     * clearing, so calling it a second time adds the values again.
     */
    private var hourList: ArrayList<Any> = ArrayList()
    private var minList: ArrayList<Any> = ArrayList()
    private var secList: ArrayList<Any> = ArrayList()
    private var merediumList: ArrayList<Any> = ArrayList()

    /**
     * Each field stores the index the wheel last reported, except hourPos, which stores index plus
     * one.
     */
    private var hourPos = 0
    private var minPos = 0
    private var secPos = 0
    private var timeMeridiemPos = 0

    private var hourPos2 = 0
    private var minPos2 = 0
    private var secPos2 = 0
    private var timeMeridiemPos2 = 0

    fun initialiseTimeWheel() {

        hourLoopView = findViewById(R.id.picker_hour) as LoopView
        minLoopView = findViewById(R.id.picker_min) as LoopView
        secLoopView = findViewById(R.id.picker_sec) as LoopView
        timeMeridiemView = findViewById(R.id.picker_meridiem) as LoopView

        // setNotLoop is called on every wheel, including the AM/PM wheel.
        hourLoopView!!.setNotLoop()
        minLoopView!!.setNotLoop()
        secLoopView!!.setNotLoop()
        timeMeridiemView!!.setNotLoop()

        hourLoopView!!.setTextSize(viewTextSize)
        minLoopView!!.setTextSize(viewTextSize)
        secLoopView!!.setTextSize(viewTextSize)
        timeMeridiemView!!.setTextSize(viewTextSize)

        hourLoopView!!.setListener(object : LoopListener {
            override fun onItemSelect(item: Int) {
                // The hour list starts at 1, so index 0 means hour 1 and index 11 means hour 12.
                hourPos = item + 1
                displayStartTime()
            }
        })
        minLoopView!!.setListener(object : LoopListener {
            override fun onItemSelect(item: Int) {
                minPos = item
                displayStartTime()
            }
        })
        secLoopView!!.setListener(object : LoopListener {
            override fun onItemSelect(item: Int) {
                secPos = item
                displayStartTime()
            }
        })
        timeMeridiemView!!.setListener(object : LoopListener {
            override fun onItemSelect(item: Int) {
                timeMeridiemPos = item
                displayStartTime()
            }
        })

        // This call must come after the views above are assigned, because initPickerViews
        // dereferences them with !!.
        initPickerViews() // init hour min sec picker view
    }

    fun initialiseTimeWhee2() {
        hourLoopView2 = findViewById(R.id.picker_hour2) as LoopView
        minLoopView2 = findViewById(R.id.picker_min2) as LoopView
        secLoopView2 = findViewById(R.id.picker_sec2) as LoopView
        timeMeridiemView2 = findViewById(R.id.picker_meridiem2) as LoopView

        hourLoopView2!!.setNotLoop()
        minLoopView2!!.setNotLoop()
        secLoopView2!!.setNotLoop()
        timeMeridiemView2!!.setNotLoop()

        hourLoopView2!!.setTextSize(viewTextSize2)
        minLoopView2!!.setTextSize(viewTextSize2)
        secLoopView2!!.setTextSize(viewTextSize2)
        timeMeridiemView2!!.setTextSize(viewTextSize2)

        hourLoopView2!!.setListener(object : LoopListener {
            override fun onItemSelect(item: Int) {
                hourPos2 = item + 1
                // The second set of wheels also calls displayStartTime, just like the first set
                // does.
                displayStartTime()
            }
        })
        minLoopView2!!.setListener(object : LoopListener {
            override fun onItemSelect(item: Int) {
                minPos2 = item
                displayStartTime()
            }
        })
        secLoopView2!!.setListener(object : LoopListener {
            override fun onItemSelect(item: Int) {
                secPos2 = item
                displayStartTime()
            }
        })
        timeMeridiemView2!!.setListener(object : LoopListener {
            override fun onItemSelect(item: Int) {
                timeMeridiemPos2 = item
                displayStartTime()
            }
        })

        initPickerViews2()
    }

    private fun initPickerViews() {

        // The values are copied once, so changes to the max fields made later do not affect lists
        // that are already built.
        val hourAll = maxHour
        val minAll = maxMin
        val secAll = maxSec

        run {
            // The hour wheel covers 1..maxHour inclusive, so maxHour = 12 gives "01" through "12".
            var i = 1
            while (i <= hourAll) {
                hourList.add(format2LenStr(i))
                i++
            }
        }

        run {
            // The minute wheel covers 0..maxMin inclusive, so maxMin = 59 gives 60 entries, "00"
            // through "59".
            var j = 0
            while (j <= minAll) {
                minList.add(format2LenStr(j))
                j++
            }
        }
        run {
            var k = 0
            while (k <= secAll) {
                secList.add(format2LenStr(k))
                k++
            }
        }

        hourLoopView!!.setArrayList(hourList)
        hourLoopView!!.setInitPosition(hourPos)

        minLoopView!!.setArrayList(minList)
        minLoopView!!.setInitPosition(minPos)

        secLoopView!!.setArrayList(secList)
        secLoopView!!.setInitPosition(secPos)

        // The order is fixed here, so timeMeridiemPos 0 means "AM" and 1 means "PM".
        merediumList.add("AM")
        merediumList.add("PM")

        timeMeridiemView!!.setArrayList(merediumList)
        timeMeridiemView!!.setInitPosition(timeMeridiemPos)
    }

}
