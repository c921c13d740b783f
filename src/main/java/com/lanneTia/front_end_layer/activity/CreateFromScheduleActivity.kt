/*
 * Holds the screen state for creating a schedule: two parallel sets of wheel values, selected
 * positions and bounds for hour, minute, second and AM/PM pickers, the second set marked by a "2"
 * suffix. Weekday buttons, their layouts and one Boolean flag per day track which days are chosen.
 * MQTT client, message and device fields sit beside them. The companion object supplies helpers
 * that format and parse times with one shared "hh:mm:ss a" pattern, so a string from getStrTime
 * can be handed back to getLongFromStrTime.
 *
 * Holds the state of a schedule-creation screen: two parallel sets of time wheels (hour, minute,
 * second, meridiem), each with min/max bounds and item lists, plus seven day buttons paired with
 * seven day layouts, per-day selection flags, categories and a duration string.
 */
package com.lanneTia.front_end_layer.activity

import android.app.ProgressDialog
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.lanneTia.R
import com.lanneTia.front_end_layer.view.DateTimeWheel.TimeWheel.LoopListener
import com.lanneTia.front_end_layer.view.DateTimeWheel.TimeWheel.LoopView
import com.lanneTia.front_end_layer.view.adapter.SwitchesGridAdapter
import com.lanneTia.intigration_layer.model.request_model.DeviceDAO
import com.lanneTia.intigration_layer.model.request_model.DeviceStatusModel
import com.lanneTia.intigration_layer.uitlity.MyApplication
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager
import com.lanneTia.intigration_layer.uitlity.Utility
import com.lanneTia.wraper_layer.retrofit.Config
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.text.Charsets
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implementing AdapterView.OnItemClickListener lets the activity itself be passed as the click
 * listener of an adapter view.
 *
 * State and accessors of the schedule creation screen:
 * its day buttons and day layouts, two sets of time wheel pickers,
 * the selected day flags, the duration and category values, and the time lists.
 *
 * One activity instance serves one device; all choices live in mutable fields shared by the click
 * and selection listeners set up in onCreate.
 */
class CreateFromScheduleActivity : AppCompatActivity(), AdapterView.OnItemClickListener {


    internal var spinner: Spinner? = null
    internal var id_img_back: ImageView? = null
    internal var id_img_add: ImageView? = null
    private var deviceId: String? = null
    private var userId: String? = null

    private var Name: String? = null

    /**
     * Duration choices shown by the duration spinner, in display order; the selected string is
     * copied into duration and converted to minutes in the save handler.
     */
    var categories: MutableList<String> = ArrayList()

    /**
     * Typed as ArrayList<Any> so each wheel list can hold whatever item values the LoopView
     * pickers display; hourList2 to meridiemList2 mirror these for the second picker set.
     *
     * Lists start empty and are typed ArrayList<Any>, so they accept items of any type.
     *
     * These lists are shared by the first set of wheels. initPickerViews appends to them without
     * clearing, so calling it a second time adds the values again.
     */
    var hourList: ArrayList<Any> = ArrayList()
    var minList: ArrayList<Any> = ArrayList()
    var secList: ArrayList<Any> = ArrayList()
    var meridiemList:ArrayList<Any> = ArrayList()
    private val viewTextSize = 25

    var hourList2: ArrayList<Any> = ArrayList()
    var minList2: ArrayList<Any> = ArrayList()
    var secList2: ArrayList<Any> = ArrayList()
    var meridiemList2: ArrayList<Any> = ArrayList()
    private val viewTextSize2 = 25

    /**
     * First wheel set; every wheel starts null, so callers must assign it before use or null-check
     * each access.
     */
    internal var hourLoopView: LoopView? = null
    internal var minLoopView: LoopView? = null
    internal var secLoopView: LoopView? = null
    internal var timeMeridiemView: LoopView? = null
    /**
     * The selected index of each wheel, with per-wheel lower and upper bounds below; all start at
     * 0 until they are assigned.
     *
     * Start time as hour, minute and a meridiem flag where 0 means AM and any other value PM; the
     * fields ending in 2 hold the end time in the same form.
     *
     * Starting positions of the first wheel. hourPos comes from Calendar.HOUR, which runs 0–11, so
     * 12 o'clock maps to 0; timeMeridiemPos is 0 for AM and 1 for PM.
     *
     * Each field stores the index the wheel last reported, except hourPos, which stores index plus
     * one.
     */
    private var hourPos: Int = 0
    private var minPos: Int = 0
    private var secPos: Int = 0
    private var timeMeridiemPos: Int = 0
    /**
     * Value range for the first wheel. init sets hours to 1–12 and minutes and seconds to 0–59
     * from the companion defaults.
     *
     * These are upper bounds for the wheel values. With the default 0, the hour wheel gets no
     * entries and the minute and second wheels each hold only "00".
     *
     * Both values in each min/max pair default to 0, so a pair is equal until something assigns
     * it.
     */
    private var minHour: Int = 0
    private var maxHour: Int = 0
    private var minMin: Int = 0
    private var maxMin: Int = 0
    private var minSec: Int = 0
    private var maxSec: Int = 0

    /**
     * Same layout as the first wheel group, so any change to one group's bounds or positions has a
     * counterpart here.
     *
     * Second wheel set mirrors the first through the "2" suffix, but hourLoopView2 is private, so
     * only this class can reach it.
     */
    private var hourLoopView2: LoopView? = null
    internal var minLoopView2: LoopView? = null
    internal var secLoopView2: LoopView? = null
    internal var timeMeridiemView2: LoopView? = null
    /**
     * Starting positions of the second wheel, filled from the same clock reading as the first.
     */
    private var hourPos2: Int = 0
    private var minPos2: Int = 0
    private var secPos2: Int = 0
    private var timeMeridiemPos2: Int = 0
    /**
     * Range for the second wheel, copied from the first wheel's range in init.
     */
    private var minHour2: Int = 0
    private var maxHour2: Int = 0
    private var minMin2: Int = 0
    private var maxMin2: Int = 0
    private var minSec2: Int = 0
    private var maxSec2: Int = 0

    /**
     * Show the hour and minute captured in onCreate, unpadded, e.g. 9 and 5 at 09:05.
     */
    var hourtext: TextView? = null
    var minutetext: TextView? = null

    private var toolbarLayout: View? = null
    private var mTxtToolbarTxt: TextView? = null
    internal var mToolbar: Toolbar? = null

    internal var save: TextView? = null
    // Create MQTT instance
    var client: MqttAndroidClient? = null
    var deviceStatusModel: DeviceStatusModel? = null

    /**
     * Being lateinit, reading jsonSwitch before it is assigned throws
     * UninitializedPropertyAccessException rather than yielding null.
     */
    lateinit var  jsonSwitch:JSONObject
    var switchesGridAdapter: SwitchesGridAdapter? = null
    var deviceMac:String = "00:00:5E:00:53:01"

    /**
     * Parallel arrays read together by the device spinner listener: entry pos of each describes
     * the same device, so all four must be non-null and longer than any position that spinner can
     * report.
     */
    private var itemsAddress: Array<String>? = null

    private var itemsdeviceType: Array<String>? = null
    private var itemsCommandType: Array<String>? = null

    private var itemsId: Array<String>? = null

    /**
     * These start as a single space, not null or empty, so a check for null or emptiness does not
     * treat them as unset.
     *
     * The publish fields start as a single space, are overwritten from the intent extras or the
     * device spinner, and are set back to a single space in onResume.
     */
    internal var PublishdeviceType: String? = " "
    internal var publishdeviceID: String? = " "
    internal var Publishmessage: String = " "
    internal var CommandType: String? = " "

    // global variables..
    //Schedule
    /**
     * Each day button pairs by name with the layout field below, for example sunday with sunday1.
     *
     * Weekday buttons, null here. They must be assigned before getLastScheduleDays runs, or its !!
     * calls throw NullPointerException.
     *
     * Each day Button only has its text colour changed. Its background is set on the matching
     * LinearLayout field below, such as monday1.
     */
    internal var sunday: Button? = null
    internal var monday: Button? = null
    internal var tuesday: Button? = null
    internal var wednesday: Button? = null
    internal var thursday: Button? = null
    internal var friday: Button? = null
    internal var saturday: Button? = null

    /**
     * Today's date as yyyy-MM-dd, set near the end of onCreate and put in front of both times in
     * the save handler.
     */
    private var scheduleDate: String? = null
    /**
     * Built in onCreate as "hour:minute" on the 24-hour clock without padding, so 09:05 becomes
     * "9:5".
     */
    var scheduleTime: String? = null

    var mqttScheduleMessage: String? = ""
    var apiScheduleMessage: String? = ""
    internal var Allday: Button?= null
    internal var time: Button?= null
    internal var apply: Button?= null

    // Scheduling Days
    /**
     * Day containers that take the grey or green round background. Each one pairs with the Button
     * of the same weekday name.
     */
    // Sunday 1
    internal var sunday1: LinearLayout? = null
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

    private var progressDialog: ProgressDialog? = null
    internal var rocketImage: ImageView? = null



    private var devicespinner: Spinner? = null
    private var devicespinnertext: TextView? = null

    internal var rocketAnimation: AnimationDrawable? = null
    private var startTime: TextView? = null
    private var endTime: TextView? = null

    internal var Anim: RelativeLayout? = null
    private var isOn: Boolean = false

    /**
     * Action code set by the ON/OFF spinner: "2" for ON, "1" for OFF; the default "2" matches ON,
     * the spinner's first entry.
     */
    private var status: String = "2"
    /**
     * Each day flag, and the all flag, starts true, so every day counts as selected until a flag
     * is cleared; none of them is nullable.
     *
     * Selection flag for each day; getScheduleDays and getLastScheduleDays test them with ==
     * true.
     *
     * getLastSchedule sets every day flag again from the schedule it parses, so each one is true or
     * false.
     */
    var all: Boolean = true
    var mon: Boolean = true
    var tue: Boolean = true
    var wed: Boolean = true
    var thu: Boolean = true
    var fri: Boolean = true
    var sat: Boolean = true
    var sun: Boolean = true

    /**
     * Day codes joined in the order they were appended. It starts empty and must stay non-null,
     * because getScheduleDays and getLastScheduleDays dereference it with !!.
     *
     * Collects two-letter day codes such as "Mo" and "Su". The appending methods never clear it, so codes
     * from earlier calls stay in it. The contains check before each append keeps every code to a
     * single copy.
     */
    internal var  scheduledDays:String? = ""
    internal var  scheduledTimes :String? =""
    internal var  startTimeSH:String? =""
    internal var  endTimeSH:String? =""
    /**
     * The default "00.00" holds no day code, so every day flag ends up false if the input has no
     * "d" key.
     */
    internal var thisSwitKeyDay :String ? = "00.00"
    var isConnected = false
    var duration: String = "0.10"
    /**
     * Index into MyApplication.devieceListMaster from the "POS" extra; it stays 0 without extras,
     * so that list must hold at least one device before this screen opens.
     */
    var POS = 0

    var messageLast : MqttMessage? = null
    /**
     * Counts back presses since the last onCreate or onResume; the screen finishes on the second
     * one.
     */
    private var attempt: Int = 0
    internal var expectedSchedule :String? = null

    private var days = HashMap<String, String>()

    /*
     * Runs a screen for scheduling one device, picked from MyApplication.devieceListMaster by the
     * position in the intent. The user chooses weekdays, an ON/OFF action and a duration. onCreate
     * binds every view, reads the intent extras and attaches the listeners, then calls
     * getScheduleBySwitchKey() and callMqTT() last. The listeners store the user's choices in fields:
     * duration, status, the day flags, deviceId and the publish fields, which the save and menu
     * handlers read later. onResume and onBackPressed reset this state, and two back presses are
     * needed to leave. The companion object holds helpers for 12-hour clock strings.
     */
    /**
     * Order matters: the progress dialog and init() run first, then views are bound and listeners
     * attached, and getScheduleBySwitchKey() and callMqTT() run last, after scheduleDate and the
     * time labels are set. Views are cast with as, so a missing id in activity_create_schedule_new
     * throws at the cast.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_schedule_new)

        attempt = 0
        rocketImage = findViewById<View>(R.id.rocket_image) as ImageView
        Utility.sharedInstance.showProgressDialog(this)
        init()


        devicespinnertext = findViewById<View>(R.id.devicespinnertext) as TextView
        startTime = findViewById<View>(R.id.startTime) as TextView

        endTime = findViewById<View>(R.id.endTime) as TextView

        save = findViewById<View>(R.id.save) as TextView
        save!!.visibility = View.VISIBLE
        var topbartext = findViewById<View>(R.id.id_txt_title) as TextView
        var actionMenuLayout = findViewById<View>(R.id.actionImgLayout) as LinearLayout

        // Every tap on the toolbar action area goes to getMessagesForMqttAndApiCall().
        actionMenuLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                getMessagesForMqttAndApiCall()
            }
        })

        val bundle = intent.extras
        if (bundle != null) {
            // getInt returns 0 when "POS" is absent, so a bundle without that key also selects the
            // first device.
            POS = bundle.getInt("POS")
        }

        // trim { it <= ' ' } strips leading and trailing spaces and control characters; a name
        // that is blank after trimming falls back to the device key.
        if ((MyApplication.devieceListMaster[POS].name.toString().trim { it <= ' ' }.length) > 0) {
            topbartext.setText(MyApplication.devieceListMaster[POS].name.toString().trim { it <= ' ' })

        } else {
            topbartext.setText(MyApplication.devieceListMaster[POS].key.toString().trim { it <= ' ' })
        }
        // Save builds start and end timestamp strings from the hour, minute and meridiem fields
        // and converts them between 12-hour and 24-hour forms; a ParseException is printed and
        // ends the click.
        save!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val sdf = SimpleDateFormat("HH:mm:ss")
                val sdf2 = SimpleDateFormat("hh:mm a")
                val sdf3 = SimpleDateFormat("yyyy-MM-dd")
                val calendar = Calendar.getInstance()
                var minuteValue = 0
                // duration must hold a numeric string or toFloat throws NumberFormatException;
                // values of 1 and more are read as hours, e.g. "2.0" gives 120 minutes.
                if (duration.toFloat() >= 1) {
                    minuteValue = (duration.toFloat() * 60).toInt()
                } else {
                    // Values below 1 are multiplied by 60.0 and 1.67 and truncated: "0.30" gives
                    // 18 × 1.67 = 30.06, so 30; "0.10" gives 10 and "0.45" gives 45.
                    minuteValue = ((duration.toFloat()) * 60.0 * 1.67).toInt()
                }
                // The minutes are added to the current time, and endtime is that moment in 24-hour
                // HH:mm:ss form.
                calendar.add(Calendar.MINUTE, minuteValue)


                val endtime = sdf.format(calendar.getTime())
                var startscheduleDate: String = ""
                var endscheduleDate: String = ""
                // Flag 0 means AM. Hour and minute are written unpadded, e.g. hourPos 3, minPos 5,
                // flag 1 gives the label "3:5 PM" and the string "<scheduleDate> 3:5:00 PM".
                if (timeMeridiemPos == 0) {
                    startTime!!.setText("" + hourPos + ":" + minPos + " AM")
                    startscheduleDate = "$scheduleDate $hourPos:$minPos:00 AM"
                } else {
                    startTime!!.setText("" + hourPos + ":" + minPos + " PM")
                    startscheduleDate = "$scheduleDate $hourPos:$minPos:00 PM"

                }
                // Same conversion for the end time, using hourPos2, minPos2 and timeMeridiemPos2.
                if (timeMeridiemPos2 == 0) {
                    endTime!!.setText("" + hourPos2 + ":" + minPos2 + " AM")
                    endscheduleDate = "$scheduleDate $hourPos2:$minPos2:00 AM"
                } else {
                    endTime!!.setText("" + hourPos2 + ":" + minPos2 + " PM")

                    endscheduleDate = "$scheduleDate $hourPos2:$minPos2:00 PM"

                }
                // dateTime12Format parses the 12-hour strings and dateTime24Format writes them back on the
                // 24-hour clock; the unpadded "3:5" still parses, because pattern letter counts do not fix digit
                // counts when SimpleDateFormat parses numbers.
                val dateTime12Format = SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa")
                val dateTime24Format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                try {
                    val endDate = dateTime12Format.parse(endscheduleDate)
                    val startDate = dateTime12Format.parse(startscheduleDate)
                    // Inside this block startTime and endTime are local strings that shadow the
                    // TextView fields: startTime holds the end value and endTime the start value,
                    // e.g. "3:5:00 PM" becomes "... 15:05:00".
                    val startTime = dateTime24Format.format(endDate)
                    val endTime = dateTime24Format.format(startDate)

                    val endStr = dateTime24Format.parse(startTime)
                    val startStr = dateTime24Format.parse(endTime)
                    // The Date getters split the reparsed value into fields again, so start_time
                    // is built from the end string and is unpadded, e.g. 15:05:00 gives "15:5:0".
                    val h = endStr.hours
                    val m = endStr.minutes
                    val s = endStr.seconds
                    val start_time = h.toString() + ":" + m.toString() + ":" + s.toString()

                    // end_time is built the same way from the start string.
                    val h2 = startStr.hours
                    val m2 = startStr.minutes
                    val s2 = startStr.seconds
                    val end_time = h2.toString() + ":" + m2.toString() + ":" + s2.toString()

                    println(startTime)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        })
        // The device spinner and its label are hidden, so no device is picked here; the publish
        // fields come from the extras.
        devicespinnertext!!.visibility = View.GONE
        devicespinner = findViewById<View>(R.id.devicespinner) as Spinner
        devicespinner!!.visibility = View.GONE
        // Reset before the extras are read, so a recreated activity, where savedInstanceState is
        // not null, keeps these single-space values.
        PublishdeviceType = " "
        publishdeviceID = " "
        Publishmessage = " "
        CommandType = " "

        // Extras are read only on a fresh start; with no extras at all, the three publish fields
        // and deviceId become null and Name stays null.
        if (savedInstanceState == null) {
            val extras = intent.extras
            if (extras == null) {
                PublishdeviceType = null
                publishdeviceID = null
                CommandType = null
                deviceId = null
            } else {
                PublishdeviceType = extras.getString("PublishdeviceType")
                publishdeviceID = extras.getString("publishdeviceID")
                CommandType = extras.getString("CommandType")
                deviceId = extras.getString("deviceId")
                Name = extras.getString("name")
            }
        }
        // Captures the current hour (0 to 23) and minute once; the same values fill hourtext and
        // minutetext at the end of onCreate.
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)
        scheduleTime = "$hour:$minute"

        // The spinner shows entries in this order and starts at position 0, so duration becomes
        // "0.10" once the spinner reports its first selection.
        categories!!.add("0.10")
        categories!!.add("0.15")
        categories!!.add("0.30")
        categories!!.add("0.45")
        categories!!.add("0.50")
        categories!!.add("1.0")
        categories!!.add("2.0")
        categories!!.add("3.0")
        categories!!.add("4.0")
        categories!!.add("5.0")
        categories!!.add("6.0")
        categories!!.add("7.0")
        categories!!.add("8.0")
        categories!!.add("9.0")
        categories!!.add("10.0")
        categories!!.add("11.0")
        categories!!.add("12.0")
        categories!!.add("13.0")
        categories!!.add("14.0")
        categories!!.add("15.0")
        categories!!.add("16.0")
        categories!!.add("17.0")
        categories!!.add("18.0")
        categories!!.add("19.0")
        categories!!.add("20.0")
        categories!!.add("21.0")
        categories!!.add("22.0")
        categories!!.add("23.0")


        toolbarLayout = findViewById(R.id.toolbarLayout)
        mTxtToolbarTxt = toolbarLayout!!.findViewById<View>(R.id.id_txt_title) as TextView
        mToolbar = findViewById<View>(R.id.toolbar) as Toolbar

        // setSupportActionBar must run before supportActionBar is read, or the !! on the next line
        // would meet null.
        setSupportActionBar(mToolbar)

        supportActionBar!!.setDisplayShowHomeEnabled(true)
        id_img_back = findViewById<View>(R.id.id_img_back) as ImageView

        // The back image finishes at once, without the two-press rule of onBackPressed.
        id_img_back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }


        })
        spinner = findViewById<View>(R.id.Sppiner) as Spinner
        // The adapter holds the categories list itself, so any later change to categories shows
        // only after notifyDataSetChanged.
        var dataAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, categories
        )

        // Drop down layout style - list view with radio button
        dataAdapter
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // attaching data adapter to spinner
        spinner!!.setAdapter(dataAdapter)

        // Spinner click listener
        spinner!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?,
                position: Int, id: Long
            ) {
                // Stores the raw string, e.g. position 5 gives "1.0"; the save handler turns it
                // into minutes.
                duration = categories!!.get(position)
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        })

        time = findViewById<View>(R.id.time) as Button
        apply = findViewById<View>(R.id.apply) as Button
        monday = findViewById<View>(R.id.monday) as Button
        tuesday = findViewById<View>(R.id.tuesday) as Button
        wednesday = findViewById<View>(R.id.wednesday) as Button
        thursday = findViewById<View>(R.id.thursday) as Button
        friday = findViewById<View>(R.id.friday) as Button
        saturday = findViewById<View>(R.id.saturday) as Button
        sunday = findViewById<View>(R.id.sunday) as Button
        Allday = findViewById<View>(R.id.Allday) as Button
        hourtext = findViewById<View>(R.id.hourtext) as TextView
        minutetext = findViewById<View>(R.id.minutetext) as TextView
        time!!.setText("SET TIME")

        // Accent text marks a selected day and white an unselected one, as the toggles below set
        // them; every day starts in accent, and Sunday and All day also get an accent background.
        Allday!!.setTextColor(ContextCompat.getColor(this, R.color.accent));
        monday!!.setTextColor(ContextCompat.getColor(this, R.color.accent));
        tuesday!!.setTextColor(ContextCompat.getColor(this, R.color.accent));
        wednesday!!.setTextColor(ContextCompat.getColor(this, R.color.accent));
        thursday!!.setTextColor(ContextCompat.getColor(this, R.color.accent));
        friday!!.setTextColor(ContextCompat.getColor(this, R.color.accent));
        saturday!!.setTextColor(ContextCompat.getColor(this, R.color.accent));
        sunday!!.setTextColor(ContextCompat.getColor(this, R.color.accent));
        sunday!!.setBackgroundResource(R.color.accent)
        Allday!!.setBackgroundResource(R.color.accent)
        // Falls back to "" when no "id" is stored; getInstance() must not return null because of
        // the !!.
        userId = SharedPreferenceManager.getInstance()!!.readString("id", "")



        time!!.setOnClickListener(CreateFromScheduleTimeClickListener(this))
        // All day flips the all flag and sets every day flag to the same new value, so the
        // single-day flags always match all after this runs; the text colors follow, white when
        // cleared and accent when set.
        Allday!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // all and the day flags are read with !!; they are non-null and start true before the
                // first tap.
                if (all!!) {
                    all = false
                    mon = false
                    tue = false
                    wed = false
                    thu = false
                    fri = false
                    sat = false
                    sun = false
                    Allday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                    monday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                    tuesday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                    wednesday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                    thursday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                    friday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                    saturday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                    sunday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                } else {
                    all = true
                    mon = true
                    tue = true
                    wed = true
                    thu = true
                    fri = true
                    sat = true
                    sun = true
                    Allday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                    monday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                    tuesday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                    wednesday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                    thursday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                    friday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                    saturday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                    sunday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                }

            }

        })


        // A single day toggles only while all is false; while all is true the tap is ignored, so
        // All day must be cleared first. Toggling days never changes all, even when all seven end
        // up set.
        monday!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (all == false) {
                    if (mon!!) {
                        mon = false
                        monday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                    } else {
                        mon = true
                        monday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));

                    }
                }
            }

        })
        // Tuesday to Sunday repeat the Monday rule, each with its own flag and button.
        tuesday!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (all==false) {
                    if (tue!!) {
                        tue = false
                        tuesday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                    } else {
                        tuesday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                        tue = true
                    }
                }
            }

        })
        wednesday!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (all==false) {
                    if (wed!!) {
                        wednesday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                        wed = false
                    } else {
                        wednesday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                        wed = true
                    }
                }
            }

        })
        thursday!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (all==false) {
                    if (thu!!) {
                        thursday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                        thu = false
                    } else {
                        thursday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                        thu = true
                    }
                }
            }

        })
        friday!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (all==false) {
                    if (fri!!) {
                        friday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                        fri = false
                    } else {
                        friday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                        fri = true
                    }
                }
            }

        })
        saturday!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (all==false) {
                    if (sat!!) {
                        sat = false
                        saturday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                    } else {
                        sat = true
                        saturday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                    }
                }
            }

        })
        sunday!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (all == false) {
                    if (sun!!) {
                        sun = false
                        sunday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.white));
                    } else {
                        sun = true
                        sunday!!.setTextColor(ContextCompat.getColor(this@CreateFromScheduleActivity, R.color.accent));
                    }
                }
            }

        })
        //Devices or Group Spinner

        //*spiner code for devices*/
        devicespinner = findViewById<View>(R.id.devicespinner) as Spinner;
        // ON/OFF action spinner; the local status array below shadows the status field, so the
        // listener writes the field through this@CreateFromScheduleActivity.
        var groupspinner: Spinner = findViewById<View>(R.id.groupspinner) as Spinner;
        // Spinner Drop down elements

        var status = arrayOf("ON", "OFF")
        var groupAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, R.layout.custom_spinner_dropdown_item, status)
        groupspinner.setAdapter(groupAdapter)

        devicespinner!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override
                /**
                 * <p>Callback method to be invoked when an item in this view has been
                 * selected. This callback is invoked only when the newly selected
                 * position is different from the previously selected position or if
                 * there was no selected item.</p>
                 *
                 * Implementers can call getItemAtPosition(position) if they need to access the
                 * data associated with the selected item.
                 *
                 * @param parent The AdapterView where the selection happened
                 * @param view The view within the AdapterView that was clicked
                 * @param pos The position of the view in the adapter
                 * @param id The row id of the item that is selected
                 */
            fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                // pos indexes all four parallel arrays at once; a null array or one shorter than
                // pos + 1 throws here.
                this@CreateFromScheduleActivity.deviceId = this@CreateFromScheduleActivity.itemsId!![pos]
                this@CreateFromScheduleActivity.PublishdeviceType = this@CreateFromScheduleActivity.itemsdeviceType!![pos]
                this@CreateFromScheduleActivity.publishdeviceID = this@CreateFromScheduleActivity.itemsAddress!![pos]
                this@CreateFromScheduleActivity.CommandType = this@CreateFromScheduleActivity.itemsCommandType!![pos]

                println("Selected device ID spinner value" + this@CreateFromScheduleActivity.deviceId)
            }

            /**
             * Callback method to be invoked when the selection disappears from this
             * view. The selection can disappear for instance when touch is activated
             * or when the adapter becomes empty.
             *
             * @param parent The AdapterView that now contains no selected item.
             */
            override fun onNothingSelected(parent: AdapterView<*>) {}

        })

        /*  group spinner   */

        groupspinner!!.setOnItemSelectedListener(
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                    // Compares the item with "ON"; any other entry, here "OFF", maps to "1".
                    if (parent.getItemAtPosition(pos) == "ON") {
                        this@CreateFromScheduleActivity.status = "2"
                    } else {
                        this@CreateFromScheduleActivity.status = "1"
                    }
                    println("Selected device ID spinner value" + this@CreateFromScheduleActivity.deviceId)
                }

                /**
                 * Callback method to be invoked when the selection disappears from this
                 * view. The selection can disappear for instance when touch is activated
                 * or when the adapter becomes empty.
                 *
                 * @param parent The AdapterView that now contains no selected item.
                 */
                override fun onNothingSelected(parent: AdapterView<*>) {
                    /* callback OnItemSelected is only called if the item selected is DIFFERENT
                 from the one already selected so you if you need something to happen
                each time spinner touched do it here.
  */}

            }
        )

        val date = Date()
        // Today's date, set before getScheduleBySwitchKey() and callMqTT() run below.
        scheduleDate = SimpleDateFormat("yyyy-MM-dd").format(date)
        println("Schedule time printed" + scheduleTime)

        apply!!.setOnClickListener(View.OnClickListener { })
        // Shows the unpadded values captured earlier, e.g. 9 and 5.
        hourtext!!.setText(hour.toString())
        minutetext!!.setText(minute.toString())
        // Called last, so every view, listener and field set above is ready.
        getScheduleBySwitchKey()
        callMqTT()
    }

    /**
     * Runs after onCreate on every start, the first included, so the publish fields loaded from
     * the extras and Publishmessage are set back to a single space here; deviceId, Name and status
     * are not touched. attempt restarts at 0, so leaving again takes two new back presses.
     */
    override fun onResume() {

        PublishdeviceType = " "
        publishdeviceID = " "
        Publishmessage = " "
        CommandType = " "

        attempt = 0
        super.onResume()

    }

    /**
     * Replaces the default back handling without calling super: the first press only closes
     * progressDialog if it is showing, and the second finishes, e.g. attempt 1 stays, attempt 2 >
     * 1 finishes.
     */
    override fun onDestroy() {
        if (client?.isConnected == true) client?.disconnect()
        client?.unregisterResources()
        super.onDestroy()
    }

    override fun onBackPressed() {
        stopLoader()
        attempt++
        if (attempt > 1) {
            this@CreateFromScheduleActivity.finish()
        }
    }

    /**
     * Hides rocketImage and Anim, which must both be non-null here, then creates a new
     * ProgressDialog on every call; the user can cancel it with back or a touch outside.
     */
    internal fun startLoader() {
        rocketImage!!.visibility = View.GONE
        Anim!!.visibility = View.GONE
        progressDialog = ProgressDialog(this)

        progressDialog!!.setCancelable(true)
        progressDialog!!.setCanceledOnTouchOutside(true)

        progressDialog!!.setMessage("Please wait..")
        progressDialog!!.show()
    }

    /**
     * Does nothing when no dialog has been created yet or the current one is already hidden.
     */
    internal fun stopLoader() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /*
     * Lets a user toggle seven weekday buttons and keeps an all-days flag in step with them. It also
     * sets the ranges and starting positions of two time wheels from the current clock time. init
     * looks up each day layout and attaches a click handler. Each handler flips its day flag, swaps
     * the button background, and recomputes all from the seven flags. After that, init fills the wheel
     * ranges and positions before calling the two wheel initialisers, so those fields already hold
     * their values when the initialisers run. The day flags must be non-null before any click, because
     * every handler unwraps them with !!.
     */
    // This part of the class wires up the
    // weekday toggle buttons, keeps the all-days state in step with them, and sets up the
    // default time values and the initial time picker positions.
    //
    // Members used here and declared elsewhere in the class:
    //   var all: Boolean
    //   var mon: Boolean
    //   var tue: Boolean
    //   var wed: Boolean
    //   var thu: Boolean
    //   var fri: Boolean
    //   var sat: Boolean
    //   var sun: Boolean
    //   fun initialiseTimeWheel()
    //   fun initialiseTimeWheel2()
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
        // The hour maximum of 12 gives the wheel the hours 01 to 12; the 0–11 values that
        // Calendar.HOUR yields below serve as indexes into it.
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
        val time = getLongFromStrTime(getStrTime())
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
        initialiseTimeWheel2()
    }

    /*
     * Holds a screen with two sets of wheel pickers for hour, minute, second and AM/PM, plus helpers
     * that format and parse times in the 12-hour "hh:mm:ss a" pattern. Each wheel's listener saves the
     * chosen index into a position field and then calls displayStartTime. initialiseTimeWheel must run
     * after the layout is set, because it looks up the views and then fills them through
     * initPickerViews. The max fields control how many values each wheel offers, so they must be set
     * before the wheels are filled.
     */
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

    fun initialiseTimeWheel2() {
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
        meridiemList.add("AM")
        meridiemList.add("PM")

        timeMeridiemView!!.setArrayList(meridiemList)
        timeMeridiemView!!.setInitPosition(timeMeridiemPos)
    }

    private fun initPickerViews2() {

        if (1 <= maxHour)
            for (i in 1..maxHour) {

                hourList2.add(format2LenStr(i))
            }
        if (maxMin >= 0)
            for (i in 0..maxMin) {

                minList2.add(format2LenStr(i))
            }
        if (maxSec >= 0)
            for (i in 0..maxSec) {
                secList2.add(format2LenStr(i))
            }

        hourLoopView2!!.setArrayList(hourList2)
        hourLoopView2!!.setInitPosition(hourPos2)

        minLoopView2!!.setArrayList(minList2)
        minLoopView2!!.setInitPosition(minPos2)

        secLoopView2!!.setArrayList(secList2)
        secLoopView2!!.setInitPosition(secPos2)

        meridiemList2.add("AM")
        meridiemList2.add("PM")

        timeMeridiemView2!!.setArrayList(meridiemList2)
        timeMeridiemView2!!.setInitPosition(timeMeridiemPos2)

    }


    internal fun onTimePickCompleted(hour: Int, min: Int, sec: Int, meridium: String, timeDesc: String) {
        Toast.makeText(this, timeDesc, Toast.LENGTH_SHORT).show()
    }

    internal fun displayStartTime() {
        var startHr: Int? = 0
        var startMint = 0
        var endHr: Int? = 0
        var endMnt = 0

        if (timeMeridiemPos == 0) {          // am
            startTime!!.text = "$hourPos:$minPos AM"
            startHr = hourPos
        } else {                            //pm
            startTime!!.text = "$hourPos:$minPos PM"
            startHr = hourPos + 12
        }
        startMint = minPos


        if (timeMeridiemPos2 == 0) {          // am
            endTime!!.text = "$hourPos2:$minPos2 AM"
            endHr = hourPos2
        } else {                            //pm
            endTime!!.text = "$hourPos2:$minPos2 PM"
            endHr = hourPos2 + 12
        }
        endMnt = minPos2

        startTimeSH = "$startHr.$startMint"
        endTimeSH = "$endHr.$endMnt"

    }


    fun callMqTT() {
        var conOpt = MqttConnectOptions()

        conOpt.mqttVersion = MqttConnectOptions.MQTT_VERSION_3_1

        conOpt.userName = "MQTT_USERNAME"
        conOpt.password = "MQTT_PASSWORD".toCharArray()

        val clientId = MqttClient.generateClientId()

        client = MqttAndroidClient(MyApplication.applicationContext, Config.MQTT_BROKER, clientId)

        // Connect to Broker
        try {
            var token = client!!.connect(conOpt)
            // Callback
            token.setActionCallback(CreateFromScheduleConnectListener(this))
        } catch (e: MqttException) {
            e.printStackTrace()
        }

    }

    fun getScheduleBySwitchKey() {
        Utility.sharedInstance.showProgressDialog(MyApplication.applicationContext)
        var deviceRequest = DeviceDAO()
        deviceRequest.setSwitchKey(MyApplication.devieceListMaster[POS].getSwitchKey())

        deviceRequest.setUserId(SharedPreferenceManager.getInstance().readString("KEY_FOS_ID", ""))

        val application: MyApplication = MyApplication()
            application.apiInstance.getScheduleBySwitchKey(deviceRequest).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val jsonObject = response.body()
                if (jsonObject?.has("status") != true) Utility.sharedInstance.dismissProgressDialog()
                if (jsonObject != null && jsonObject.has("status")) {
                    if (jsonObject.get("status").asBoolean) {


                        Utility.sharedInstance.dismissProgressDialog()
                        val user = Gson().fromJson(jsonObject.get("userObject"), Array<DeviceDAO>::class.java)
                        val dataArr=user.toList()
                        scheduledDays=dataArr[0].getDays()
                        scheduledTimes=dataArr[0].getSchedule()
                        getLastSchedule(scheduledDays!!,scheduledTimes!!)
                    }else if (!jsonObject.get("status").asBoolean)
                    {
                        Utility.sharedInstance.dismissProgressDialog()
                    }
                }

            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Utility.sharedInstance.dismissProgressDialog()

            }
        })

    }


    fun setScheduleBySwitchKey() {
        var deviceRequest = DeviceDAO()

        deviceRequest.setSwitchKey(MyApplication.devieceListMaster[POS].getSwitchKey())
        deviceRequest.setDays(scheduledDays)
        deviceRequest.setSchedule(apiScheduleMessage)
        deviceRequest.setMacAddress(MyApplication.devieceListMaster[POS].getMacAddress())
        deviceRequest.setUserId(SharedPreferenceManager.getInstance().readString("KEY_FOS_ID", ""))

        val application: MyApplication = MyApplication()
            application.apiInstance.setScheduleBySwitchKey(deviceRequest).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                Utility.sharedInstance.dismissProgressDialog()
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Utility.sharedInstance.dismissProgressDialog()
                Toast.makeText(this@CreateFromScheduleActivity, "Couldn't set the schedule", Toast.LENGTH_LONG).show()
            }
        })
    }

    fun getMessagesForMqttAndApiCall() {
        getScheduleDays()

        // switch key "D<n>" becomes start key "S<n>" and end key "E<n>"
        val startKey = MyApplication.devieceListMaster[POS].key
        val startSwitch = "S" + startKey.replace("D", "")

        val endKey = MyApplication.devieceListMaster[POS].key
        val endSwitch = "E" + endKey.replace("D", "")

        apiScheduleMessage = "$startSwitch=$startTimeSH,$endSwitch=$endTimeSH,d=$thisSwitKeyDay"

        val jsonSwitch = JSONObject()
        jsonSwitch.put("d", scheduledDays)
        jsonSwitch.put(startSwitch, startTimeSH)
        jsonSwitch.put(endSwitch, endTimeSH)
        val jsonString = jsonSwitch.toString()
        expectedSchedule = jsonString

        val message = MqttMessage()
        message.payload = jsonString.toString().toByteArray(Charsets.UTF_8)

        setScheduleBySwitchKey()

        client!!.publish("bqt/schedule_device/" + MyApplication.devieceListMaster[POS].getMacAddress().toString().trim(), message)

        Utility.sharedInstance.showProgressDialog(MyApplication.applicationContext)
    }

    /*
     * Keeps a weekly schedule as seven per-day Boolean flags, two strings of two-letter day codes and
     * seven weekday buttons. getScheduleDays reads the flags and adds the codes of the selected days
     * to the strings. getLastScheduleDays works the other way: it reads thisSwitKeyDay to set the
     * flags, extends scheduledDays and colors the buttons. Both methods change the same fields, and
     * getLastScheduleDays needs all seven buttons assigned before it runs.
     */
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

    /*
     * Parses a stored schedule string and shows it on the day-picker screen: start and end times go to
     * two labels, and each scheduled weekday gets a highlighted button and container. The work happens
     * in one pass through getLastSchedule. First it splits the input into key=value pairs and keeps the
     * time and day values in fields. It then converts the times to 12-hour text, sets the seven day
     * flags and colours the views from those flags. Every view field must already hold its view,
     * because the method dereferences them all with !!.
     */
    /**
     * Applies a saved schedule to the screen: reads the start and end times and the days
     * from [scheduledTimes], fills in the time labels and marks the scheduled day buttons.
     */
    fun getLastSchedule(savedDays: String, scheduledTimes: String) {



        // dropLastWhile removes trailing empty pieces. For example, "S1=8.30,E1=17.00," yields two
        // pairs, not three.
        val keyValuePairs = scheduledTimes.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() //split the string to create key-value pairs

        for (pair in keyValuePairs)
        {
            // When a key matches one of the cases below, the split must give at least two parts.
            // An empty value, as in "S1=", stays as ""; a pair without "=" makes reading entry[1] throw.
            val entry = pair.split("=".toRegex()).toTypedArray() //split the pairs to get key and value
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

    /*
     * Holds a time button and listens for item clicks on an adapter view. Its companion has stateless
     * helpers that format the current time and parse such text, both with the same 12-hour pattern in
     * the device locale.
     */
    private fun setSchedule() {}

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {}

    /**
     * Stateless helpers that need no activity instance.
     *
     * Shared defaults and time-string helpers used by init.
     */
    companion object {

        /**
         * Hours run 1 to 12 to go with the separate meridiem wheel. Minutes and seconds run 0 to
         * 59. The hour, minute and second maximums are var and can change at runtime, while the
         * minute and second minimums are fixed.
         */
        //最小时间参数
        private var DEFAULT_MIN_HOUR = 1
        //最大时间参数
        private var DEFAULT_MAX_HOUR = 12
        /**
         * The lower bound for minutes and seconds is zero.
         */
        private val DEFAULT_MIN_MIN = 0
        private val DEFAULT_MIN_SEC = 0
        /**
         * Minutes and seconds top out at 59.
         */
        private var DEFAULT_MAX_MIN = 59
        private var DEFAULT_MAX_SEC = 59
        /**
         * As a private val set to null, selectedDay stays null.
         */
        private val selectedDay : String? = null

        /**
         * 将时间转换为long类型的数
         *
         * Parses only a 12-hour time such as "03:07:09 PM", using the default locale's AM/PM text.
         * With no date part, the result counts milliseconds from the start of the epoch day in the
         * default time zone. It returns -1 when parsing fails, so callers must check for that
         * value.
         *
         * Parses a 12-hour time such as "03:15:30 PM" in the default locale; with no date part the
         * result counts milliseconds from the epoch day in the default time zone, e.g. 54,930,000
         * in UTC. Returns -1 when parsing fails.
         *
         * @param time
         */
        // Parses a 12-hour "hh:mm:ss a" time; returns -1 when it cannot be parsed
        fun getLongFromStrTime(time: String): Long {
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

            // A successful parse returns epoch millis for that clock time on the epoch day.
            return if (date != null) date.getTime() else -1L
        }

        /**
         * 获取到当前时间的字符串，格式为hh:mm:ss a
         *
         * A new SimpleDateFormat is built per call because the class is not thread-safe. The
         * output uses the same pattern, so getLongFromStrTime can parse it.
         *
         * Formats the current moment in the same pattern the parser reads, for example "03:07:09
         * PM".
         *
         * Current time in the same pattern, so the result can be passed to getLongFromStrTime;
         * the AM/PM text depends on the default locale.
         */
        fun getStrTime(): String {
            // Uses the same pattern and locale as the parser, so its output parses back to the
            // current time of day.
            val sdf = SimpleDateFormat(
                    "hh:mm:ss a"
                    , Locale.getDefault())
            val currentDate = Date()
            val dateString = sdf.format(currentDate)
            return  dateString
        }

        /**
         * 格式化两位数的时间，如表示分钟，秒钟 ，32分14秒
         *
         * Pads to two characters when below ten: 7 gives "07" and 12 gives "12". A negative value
         * such as -3 is also below ten and gives "0-3".
         */
        fun format2LenStr(num: Int): String {
            return if (num < 10) "0$num" else num.toString()
        }
    }


}
