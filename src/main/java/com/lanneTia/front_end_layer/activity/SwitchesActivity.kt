/*
 * Shows a two-column grid of switches and live sensor readings for one device, kept in step with
 * it over MQTT. onCreate builds the model, wires the buttons and then connects. Only after the
 * connection succeeds is the message callback set and the two topics subscribed. Switch state is a
 * JSON object with keys D1 to D8 in deviceStatusModel.jsonSwitch: each set_switch message replaces
 * it, and switchOn changes one key before publishing it. A shared progress dialog is shown before
 * each request and dismissed by the connection result or by an incoming set_switch message.
 */
package com.lanneTia.front_end_layer.activity

import android.content.ContentValues
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.lanneTia.R
import com.lanneTia.front_end_layer.view.adapter.SwitchesGridAdapter
import com.lanneTia.front_end_layer.view.widgets.button.CustomButtonBold
import com.lanneTia.front_end_layer.view.widgets.textview.CustomTextViewRegular
import com.lanneTia.intigration_layer.model.request_model.DeviceStatusModel
import com.lanneTia.intigration_layer.uitlity.Utility
import com.lanneTia.wraper_layer.retrofit.Config
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject

class SwitchesActivity : AppCompatActivity(), MqttCallback {
    /**
     * Assigned only when a set_switch message for deviceMac arrives; being lateinit, reading it
     * earlier throws.
     */
    lateinit var jsonSwitch: JSONObject
    var deviceStatusModel: DeviceStatusModel? = null
    var client: MqttAndroidClient? = null
    /**
     * Last set_switch message seen; either branch of the check on it in the callback ends with the
     * new message stored and the grid refreshed.
     */
    var messageLast: MqttMessage? = null
    private var isOn: Boolean = false
    override fun messageArrived(topic: String?, message: MqttMessage?) {
        // Both substrings must appear, so a set_switch topic for another device is ignored.
        if (topic != null && topic.contains("set_switch") && topic.contains(deviceMac)) {
            jsonSwitch = JSONObject(message.toString())
            deviceStatusModel?.jsonSwitch = jsonSwitch
            switchesGridAdapter!!.notifyDataSetChanged()
        }
        TODO("not implemented")
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {
        TODO("not implemented")
    }

    override fun connectionLost(cause: Throwable?) {
        TODO("not implemented")
    }

    var isConnected: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_swicthes)
        // Created before initView so that initView can set the name and id on it.
        deviceStatusModel = DeviceStatusModel()
        initView()
        onClick()
        callMqTT()
    }

    /**
     * Used only as a substring match on incoming topics; the publish and subscribe topics repeat
     * the same literal, so changing this alone does not move them.
     */
    var deviceMac = "02:00:00:00:00:01"
    fun initView() {
        // The dialog stays up until callMqTT's connect result calls removeProgress.
        Utility.sharedInstance.showProgressDialog(this@SwitchesActivity)
        // Two columns, so switch positions 0 and 1 share the first row.
        findViewById<RecyclerView>(R.id.gridviewSw).setLayoutManager(GridLayoutManager(this, 2))
        findViewById<CustomTextViewRegular>(R.id.txtToolbarTitle).setText("Switches")

        if (deviceStatusModel != null) {
            deviceStatusModel!!.deviceName = "xyz"
            deviceStatusModel!!.deviceId = "0"
        }

        //when press_back button
        findViewById<LinearLayout>(R.id.imgBackLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<CustomButtonBold>(R.id.butAllOff).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Utility.sharedInstance.showProgressDialog(this@SwitchesActivity)
                var message = MqttMessage()
                // Sets all eight keys, D1 to D8, to "0" in one payload; key order is irrelevant
                // once parsed as JSON.
                message.payload ="{\"D1\":\"0\",\"D2\":\"0\",\"D3\":\"0\",\"D6\":\"0\",\"D7\":\"0\",\"D8\":\"0\",\"D4\":\"0\",\"D5\":\"0\"}".toByteArray()
                // The dialog shown above is cleared only when a set_switch message comes back, not
                // on publish.
                client!!.publish("bqt/device_status/02:00:00:00:00:01", message)
            }
        })
        findViewById<CustomButtonBold>(R.id.butAllOn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Utility.sharedInstance.showProgressDialog(this@SwitchesActivity)
                var message = MqttMessage()
                // Same as the all-off payload with every key set to "1".
                message.payload ="{\"D1\":\"1\",\"D2\":\"1\",\"D3\":\"1\",\"D6\":\"1\",\"D7\":\"1\",\"D8\":\"1\",\"D4\":\"1\",\"D5\":\"1\"}".toByteArray()
                client!!.publish("bqt/device_status/02:00:00:00:00:01", message)
            }
        })
    }

    fun onClick() {

    }
    fun callMqTT() {
        val options = MqttConnectOptions()
        // Forces protocol level 3.1 rather than letting the client negotiate.
        options.mqttVersion = MqttConnectOptions.MQTT_VERSION_3_1
        options.setUserName("YOUR_MQTT_USERNAME")
        options.setPassword("YOUR_MQTT_PASSWORD".toCharArray())
        // A new random client id is generated on each onCreate, so the broker sees each activity
        // instance as a new client.
        client = MqttAndroidClient(this, Config.MQTT_BROKER, MqttClient.generateClientId())
        try {
            // connect is asynchronous; all later setup runs inside onSuccess, so nothing is
            // subscribed if the connection fails.
            client!!.connect(options).setActionCallback(object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    isConnected = true
                    removeProgress()
                    Toast.makeText(applicationContext, "Connection successful", Toast.LENGTH_SHORT).show()
                    // This anonymous callback is the one passed to setCallback, so incoming
                    // messages reach it rather than the activity's own overrides.
                    client!!.setCallback(object : MqttCallback {
                        override fun connectionLost(cause: Throwable) {
                            Log.d(ContentValues.TAG, "The Connection was lost.")
                        }

                        override fun messageArrived(topic: String, message: MqttMessage) {
                            Log.d(ContentValues.TAG, "Incoming message from " + topic + ": " + message.toString())
                            if (topic.contains("set_switch")) {
                                removeProgress()
                                // Both branches store the message and refresh the grid when the
                                // topic contains deviceMac: if messageLast is null the inequality
                                // check passes because message is non-null.
                                if (messageLast != null) {
                                    messageLast = message
                                    if (topic.contains(deviceMac)) {
                                        jsonSwitch = JSONObject(message.toString())
                                        deviceStatusModel?.jsonSwitch = jsonSwitch
                                        switchesGridAdapter?.notifyDataSetChanged()
                                    }
                                } else {
                                    if (messageLast != message) {
                                        messageLast = message
                                        if (topic.contains(deviceMac)) {
                                            jsonSwitch = JSONObject(message.toString())
                                            deviceStatusModel?.jsonSwitch = jsonSwitch
                                            switchesGridAdapter?.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }

                            // Every message, set_switch ones included, is also checked for sensor
                            // keys; only keys present update their views. E.g. {"temperature":24}
                            // sets temptxt to "24 °C" and leaves the others as they were.
                            val json = JSONObject(message.toString())
                            if (json.has("temperature")) {
                                val temperature = json.get("temperature")
                                findViewById<CustomTextViewRegular>(R.id.temptxt).setText(temperature.toString() + " °C")
                            }
                            if (json.has("humidity")) {
                                val humidity = json.get("humidity")
                                findViewById<CustomTextViewRegular>(R.id.humiditytxt).setText(humidity.toString() + " %")
                            }
                            if (json.has("light")) {
                                val light = json.get("light")
                                findViewById<CustomTextViewRegular>(R.id.lighttxt).setText(light.toString())
                            }
                            if (json.has("moisture")) {
                                val moisture = json.get("moisture")
                                findViewById<CustomTextViewRegular>(R.id.moisturetxt).setText(moisture.toString())
                            }
                            if (json.has("ph")) {
                                val ph = json.get("ph")
                                findViewById<CustomTextViewRegular>(R.id.phtxt).setText(ph.toString())
                            }
                            if (json.has("rain")) {
                                val rain = json.get("rain")
                                findViewById<CustomTextViewRegular>(R.id.raintxt).setText(rain.toString())
                            }
                        }

                        override fun deliveryComplete(token: IMqttDeliveryToken) {}
                    })

                    try {
                        val topic = "bqt/sensorData"
                        // The QoS array pairs with the topic array by index, so both subscriptions
                        // use QoS 1.
                        client!!.subscribe(arrayOf("bqt/set_switch/02:00:00:00:00:01", topic), intArrayOf(1, 1)).setActionCallback(object : IMqttActionListener {
                            override fun onSuccess(iMqttToken: IMqttToken) {
                                // The toast names only the sensor topic, though both subscriptions
                                // share this one token.
                                Toast.makeText(applicationContext, "Successfully subscribed to: $topic", Toast.LENGTH_SHORT).show()
                            }

                            override fun onFailure(iMqttToken: IMqttToken, throwable: Throwable) {
                                Toast.makeText(applicationContext, "Couldn't subscribe to: $topic", Toast.LENGTH_LONG).show()
                            }
                        })
                    } catch (e: MqttException) {
                        e.printStackTrace()
                    } catch (ex: NullPointerException) {
                        ex.printStackTrace()
                    }

                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    removeProgress()
                    Toast.makeText(applicationContext, "Connection failed", Toast.LENGTH_SHORT).show()
                }
            })
        } catch (e: MqttException) {
            e.printStackTrace()
        }
    }

    /**
     * Toggles one switch locally and publishes the whole state object; the grid is refreshed only
     * when the device echoes it back on set_switch.
     */
    fun switchOn(pos: Int) {
        Utility.sharedInstance.showProgressDialog(this)
        try {
            // Positions are zero-based, so pos 2 maps to key "D3".
            val str = "D" + (pos + 1)
            // Any value other than "1" counts as off and becomes "1".
            if (deviceStatusModel!!.jsonSwitch.getString(str) == "1") {
                deviceStatusModel!!.jsonSwitch.put(str, "0")
            } else {
                deviceStatusModel!!.jsonSwitch.put(str, "1")
            }
            // All keys are sent, not only the toggled one, so the payload reflects the last
            // received state plus this change.
            val t = deviceStatusModel!!.jsonSwitch.toString()
            var message = MqttMessage()
            message.payload = t.toByteArray()
            client!!.publish("bqt/device_status/02:00:00:00:00:01", message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Accessed with ?. in the MQTT callback, so messages arriving while it is null update the
     * model without a refresh.
     */
    var switchesGridAdapter: SwitchesGridAdapter? = null
    fun removeProgress() {
        Utility.sharedInstance.dismissProgressDialog()
    }

    override fun onDestroy() {
        // Disconnect only when connected; unregisterResources then releases the client's binding
        // to the Paho service before the activity goes.
        if (client?.isConnected == true) client?.disconnect()
        client?.unregisterResources()
        super.onDestroy()
    }
}
