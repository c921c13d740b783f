package com.lanneTia.front_end_layer.activity

import android.os.Build
import android.support.v7.app.AppCompatActivity
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast
import com.lanneTia.front_end_layer.view.DateTimeWheel.TimeWheel.LoopView
import com.lanneTia.intigration_layer.model.request_model.DeviceDAO
import com.lanneTia.intigration_layer.uitlity.MyApplication
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager
import com.lanneTia.intigration_layer.uitlity.Utility
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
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

class CreateFromScheduleActivity : AppCompatActivity(), AdapterView.OnItemClickListener {
    private var timeMeridiemView: LoopView? = null

    private var POS: Int = 0

    private var startTime: TextView? = null
    private var endTime: TextView? = null
    private var hourList: ArrayList<Any>? = null
    private var minList: ArrayList<Any>? = null
    private var secList: ArrayList<Any>? = null
    private var merediumList: java.util.ArrayList<Any>? = null


    private var hourPos: Int = 0
    private var minPos: Int = 0
    private var secPos: Int = 0
    private var timeMeridiemPos: Int = 0

    private var maxHour: Int = 0
    private var maxMin: Int = 0
    private var maxSec: Int = 0

    private var days = HashMap<String, String>()


    private var hourList2: ArrayList<Any> = ArrayList()
    private var minList2: ArrayList<Any> = ArrayList()
    private var secList2: ArrayList<Any> = ArrayList()
    private var merediumList2: java.util.ArrayList<Any> = ArrayList()

    private var hourPos2: Int = 0
    private var minPos2: Int = 0
    private var secPos2: Int = 0
    private var timeMeridiemPos2: Int = 0
    private var hourLoopView2: LoopView? = null
    private var minLoopView2: LoopView? = null
    private var secLoopView2: LoopView? = null
    private var timeMeridiemView2: LoopView? = null

    internal var scheduledDays: String? = ""
    internal var scheduledTimes: String?=null

    private var startTimeSH: String? = ""
    private var endTimeSH: String? = ""
    private var thisSwitKeyDay: String? = "00.00"
    private var apiScheduleMessage: String? = ""
    private var expectedOFFtimer: String? = null
    // Create MQTT instance
    private var client: MqttAndroidClient? = null

    companion object {
        fun getLongFromyyyyMMdd(time: String): Long {
            val format = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
            var date: Date? = null
            try {
                date = format.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return if (date != null) date.time else -1L
        }

        fun getStrTime(): String {
            val dd = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
            return dd.format(Date())
        }

        // pads single-digit values with a leading zero
        fun format2LenStr(num: Int): String {
            return if (num < 10) "0$num" else num.toString()
        }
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

        merediumList2.add("AM")
        merediumList2.add("PM")

        timeMeridiemView2!!.setArrayList(merediumList2)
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

        client = MqttAndroidClient(MyApplication.applicationContext, "tcp://203.0.113.10:1883", clientId)

        // Connect to Broker
        try {
            var token = client!!.connect(conOpt)
            // Callback
            token.setActionCallback(object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    exception?.printStackTrace()
                }
            })
        } catch (e: MqttException) {
            e.printStackTrace()
        }

    }

    fun getScheduleBySwitchKey() {
        Utility.sharedInstance.showProgressDialog(MyApplication.applicationContext)
        var deviceRequest = DeviceDAO()
        val manufacturer = Build.VERSION.RELEASE // Release Version via Constants
        val version = Build.VERSION.SDK_INT
        deviceRequest.setSwitchKey((MyApplication.devieceListMaster[POS] as DeviceDAO).getSwitchKey())

        deviceRequest.setUserId(SharedPreferenceManager.getInstance().readString("KEY_FOS_ID", ""))

        val application: MyApplication = MyApplication()
            application.apiInstance.getScheduleBySwitchKey(deviceRequest).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val jsonObject = response.body()

                if (jsonObject != null && jsonObject.has("status")) {
                    if (jsonObject.get("status").asBoolean) {


                        Utility.sharedInstance.dismissProgressDialog()
                        val deviceRequest = DeviceDAO()
                        val user = Gson().fromJson(jsonObject.get("userObject"), Array<DeviceDAO>::class.java)
                        val dataArr=user.toList()
                        scheduledDays=dataArr[0].getDays()
                        scheduledTimes=dataArr[0].getSchedule()
                        getLastShedule(scheduledDays!!,scheduledTimes!!)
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
        val manufacturer = Build.VERSION.RELEASE // Release Version via Constants
        val version = Build.VERSION.SDK_INT
        var deviceRequest = DeviceDAO()

        deviceRequest.setSwitchKey((MyApplication.devieceListMaster[POS] as DeviceDAO).getSwitchKey())
        deviceRequest.setDays(scheduledDays)
        deviceRequest.setSchedule(apiScheduleMessage)
        deviceRequest.setMacAddress((MyApplication.devieceListMaster[POS] as DeviceDAO).getMacAddress())
        deviceRequest.setUserId(SharedPreferenceManager.getInstance().readString("KEY_FOS_ID", ""))

        val application: MyApplication = MyApplication()
            application.apiInstance.setScheduleBySwitchKey(deviceRequest).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                Utility.sharedInstance.dismissProgressDialog()
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Utility.sharedInstance.dismissProgressDialog()
            }
        })
    }

    fun getMessagesForMqttAndApiCall() {
        getScheduleDays()

        // switch key "D<n>" becomes start key "S<n>" and end key "E<n>"
        val startKey = MyApplication.devieceListMaster[POS].key
        startKey.replace("D", "")
        val startSwitch = "S" + startKey.replace("D", "")

        val endKey = MyApplication.devieceListMaster[POS].key
        endKey.replace("D", "")
        val endSwitch = "E" + endKey.replace("D", "")

        apiScheduleMessage = "$startSwitch=$startTimeSH,$endSwitch=$endTimeSH,d=$thisSwitKeyDay"

        val jsonSwitch = JSONObject()
        jsonSwitch.put("d", scheduledDays)
        jsonSwitch.put(startSwitch, startTimeSH)
        jsonSwitch.put(endSwitch, endTimeSH)
        val jsonString = jsonSwitch.toString()
        expectedOFFtimer = jsonString

        val message = MqttMessage()
        message.payload = jsonString.toString().toByteArray(Charsets.UTF_8)

        setScheduleBySwitchKey()

        client!!.publish("bqt/schedule_device/" + MyApplication.devieceListMaster[POS].getMacAddress().toString().trim(), message)

        Utility.sharedInstance.showProgressDialog(MyApplication.applicationContext)
    }

}
