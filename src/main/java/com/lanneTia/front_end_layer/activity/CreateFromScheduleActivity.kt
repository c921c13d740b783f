/*
 * Holds the screen state for creating a schedule: two parallel sets of wheel values, selected
 * positions and bounds for hour, minute, second and AM/PM pickers, the second set marked by a "2"
 * suffix. Weekday buttons, their layouts and one Boolean flag per day track which days are chosen.
 * MQTT client, message and device fields sit beside them. The companion object supplies helpers
 * that format and parse times with one shared "hh:mm:ss a" pattern, so a string from getStrTime
 * can be handed back to getLongFromyyyyMMdd.
 */
package com.lanneTia.front_end_layer.activity

import android.app.ProgressDialog
import android.graphics.drawable.AnimationDrawable
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.lanneTia.front_end_layer.view.DateTimeWheel.TimeWheel.LoopView
import com.lanneTia.front_end_layer.view.adapter.SwitchesGridAdapter
import com.lanneTia.intigration_layer.model.request_model.DeviceStatusModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject

/**
 * Implementing AdapterView.OnItemClickListener lets the activity itself be passed as the click
 * listener of an adapter view.
 */
class CreateFromScheduleActivity : AppCompatActivity(), AdapterView.OnItemClickListener {


    internal var spinner: Spinner? = null
    internal var id_img_back: ImageView? = null
    internal var id_img_add: ImageView? = null
    private var deviceId: String? = null
    private var userId: String? = null

    private var Name: String? = null

    var categories: MutableList<String> = ArrayList()

    /**
     * Typed as ArrayList<Any> so each wheel list can hold whatever item values the LoopView
     * pickers display; hourList2 to merediumList2 mirror these for the second picker set.
     */
    var hourList: ArrayList<Any> = ArrayList()
    var minList: ArrayList<Any> = ArrayList()
    var secList: ArrayList<Any> = ArrayList()
    var merediumList:ArrayList<Any> = ArrayList()
    private val viewTextSize = 25

    var hourList2: ArrayList<Any> = ArrayList()
    var minList2: ArrayList<Any> = ArrayList()
    var secList2: ArrayList<Any> = ArrayList()
    var merediumList2: ArrayList<Any> = ArrayList()
    private val viewTextSize2 = 25

    internal var hourLoopView: LoopView? = null
    internal var minLoopView: LoopView? = null
    internal var secLoopView: LoopView? = null
    internal var timeMeridiemView: LoopView? = null
    /**
     * The selected index of each wheel, with per-wheel lower and upper bounds below; all start at
     * 0 until they are assigned.
     */
    private var hourPos: Int = 0
    private var minPos: Int = 0
    private var secPos: Int = 0
    private var timeMeridiemPos: Int = 0
    private var minHour: Int = 0
    private var maxHour: Int = 0
    private var minMin: Int = 0
    private var maxMin: Int = 0
    private var minSec: Int = 0
    private var maxSec: Int = 0

    /**
     * Same layout as the first wheel group, so any change to one group's bounds or positions has a
     * counterpart here.
     */
    private var hourLoopView2: LoopView? = null
    internal var minLoopView2: LoopView? = null
    internal var secLoopView2: LoopView? = null
    internal var timeMeridiemView2: LoopView? = null
    private var hourPos2: Int = 0
    private var minPos2: Int = 0
    private var secPos2: Int = 0
    private var timeMeridiemPos2: Int = 0
    private var minHour2: Int = 0
    private var maxHour2: Int = 0
    private var minMin2: Int = 0
    private var maxMin2: Int = 0
    private var minSec2: Int = 0
    private var maxSec2: Int = 0

    private var hourtext: TextView? = null
    private var minutetext: TextView? = null

    private var toolbarLayout: View? = null
    private var mTxtToolbarTxt: TextView? = null
    internal var mToolbar: Toolbar? = null

    internal var save: TextView? = null
    var client: MqttAndroidClient? = null
    var deviceStatusModel: DeviceStatusModel? = null

    /**
     * Being lateinit, reading jsonSwitch before it is assigned throws
     * UninitializedPropertyAccessException rather than yielding null.
     */
    lateinit var  jsonSwitch:JSONObject
    var switchesGridAdapter: SwitchesGridAdapter? = null
    var deviceMac:String = "00:00:5E:00:53:01"

    private var itemsAddress: Array<String>? = null

    private var itemsdeviceType: Array<String>? = null
    private var itemsommandType: Array<String>? = null

    private var itemsId: Array<String>? = null

    /**
     * These start as a single space, not null or empty, so a check for null or emptiness does not
     * treat them as unset.
     */
    internal var PublishdeviceType: String? = " "
    internal var publishdeviceID: String? = " "
    internal var Publishmessage: String = " "
    internal var CommandType: String? = " "

    internal var sunday: Button? = null
    internal var monday: Button? = null
    internal var tuesday: Button? = null
    internal var wednesday: Button? = null
    internal var thursday: Button? = null
    internal var friday: Button? = null
    internal var saturday: Button? = null

    private var scheduleDate: String? = null
    private var scheduleTime: String? = null

    var mqttScheduleMessage: String? = ""
    var apiScheduleMessage: String? = ""
    internal var Allday: Button?= null
    internal var time: Button?= null
    internal var apply: Button?= null

    internal var sunday1: LinearLayout? = null
    internal var monday1: LinearLayout? = null
    internal var tuesday1: LinearLayout? = null
    internal var wednesday1: LinearLayout? = null
    internal var thursday1: LinearLayout? = null
    internal var friday1: LinearLayout? = null
    internal var saturday1: LinearLayout? = null

    private var progressDialog: ProgressDialog? = null
    internal var rocketImage: ImageView? = null



    private var devicespinner: Spinner? = null
    private var devicespinnertext: TextView? = null

    internal var rocketAnimation: AnimationDrawable? = null
    private var startTime: TextView? = null
    private var endTime: TextView? = null

    internal var Anim: RelativeLayout? = null
    private var isOn: Boolean = false

    private var status: String = "2"
    /**
     * Each day flag, and the All flag, starts true, so every day counts as selected until a flag
     * is cleared; being nullable, a reader must handle null as well.
     */
    var All: Boolean? = true
    var mon: Boolean? = true
    var tue: Boolean? = true
    var wed: Boolean? = true
    var thu: Boolean? = true
    var fri: Boolean? = true
    var sat: Boolean? = true
    var sun: Boolean? = true

    internal var  scheduledDays:String? = ""
    internal var  scheduledTimes :String? =""
    internal var  startTimeSH:String? =""
    internal var  endTimeSH:String? =""
    internal var thisSwitKeyDay :String ? = "00.00"
    var isConnected = false
    var duration: String = "0.10"
    var POS = 0

    var messageLast : MqttMessage? = null
    private var attempt: Int = 0
    private var expectedOFFtimer :String? = null

    companion object {

        /**
         * Hours run 1 to 12 to go with the separate meridiem wheel. Minutes and seconds run 0 to
         * 59. The hour, minute and second maximums are var and can change at runtime, while the
         * minute and second minimums are fixed.
         */
        private var DEFAULT_MIN_HOUR = 1
        private var DEFAULT_MAX_HOUR = 12
        private val DEFAULT_MIN_MIN = 0
        private val DEFAULT_MIN_SEC = 0
        private var DEFAULT_MAX_MIN = 59
        private var DEFAULT_MAX_SEC = 59
        /**
         * As a private val set to null, selectedDay stays null.
         */
        private val selectedDay : String? = null

        // Parses a 12-hour "hh:mm:ss a" time; returns -1 when it cannot be parsed
        fun getLongFromyyyyMMdd(time: String): Long {
            // The pattern carries only the time of day, so the parsed Date falls on 1 January 1970
            // in the default time zone. With a zone at UTC, "01:00:00 AM" yields 3600000. The
            // default locale decides which AM/PM markers are accepted.
            val dateFormat = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
            var date: Date? = null
            try {
                date = dateFormat.parse(time)
            } catch (e: ParseException) {
                // The exception is only printed, not rethrown, so date stays null and the caller
                // gets the -1 sentinel.
                e.printStackTrace()
            }

            return if (date != null) date.getTime() else -1L
        }

        /**
         * A new SimpleDateFormat is built per call because the class is not thread-safe. The
         * output uses the same pattern, so getLongFromyyyyMMdd can parse it.
         */
        fun getStrTime(): String {
            val sdf = SimpleDateFormat(
                    "hh:mm:ss a"
                    , Locale.getDefault())
            val currentDate = Date()
            val dateString = sdf.format(currentDate)
            return  dateString
        }

        /**
         * Pads to two characters when below ten: 7 gives "07" and 12 gives "12". A negative value
         * such as -3 is also below ten and gives "0-3".
         */
        fun format2LenStr(num: Int): String {
            return if (num < 10) "0$num" else num.toString()
        }
    }


}
