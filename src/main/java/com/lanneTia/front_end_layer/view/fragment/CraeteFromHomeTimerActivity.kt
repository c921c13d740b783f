/*
 * Lets the user set an off-timer for one device from the shared device list and sends it to that
 * device over MQTT. onCreate starts the MQTT connection, picks the device by the "POS" index and
 * wires the minute picker, preset buttons and status spinner. Each of those controls writes the
 * shared selectedTimer and recomputes scheduleTime as the current time plus that many minutes. The
 * apply button reads selectedTimer and publishes a small JSON payload to a topic built from the
 * device's MAC address. onDestroy disconnects and releases the MQTT client, and the back button
 * needs two presses to close the screen.
 */
package com.lanneTia.front_end_layer.view.fragment

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.lanneTia.front_end_layer.view.adapter.SwitchesGridAdapter
import com.lanneTia.intigration_layer.model.request_model.DeviceStatusModel
import com.lanneTia.intigration_layer.uitlity.MyApplication
import com.lanneTia.intigration_layer.uitlity.Utility
import com.lanneTia.wraper_layer.retrofit.Config

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject

class CraeteFromHomeTimerActivity : AppCompatActivity(), AdapterView.OnItemClickListener {

    private var deviceId: String? = null
    /**
     * publish data
     */
    var client: MqttAndroidClient? = null
    var isConnected: Boolean = false
    var messageLast: MqttMessage? = null
    internal var publishdeviceID: String? = " "
    internal var CommandType: String? = " "
    internal var Publishmessage = " "
    internal var PublishdeviceType: String? = " "
    internal var Name: String? = ""
    /**
     * Counts back presses for onBackPressed; onResume and onCreate reset it to 0, so the two
     * presses must come within one visible session.
     */
    private var attempt: Int = 0
    internal var rocketAnimation: AnimationDrawable? = null
    internal var rocketImage: ImageView? = null
    internal var Anim: RelativeLayout? = null
    internal var timeText: TextView? = null
    private var minutePicker: NumberPicker? = null
    private var hourtext: TextView? = null
    private var minutetext: TextView? = null
    private var itemsId: Array<String>? = null
    private var itemsAddress: Array<String>? = null
    private var itemsCommandType: Array<String>? = null
    private var itemsdeviceType: Array<String>? = null
    var deviceMac = "00:11:22:33:44:55"

    var switchesGridAdapter: SwitchesGridAdapter? = null
    var deviceStatusModel: DeviceStatusModel? = null
    /**
     * title barmain_layout
     */
    internal var mToolbar: Toolbar? = null
    internal var id_img_back: ImageView? = null
    var POS: Int?=null
    internal var id_img_add: ImageView? = null
    internal var apply: Button? = null
    private var mTxtToolbarTxt: TextView? = null
    private var toolbarLayout: View? = null
    private var statustext: TextView? = null
    private var devicespinnertext: TextView? = null
    private var isOn: Boolean = false
    /**
     * Set by the status spinner: "2" when "ON" is selected, otherwise "1".
     */
    private var status = "1"
    private var devicespinner: Spinner? = null
    internal var fivemin: Button? = null
    internal var tenmin: Button? = null
    internal var fifteenmin: Button? = null
    internal var thirtymin: Button? = null
    internal var sixtymin: Button? = null
    /**
     * Twelve slots, filled in onCreate with the zero-padded multiples of five from "00" to "55".
     */
    internal var minuteValues = arrayOfNulls<String>(12)
    private var scheduleTime: String? = null
    private var scheduleDate: String? = null
    private var userId: String? = null
    /**
     * Holds the JSON string most recently published by the apply button.
     */
    internal var expectedOFFtimer: String? = null

    lateinit var jsonSwitch: JSONObject

    private var progressDialog: ProgressDialog? = null

    override fun onResume() {
        // Leaving and returning to the screen resets the back-press count, so the next back press
        // again does not close it.
        attempt = 0

        /*************** schedule time ********************/
        val inFormat = SimpleDateFormat("HH:mm:ss")
        val c = Calendar.getInstance()
        // Calendar.add carries over into the hour and the day, but the format keeps only the time,
        // so 23:50:00 plus 15 minutes gives "00:05:00". Each resume replaces any time picked
        // earlier with now plus 15 minutes.
        c.add(Calendar.MINUTE, 15)
        scheduleTime = inFormat.format(c.time)
        super.onResume()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.lanneTia.R.layout.activity_timer_new)
        /****************Progress Dialog Loader********************/
        Utility.getSharedInstance().showProgressDialog(this)
        /*************MQTT********/
        callMqTT()
        attempt = 0

        rocketImage = findViewById(com.lanneTia.R.id.rocket_image) as ImageView
        timeText = findViewById(com.lanneTia.R.id.timeText) as TextView

        val deviceName = findViewById(com.lanneTia.R.id.devicename) as TextView

        Anim = findViewById<View>(com.lanneTia.R.id.Anim) as RelativeLayout
        Anim!!.setVisibility(View.GONE)

        minutePicker = findViewById(com.lanneTia.R.id.minutePicker) as NumberPicker
        // The picker allows 5 to 60 minutes, the same span as the preset buttons.
        minutePicker!!.setMinValue(5)
        minutePicker!!.setMaxValue(60)
        id_img_back = findViewById(com.lanneTia.R.id.id_img_back) as ImageView
        id_img_back!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                finish()
            }
        })


        for (i in 0..11) {
            var v = (5 * i).toString()
            // Pads single digits only: i=0 gives "00" and i=1 gives "05", while i=2 gives "10"
            // unchanged.
            if (v.length < 2)
                v = "0$v"
            minuteValues[i] = v
        }


        // A picker change sets the shared selectedTimer and recomputes scheduleTime from the
        // current clock, so the scheduled time follows when the value was picked and not when
        // apply is pressed.
        minutePicker!!.setOnValueChangedListener { picker, oldVal, newVal ->

            selectedTimer = picker.value

            timeText!!.text =
                    "Selected device will turned off by " + selectedTimer.toString() + " min."

            /*************** schedule time ********************/
            val inFormat = SimpleDateFormat("HH:mm:ss")
            val c = Calendar.getInstance()
            c.add(Calendar.MINUTE, selectedTimer!!)
            scheduleTime = inFormat.format(c.time)
            println("Plus Fimve minute SImplae" + scheduleTime)
        }


        // On a fresh start the values come from the intent extras. getInt returns 0 when "POS" is
        // absent, and with no extras at all POS is also 0. After recreation only POS is read
        // again, from the intent.
        if (savedInstanceState == null) {
            val extras = intent.extras
            if (extras == null) {
                PublishdeviceType = null
                publishdeviceID = null
                CommandType = null
                deviceId = null
                POS=0
            } else {
                PublishdeviceType = extras.getString("PublishdeviceType")
                publishdeviceID = extras.getString("publishdeviceID")
                CommandType = extras.getString("CommandType")
                deviceId = extras.getString("deviceId")
                Name = extras.getString("name")
                POS = extras.getInt("POS")
            }
        } else {
            POS = intent.getIntExtra("POS", 0)
        }


        // POS must be a valid index into MyApplication.devieceListMaster, or these lookups throw.
        // The trimmed name is shown if it is not empty, and otherwise the trimmed key is shown.
        if (MyApplication.devieceListMaster.get(POS!!).getName().toString().trim().toString().length > 0) {
            deviceName.text = MyApplication.devieceListMaster.get(POS!!).getName().toString().trim().toString()
        } else {
            deviceName.text = MyApplication.devieceListMaster.get(POS!!).getKey().toString().trim().toString()
        }
        // These assignments run after the extras branch, so they replace whatever values were read
        // from the intent.
        PublishdeviceType="ac"
        publishdeviceID = "bc"
        CommandType ="ac"
         deviceId="as"
        Name="as"
        /*************** schedule time ********************/
        val inFormat = SimpleDateFormat("HH:mm:ss")
        val c = Calendar.getInstance()
        c.add(Calendar.MINUTE, 15)
        scheduleTime = inFormat.format(c.time)
        /*************** schedule end********************/
        toolbarLayout = findViewById(com.lanneTia.R.id.toolbarLayout)
        apply = findViewById(com.lanneTia.R.id.apply) as Button
        fivemin = findViewById(com.lanneTia.R.id.fivemin) as Button
        tenmin = findViewById(com.lanneTia.R.id.tenmin) as Button
        fifteenmin = findViewById(com.lanneTia.R.id.fifteenmin) as Button
        thirtymin = findViewById(com.lanneTia.R.id.thirtymin) as Button
        sixtymin = findViewById(com.lanneTia.R.id.sixtymin) as Button
        statustext = findViewById(com.lanneTia.R.id.statusText) as TextView
        devicespinnertext = findViewById(com.lanneTia.R.id.devicespinnertext) as TextView
        // The device spinner and its label are hidden, so the device is fixed by POS.
        devicespinnertext!!.visibility = View.GONE
        devicespinner = findViewById(com.lanneTia.R.id.devicespinner) as Spinner
        devicespinner!!.visibility = View.GONE
        // Each preset button sets selectedTimer, shows its own text in white and the other four in
        // black, updates the status text and recomputes scheduleTime. The five handlers differ
        // only in the minute value and which button is white.
        fivemin!!.setOnClickListener {

            selectedTimer = 5
            statustext!!.text = "Selected device will turned off by " + selectedTimer.toString() + " min."
            fivemin!!.setTextColor(Color.WHITE)
            tenmin!!.setTextColor(Color.BLACK)
            fifteenmin!!.setTextColor(Color.BLACK)
            thirtymin!!.setTextColor(Color.BLACK)
            sixtymin!!.setTextColor(Color.BLACK)
            /*************** schedule time ********************/
            val inFormat = SimpleDateFormat("HH:mm:ss")
            val c = Calendar.getInstance()
            c.add(Calendar.MINUTE, selectedTimer!!)
            scheduleTime = inFormat.format(c.time)
            println("Plus Fimve minute SImplae" + scheduleTime)
        }
        tenmin!!.setOnClickListener {

            selectedTimer = 10
            statustext!!.text = "Selected device will turned off by " + selectedTimer.toString() + " min."
            fivemin!!.setTextColor(Color.BLACK)
            tenmin!!.setTextColor(Color.WHITE)
            fifteenmin!!.setTextColor(Color.BLACK)
            thirtymin!!.setTextColor(Color.BLACK)
            sixtymin!!.setTextColor(Color.BLACK)
            /*************** schedule time ********************/
            val inFormat = SimpleDateFormat("HH:mm:ss")
            val c = Calendar.getInstance()
            c.add(Calendar.MINUTE, selectedTimer!!)
            scheduleTime = inFormat.format(c.time)
            println("Plus Ten minute SImplae" + scheduleTime)

        }
        fifteenmin!!.setOnClickListener {


            selectedTimer = 15
            statustext!!.text = "Selected device will turned off by " + selectedTimer.toString() + " min."
            fivemin!!.setTextColor(Color.BLACK)
            tenmin!!.setTextColor(Color.BLACK)
            fifteenmin!!.setTextColor(Color.WHITE)
            thirtymin!!.setTextColor(Color.BLACK)
            sixtymin!!.setTextColor(Color.BLACK)
            /*************** schedule time ********************/
            val inFormat = SimpleDateFormat("HH:mm:ss")
            val c = Calendar.getInstance()
            c.add(Calendar.MINUTE, selectedTimer!!)
            scheduleTime = inFormat.format(c.time)
            println("Plus Fifteen minute SImplae" + scheduleTime)
        }
        thirtymin!!.setOnClickListener {

            selectedTimer = 30
            statustext!!.text = "Selected device will turned off by " + selectedTimer.toString() + " min."
            fivemin!!.setTextColor(Color.BLACK)
            tenmin!!.setTextColor(Color.BLACK)
            fifteenmin!!.setTextColor(Color.BLACK)
            thirtymin!!.setTextColor(Color.WHITE)
            sixtymin!!.setTextColor(Color.BLACK)
            /*************** schedule time ********************/
            val inFormat = SimpleDateFormat("HH:mm:ss")
            val c = Calendar.getInstance()
            c.add(Calendar.MINUTE, selectedTimer!!)
            scheduleTime = inFormat.format(c.time)
            println("Plus Thirty minute SImplae" + scheduleTime)
        }
        sixtymin!!.setOnClickListener {

            selectedTimer = 60
            statustext!!.text = "Selected device will turned off by " + selectedTimer.toString() + " min."
            fivemin!!.setTextColor(Color.BLACK)
            tenmin!!.setTextColor(Color.BLACK)
            fifteenmin!!.setTextColor(Color.BLACK)
            thirtymin!!.setTextColor(Color.BLACK)
            sixtymin!!.setTextColor(Color.WHITE)
            /*************** schedule time ********************/
            val inFormat = SimpleDateFormat("HH:mm:ss")
            val c = Calendar.getInstance()
            c.add(Calendar.MINUTE, selectedTimer!!)
            scheduleTime = inFormat.format(c.time)
            println("Plus Sixty minute SImplae" + scheduleTime)
        }

        /*******************Status Spinner*******************/
        val statusspinner = findViewById(com.lanneTia.R.id.groupspinner) as Spinner
        // Position 0 is "ON" and position 1 is "OFF". The selection listener maps these to status
        // values "2" and "1".
        var spinnerArrayStatus = arrayOf("ON", "OFF")
        val gDataAdapter = ArrayAdapter(this, com.lanneTia.R.layout.custom_spinner_dropdown_item, spinnerArrayStatus)
        statusspinner!!.setAdapter(gDataAdapter)
        // The device spinner handler only logs deviceId and does not change any state.
        devicespinner!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            override fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
                println("Selected device ID spinner value" + deviceId)
            }
        })
/*******************************On selecting status***********************************************/
        statusspinner!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                // Compares the selected item with the literal "ON", so any other item, including
                // "OFF", sets status to "1".
                if (parent.getItemAtPosition(pos) == ("ON")) {

                    status = "2"
                } else {
                    status = "1"
                }

                println("Selected device ID spinner value" + deviceId)
            }
        })
/****************************schedule date*****************************************************/
        val date = Date()

        // The date is taken once, when the screen is created, so it does not move to the next day
        // even if scheduleTime rolls past midnight.
        val df = SimpleDateFormat("yyyy-MM-dd")
        scheduleDate = df.format(date)
        apply!!.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {


                // The payload maps the device key to selectedTimer minus one. With the 30-minute
                // button this gives {"<key>":29}. The topic is "bqt/device_offtimer/" followed by
                // the trimmed MAC address of the device at POS.
                val message = MqttMessage()
                val jsonObject = JSONObject()
                // off timer payload: device key -> selected minutes minus one
                jsonObject.put(MyApplication.devieceListMaster.get(POS!!).getKey(), selectedTimer!!-1)


                var dataText = jsonObject.toString()
                val dataBytes = dataText.toByteArray()
                message.payload = dataBytes
                expectedOFFtimer = jsonObject.toString()

                // publish uses client, which is only assigned in callMqTT. If apply is pressed
                // before the asynchronous connect finishes, the result depends on the Paho client.
                client!!.publish("bqt/device_offtimer/" + MyApplication.devieceListMaster.get(POS!!).getMacAddress().toString().trim().toString(), message)
                client!!.publish("bqt/device_offtimer/" + MyApplication.devieceListMaster.get(POS!!).getMacAddress().toString().trim().toString(), message)


                /*****************Progress Dialog Loader********************/
                Utility.getSharedInstance().showProgressDialog(this@CraeteFromHomeTimerActivity)


            }
        })

        // The screen starts at 5 minutes whatever value an earlier instance left in the shared
        // companion field. scheduleTime still holds the 15-minute default until a control is used.
        selectedTimer = 5


        statustext!!.text = "Selected device will turned off by " + selectedTimer + " min."
    }

    override fun onDestroy() {
        // The client is disconnected only if it reports being connected. unregisterResources is
        // called in every case, so the service connection is released even when the connect
        // failed.
        if (client?.isConnected == true) client?.disconnect()
        client?.unregisterResources()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The first press only counts. The second and any later press within the same session call
        // finish. super.onBackPressed is not called, so the default back handling does not run.
        attempt++
        if (attempt > 1)
            finish()
    }

    fun callMqTT() {
        val opts = MqttConnectOptions()
        // Connects with MQTT protocol version 3.1 and user-name and password authentication, using
        // a newly generated client id on each call.
        opts.mqttVersion = MqttConnectOptions.MQTT_VERSION_3_1
        opts.userName = "YOUR_MQTT_USERNAME"
        val passw = "YOUR_MQTT_PASSWORD".toCharArray()
        opts.password = passw
        val clientId = MqttClient.generateClientId()
        // The client is built on the application context with Config.MQTT_BROKER, so it does not
        // hold on to this activity's context.
        client = MqttAndroidClient(MyApplication.applicationContext, Config.MQTT_BROKER, clientId)
        try {
            // connect returns at once. The result is delivered to
            // CraeteFromHomeTimerConnectListener, which is given this activity. If connect throws
            // an MqttException, the stack trace is printed and client stays assigned but not
            // connected.
            val token = client!!.connect(opts)
            token.actionCallback = CraeteFromHomeTimerConnectListener(this)
        } catch (e: MqttException) {
            e.printStackTrace()
        }

    }
    /**
     * The item-click interface method has no behaviour here.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {}

    companion object {
        /**
         * Because this field is in the companion object, one value is shared by every instance of
         * the activity for the life of the process. It starts at 15, but onCreate sets it to 5.
         */
        private var selectedTimer: Int? = 15
    }
}
