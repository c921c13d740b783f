/*
 * Runs a screen for scheduling one device, picked from MyApplication.devieceListMaster by the
 * position in the intent. The user chooses weekdays, an ON/OFF action and a duration. onCreate
 * binds every view, reads the intent extras and attaches the listeners, then calls
 * getScheduleBySwitchKey() and callMqTT() last. The listeners store the user's choices in fields:
 * duration, status, the day flags, deviceId and the publish fields, which the save and menu
 * handlers read later. onResume and onBackPressed reset this state, and two back presses are
 * needed to leave. The companion object holds helpers for 12-hour clock strings.
 */
package com.lanneTia.front_end_layer.activity

import android.app.ProgressDialog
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

import com.lanneTia.R
import com.lanneTia.intigration_layer.uitlity.MyApplication
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager
import com.lanneTia.intigration_layer.uitlity.Utility
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * One activity instance serves one device; all choices live in mutable fields shared by the click
 * and selection listeners set up in onCreate.
 */
class CreateFromScheduleActivity : AppCompatActivity(), AdapterView.OnItemClickListener {
    /**
     * Show the hour and minute captured in onCreate, unpadded, e.g. 9 and 5 at 09:05.
     */
    var hourtext: TextView? = null
    var minutetext: TextView? = null

    /**
     * Built in onCreate as "hour:minute" on the 24-hour clock without padding, so 09:05 becomes
     * "9:5".
     */
    var scheduleTime: String? = null
    /**
     * Duration choices shown by the duration spinner, in display order; the selected string is
     * copied into duration and converted to minutes in the save handler.
     */
    internal var categories: MutableList<String> = ArrayList()
    private var progressDialog: ProgressDialog? = null

    internal var rocketImage: ImageView? = null

    internal var Anim: RelativeLayout? = null
    /**
     * Counts back presses since the last onCreate or onResume; the screen finishes on the second
     * one.
     */
    private var attempt: Int = 0

    /**
     * Parallel arrays read together by the device spinner listener: entry pos of each describes
     * the same device, so all four must be non-null and longer than any position that spinner can
     * report.
     */
    private var itemsId: Array<String>? = null
    private var itemsdeviceType: Array<String>? = null
    private var itemsAddress: Array<String>? = null
    private var itemsommandType: Array<String>? = null

    private var devicespinner: Spinner? = null

    /**
     * The publish fields start as a single space, are overwritten from the intent extras or the
     * device spinner, and are set back to a single space in onResume.
     */
    internal var PublishdeviceType: String? = " "

    internal var publishdeviceID: String? = " "
    internal var Publishmessage: String = " "
    internal var CommandType: String? = " "
    /**
     * Action code set by the ON/OFF spinner: "2" for ON, "1" for OFF; the default "2" matches ON,
     * the spinner's first entry.
     */
    private var status: String = "2"

    private var toolbarLayout: View? = null
    private lateinit var mTxtToolbarTxt: TextView
    internal var mToolbar: Toolbar? = null
    internal var id_img_back: ImageView? = null
    private var deviceId: String? = null

    internal var time: Button? = null

    internal var apply: Button? = null

    internal var save: TextView? = null
    internal var spinner: Spinner? = null
    private var startTime: TextView? = null
    private var endTime: TextView? = null
    private var devicespinnertext: TextView? = null

    /**
     * Index into MyApplication.devieceListMaster from the "POS" extra; it stays 0 without extras,
     * so that list must hold at least one device before this screen opens.
     */
    private var POS: Int = 0

    //Schedule
    internal var monday: Button? = null

    internal var tuesday: Button? = null

    internal var wednesday: Button? = null

    internal var thursday: Button? = null

    internal var friday: Button? = null

    internal var saturday: Button? = null

    internal var sunday: Button? = null

    internal var Allday: Button? = null

    private var userId: String? = null
    /**
     * Start time as hour, minute and a meridiem flag where 0 means AM and any other value PM; the
     * fields ending in 2 hold the end time in the same form.
     */
    private var hourPos: Int = 0;
    private var minPos: Int = 0;
    private var timeMeridiemPos: Int = 0
    private var hourPos2: Int = 0;
    private var minPos2: Int = 0;
    private var timeMeridiemPos2: Int = 0
    /**
     * Today's date as yyyy-MM-dd, set near the end of onCreate and put in front of both times in
     * the save handler.
     */
    private var scheduleDate: String? = null
    private var Name: String? = null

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
        var llMenucall = findViewById<View>(R.id.actionImgLayout) as LinearLayout

        // Every tap on the toolbar action area goes to getMessagesForMqttAndApiCall().
        llMenucall.setOnClickListener(object : View.OnClickListener {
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
                var minutavalue = 0
                // duration must hold a numeric string or toFloat throws NumberFormatException;
                // values of 1 and more are read as hours, e.g. "2.0" gives 120 minutes.
                if (duration.toFloat() >= 1) {
                    minutavalue = (duration.toFloat() * 60).toInt()
                } else {
                    // Values below 1 are multiplied by 60.0 and 1.67 and truncated: "0.30" gives
                    // 18 × 1.67 = 30.06, so 30; "0.10" gives 10 and "0.45" gives 45.
                    minutavalue = ((duration.toFloat()) * 60.0 * 1.67).toInt()
                }
                // The minutes are added to the current time, and endtime is that moment in 24-hour
                // HH:mm:ss form.
                calendar.add(Calendar.MINUTE, minutavalue)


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
                // sdf5 parses the 12-hour strings and sdf55 writes them back on the 24-hour clock;
                // the unpadded "3:5" still parses, because pattern letter counts do not fix digit
                // counts when SimpleDateFormat parses numbers.
                val sdf5 = SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa")
                val sdf55 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                try {
                    val enddate_one = sdf5.parse(endscheduleDate)
                    val startdate_two = sdf5.parse(startscheduleDate)
                    // Inside this block startTime and endTime are local strings that shadow the
                    // TextView fields: startTime holds the end value and endTime the start value,
                    // e.g. "3:5:00 PM" becomes "... 15:05:00".
                    val startTime = sdf55.format(enddate_one)
                    val endTime = sdf55.format(startdate_two)

                    val endStr = sdf55.parse(startTime)
                    val startStr = sdf55.parse(endTime)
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
                parent: AdapterView<*>, view: View,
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



        time!!.setOnClickListener {}
        // All day flips the all flag and sets every day flag to the same new value, so the
        // single-day flags always match all after this runs; the text colors follow, white when
        // cleared and accent when set.
        Allday!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // all and the day flags are read with !!, so they must be non-null before the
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
            fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
                val selectedItem = parent.getItemAtPosition(pos)
                // pos indexes all four parallel arrays at once; a null array or one shorter than
                // pos + 1 throws here.
                this@CreateFromScheduleActivity.deviceId = this@CreateFromScheduleActivity.itemsId!![pos]
                this@CreateFromScheduleActivity.PublishdeviceType = this@CreateFromScheduleActivity.itemsdeviceType!![pos]
                this@CreateFromScheduleActivity.publishdeviceID = this@CreateFromScheduleActivity.itemsAddress!![pos]
                this@CreateFromScheduleActivity.CommandType = this@CreateFromScheduleActivity.itemsommandType!![pos]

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
                override fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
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

    /**
     * Stateless helpers that need no activity instance.
     */
    companion object {

        /**
         * Parses a 12-hour time such as "03:15:30 PM" in the default locale; with no date part the
         * result counts milliseconds from the epoch day in the default time zone, e.g. 54,930,000
         * in UTC. Returns -1 when parsing fails.
         */
        fun getLongFromyyyyMMdd(time: String): Long {
            val format = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
            var dtt: Date? = null
            try {
                dtt = format.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return if (dtt != null) dtt!!.time else -1
        }

        /**
         * Current time in the same pattern, so the result can be passed to getLongFromyyyyMMdd;
         * the AM/PM text depends on the default locale.
         */
        fun getStrTime(): String {
            val sdf = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())

            val curTime = sdf.format(Date()).toString()
            return curTime
        }

        /**
         * Pads values below 10 with a leading zero, e.g. 7 gives "07" and 12 gives "12".
         */
        fun format2LenStr(num: Int): String {
            return if (num < 10) "0$num" else Integer.toString(num)
        }
    }


}
