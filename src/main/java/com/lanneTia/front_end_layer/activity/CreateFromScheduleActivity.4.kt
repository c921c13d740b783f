/*
 * Lets a user toggle seven weekday buttons and keeps an all-days flag in step with them. It also
 * sets the ranges and starting positions of two time wheels from the current clock time. init
 * looks up each day layout and attaches a click handler. Each handler flips its day flag, swaps
 * the button background, and recomputes all from the seven flags. After that, init fills the wheel
 * ranges and positions before calling the two wheel initialisers, so those fields already hold
 * their values when the initialisers run. The day flags must be non-null before any click, because
 * every handler unwraps them with !!.
 */
package com.lanneTia.front_end_layer.activity

import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import com.lanneTia.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// This file shows part of the class CreateFromScheduleActivity. This part wires up the
// weekday toggle buttons, keeps the all-days state in step with them, and sets up the
// default time values and the initial time picker positions.
//
// Members used here and declared in other parts:
//   internal var all: Boolean?
//   internal var mon: Boolean?
//   internal var tue: Boolean?
//   internal var wed: Boolean?
//   internal var thu: Boolean?
//   internal var fri: Boolean?
//   internal var sat: Boolean?
//   internal var sun: Boolean?
//   fun initialiseTimeWheel()
//   fun initialiseTimeWhee2()
class CreateFromScheduleActivity : AppCompatActivity(), AdapterView.OnItemClickListener {


    // Scheduling Days

    // Monday 1
    internal var monday1: LinearLayout? = null
    // Tuesday 1
    internal var tuesday1: LinearLayout? = null
    // Wednesday 1
    internal var wednesday1: LinearLayout? = null
    // Thursday 1
    internal var thursday1: LinearLayout? = null
    // Friday 1
    internal var friday1: LinearLayout? = null
    // Saturday 1
    internal var saturday1: LinearLayout? = null
    // Sunday 1
    internal var sunday1: LinearLayout? = null

    /**
     * Value range for the first wheel. init sets hours to 0–11 and minutes and seconds to 0–59
     * from the companion defaults.
     */
    var minHour: Int = 0
    var maxHour: Int = 0
    var minMin: Int = 0
    var maxMin: Int = 0
    var minSec: Int = 0
    var maxSec: Int = 0

    /**
     * Range for the second wheel, copied from the first wheel's range in init.
     */
    var minHour2: Int = 0
    var maxHour2: Int = 0
    var minMin2: Int = 0
    var maxMin2: Int = 0
    var minSec2: Int = 0
    var maxSec2: Int = 0

    /**
     * Starting positions of the first wheel. hourPos comes from Calendar.HOUR, which runs 0–11, so
     * 12 o'clock maps to 0; timeMeridiemPos is 0 for AM and 1 for PM.
     */
    private var hourPos = 0
    private var minPos = 0
    private var secPos = 0
    private var timeMeridiemPos = 0

    /**
     * Starting positions of the second wheel, filled from the same clock reading as the first.
     */
    private var hourPos2 = 0
    private var minPos2 = 0
    private var secPos2 = 0
    private var timeMeridiemPos2 = 0


    /**
     * Must run after the content view holding these layouts is set. The casts to LinearLayout are
     * non-null, so a missing view throws here.
     */
    internal fun init() {
        monday1 = findViewById<View>(R.id.monday1) as LinearLayout
        wednesday1 = findViewById<View>(R.id.wednesday1) as LinearLayout
        thursday1 = findViewById<View>(R.id.thursday1) as LinearLayout
        tuesday1 = findViewById<View>(R.id.tuesday1) as LinearLayout
        friday1 = findViewById<View>(R.id.friday1) as LinearLayout
        saturday1 = findViewById<View>(R.id.saturday1) as LinearLayout
        sunday1 = findViewById<View>(R.id.sunday1) as LinearLayout

        // Toggle pattern shared by all seven days: a selected day becomes unselected and grey, and
        // an unselected day becomes selected and green. Example: mon true, click, mon false, grey
        // background.
        monday1!!.setOnClickListener(object : View.OnClickListener {


            override fun onClick(view: View) {
                /**
                 * [START] Setup Selection Recognition
                 */
                if (mon!!) {
                    mon = false
                    monday1!!.setBackgroundResource(R.drawable.round_shape_grey)

                } else {
                    mon = true
                    monday1!!.setBackgroundResource(R.drawable.round_shape_green)

                }
                // all is true only when every one of the seven flags is true. With six days on and
                // sun off, all is false, and turning sun on sets it true.
                if (mon!! && wed!! && thu!! && tue!! && fri!! && sat!! && sun!!) {
                    all = true
                } else {
                    all = false
                }


            }
        })
        // Same toggle as Monday, applied to tue and the Tuesday layout.
        tuesday1!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                /**
                 * [START] Setup Selection Recognition
                 */
                if (tue!!) {
                    tue = false
                    tuesday1!!.setBackgroundResource(R.drawable.round_shape_grey)
                } else {
                    tue = true
                    tuesday1!!.setBackgroundResource(R.drawable.round_shape_green)
                }
                if (mon!! && wed!! && thu!! && tue!! && fri!! && sat!! && sun!!) {
                    all = true
                } else {
                    all = false
                }


            }
        })
        // Same toggle, for wed and the Wednesday layout.
        wednesday1!!.setOnClickListener(object : View.OnClickListener {


            override fun onClick(view: View) {
                /**
                 * [START] Setup Selection Recognition
                 */
                if (wed!!) {
                    wed = false
                    wednesday1!!.setBackgroundResource(R.drawable.round_shape_grey)
                } else {
                    wed = true
                    wednesday1!!.setBackgroundResource(R.drawable.round_shape_green)
                }
                if (mon!! && wed!! && thu!! && tue!! && fri!! && sat!! && sun!!) {
                    all = true
                } else {
                    all = false
                }
            }
        })
        thursday1!!.setOnClickListener(object : View.OnClickListener {


            override fun onClick(view: View) {
                /**
                 * [START] Setup Selection Recognition
                 */
                if (thu!!) {
                    thu = false
                    thursday1!!.setBackgroundResource(R.drawable.round_shape_grey)
                } else {
                    thu = true
                    thursday1!!.setBackgroundResource(R.drawable.round_shape_green)

                }
                if (mon!! && wed!! && thu!! && tue!! && fri!! && sat!! && sun!!) {
                    all = true
                } else {
                    all = false

                }
            }
        })
        // Same toggle, for fri, with the shared all-days check after it.
        friday1!!.setOnClickListener(object : View.OnClickListener {


            override fun onClick(view: View) {
                /**
                 * [START] Setup Selection Recognition
                 */
                if (fri!!) {
                    fri = false
                    friday1!!.setBackgroundResource(R.drawable.round_shape_grey)

                } else {
                    fri = true
                    friday1!!.setBackgroundResource(R.drawable.round_shape_green)
                }
                if (mon!! && wed!! && thu!! && tue!! && fri!! && sat!! && sun!!) {
                    all = true
                } else {
                    all = false

                }
            }
        })
        saturday1!!.setOnClickListener(object : View.OnClickListener {


            override fun onClick(view: View) {
                /**
                 * [START] Setup Selection Recognition
                 */
                if (sat!!) {
                    sat = false
                    saturday1!!.setBackgroundResource(R.drawable.round_shape_grey)

                } else {
                    sat = true
                    saturday1!!.setBackgroundResource(R.drawable.round_shape_green)

                }
                if (mon!! && wed!! && thu!! && tue!! && fri!! && sat!! && sun!!) {
                    all = true
                } else {
                    all = false
                }
            }
        })
        // Same toggle, for sun; the all-days check repeats the identical seven-flag test.
        sunday1!!.setOnClickListener(object : View.OnClickListener {


            override fun onClick(view: View) {
                /**
                 * [START] Setup Selection Recognition
                 */
                if (sun!!) {
                    sun = false
                    sunday1!!.setBackgroundResource(R.drawable.round_shape_grey)

                } else {
                    sun = true
                    sunday1!!.setBackgroundResource(R.drawable.round_shape_green)

                }
                if (mon!! && wed!! && thu!! && tue!! && fri!! && sat!! && sun!!) {
                    all = true
                } else {
                    all = false

                }
            }
        })

        /**
         * Time ranges for the first wheel
         */
        minHour = DEFAULT_MIN_HOUR
        // The hour maximum of 11 fits the 0–11 values that Calendar.HOUR yields below.
        maxHour = DEFAULT_MAX_HOUR
        minMin = DEFAULT_MIN_MIN
        maxMin = DEFAULT_MAX_MIN
        minSec = DEFAULT_MIN_SEC
        maxSec = DEFAULT_MAX_SEC

        /**
         * The second wheel uses the same ranges
         */
        minHour2 = minHour
        // These copies read the first wheel's fields, so they must stay after those fields are
        // assigned.
        maxHour2 = maxHour
        minMin2 = minMin
        maxMin2 = maxMin
        minSec2 = minSec
        maxSec2 = maxSec


        //以当前时间去设置控件的时间值
        val time = getLongFromyyyyMMdd(getStrTime())
        // The parsed string holds no date, so the millis point to that clock time on the epoch day
        // in the default zone. The calendar uses the same default zone, so the fields match the
        // string. Example: "03:25:09 PM" gives HOUR 3, MINUTE 25, SECOND 9.
        val calendar = Calendar.getInstance(Locale.getDefault())
        // -1 means the parse failed, and all positions then keep their earlier values.
        if (time > -1) {
            calendar.timeInMillis = time
            hourPos = calendar.get(Calendar.HOUR)
            minPos = calendar.get(Calendar.MINUTE)
            secPos = calendar.get(Calendar.SECOND)
            hourPos2 = calendar.get(Calendar.HOUR)
            minPos2 = calendar.get(Calendar.MINUTE)
            secPos2 = calendar.get(Calendar.SECOND)
            // Splitting "03:25:09 PM" on spaces gives ["03:25:09", "PM"], so t[1] is the day-half
            // marker. If the locale's marker is neither "AM" nor "PM", both meridiem positions
            // stay unchanged.
            val t = getStrTime().split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (t[1] == "AM") {
                timeMeridiemPos = 0
                timeMeridiemPos2 = 0
            } else if (t[1] == "PM") {
                timeMeridiemPos = 1
                timeMeridiemPos2 = 1
            }
        }
        // Called last so the wheels see the ranges and positions set above.
        initialiseTimeWheel()
        initialiseTimeWhee2()
    }


    /**
     * Shared defaults and time-string helpers used by init.
     */
    companion object {

        //最小时间参数
        private var DEFAULT_MIN_HOUR = 0
        /**
         * The lower bound for hours, minutes and seconds is zero.
         */
        private val DEFAULT_MIN_SEC = 0
        private val DEFAULT_MIN_MIN = 0
        //最大时间参数
        private var DEFAULT_MAX_HOUR = 11
        /**
         * Minutes and seconds top out at 59.
         */
        private var DEFAULT_MAX_MIN = 59
        private var DEFAULT_MAX_SEC = 59

        /**
         * 将时间转换为long类型的数
         *
         * @param time
         */
        fun getLongFromyyyyMMdd(time: String): Long {
            // Parses a 12-hour "hh:mm:ss a" string in the default locale. On a ParseException the
            // stack trace is printed and date stays null, so the method returns -1 instead of
            // throwing.
            val dateFormat = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
            var date: Date? = null
            try {
                date = dateFormat.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // A successful parse returns epoch millis for that clock time on the epoch day.
            return if (date != null) {
                date.time
            } else -1
        }

        /**
         * 获取到当前时间的字符串，格式为hh:mm:ss a
         */
        fun getStrTime(): String {
            // Uses the same pattern and locale as the parser, so its output parses back to the
            // current time of day.
            val ft = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
            return ft.format(Date())
        }

        /**
         * 格式化两位数的时间，如表示分钟，秒钟 ，32分14秒
         */
        fun format2LenStr(num: Int): String {
            // Pads to two digits: 7 becomes "07" and 32 stays "32". Every value below 10 gets the
            // "0" prefix.
            return if (num < 10) {
                "0$num"
            } else num.toString()
        }
    }


}
