/*
 * Handles the outcome of a Fragmentswitches MQTT connect. On success it marks the fragment
 * connected and installs a message callback. It then subscribes at QoS 1 to bqt/set_switch/<MAC>
 * for the MACs in MyApplication.devieceListMaster, and then to bqt/sensorData. A set_switch
 * message updates each listed device whose MAC appears in the topic and refreshes
 * switchesGridAdapter. Any message carrying sensor keys fills the fragment's reading views. A lost
 * connection shows a toast and calls fragment.callMqTT. The fragment's client must be set before
 * success arrives.
 */
package com.lanneTia.front_end_layer.view.fragment

import android.content.ContentValues.TAG
import android.util.Log
import android.widget.Toast
import com.lanneTia.R
import com.lanneTia.front_end_layer.view.widgets.textview.CustomTextViewRegular
import com.lanneTia.intigration_layer.uitlity.MyApplication
import com.lanneTia.intigration_layer.uitlity.Utility
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.json.JSONObject

class FragmentswitchesConnectListener(private val fragment: Fragmentswitches) : IMqttActionListener {


    override fun onSuccess(asyncActionToken: IMqttToken) {

        // Set before anything else here, so the fragment counts as connected even if a later step
        // throws.
        this.fragment.isConnected = true
        Utility.getSharedInstance().dismissProgressDialog()
        Toast.makeText(MyApplication.applicationContext,
                "Connection successful",
                Toast.LENGTH_SHORT).show()
        fragment.client!!.setCallback(object : MqttCallback {

            override fun connectionLost(cause: Throwable) {

                Log.d(TAG, "The Connection was lost.")
                Toast.makeText(MyApplication.applicationContext,
                        "The Connection was lost..reconnecting",
                        Toast.LENGTH_SHORT).show()
                // Reconnecting is left entirely to the fragment.
                fragment.callMqTT()
            }

            override fun messageArrived(topic: String, message: MqttMessage) {
                Log.d(TAG, "Incoming message from " + topic + ": " + message.toString())
                // Topics are matched by substring against each device's trimmed MAC.
                if (topic.contains("set_switch")) {

                    fragment.jsonSwitch = JSONObject(message.toString())
                    // All switches of one board share a MAC, so one message updates each of them.
                    for (i in 0 until MyApplication.devieceListMaster.size) {
                        fragment.jsonSwitch = JSONObject(message.toString())
                        if (MyApplication.devieceListMaster != null) {
                            if (topic.contains(MyApplication.devieceListMaster[i].macAddress.toString().trim().toString())) {
                                MyApplication.devieceListMaster[i].jsonSwitch = fragment.jsonSwitch
                                MyApplication.devieceListMaster[i].setIsOnline("1")
                            }
                        }
                    }
                    // The grid is refreshed once per set_switch message, after every matching
                    // device is updated.
                    fragment.switchesGridAdapter!!.notifyDataSetChanged()
                }
                // Parsed again for every topic; a payload that is not a JSON object throws here.
                val messageObject = JSONObject(message.toString())
                if (messageObject.has("temperature")) {
                    val temp = messageObject.get("temperature")
                    // Needs the fragment's view to exist. For example, a temperature of 24.5 shows
                    // as "24.5 °C".
                    fragment.view!!.findViewById<CustomTextViewRegular>(R.id.temptxt).setText(temp.toString() + " °C")
                }
                if (messageObject.has("humidity")) {
                    val hum = messageObject.get("humidity")
                    // For example, a humidity of 60 shows as "60 %".
                    fragment.view!!.findViewById<CustomTextViewRegular>(R.id.humiditytxt).setText(hum.toString() + " %")
                }
                if (messageObject.has("light")) {
                    val light = messageObject.get("light")
                    fragment.view!!.findViewById<CustomTextViewRegular>(R.id.lighttxt).setText(light.toString())
                }
                if (messageObject.has("moisture")) {
                    val moisture = messageObject.get("moisture")
                    fragment.view!!.findViewById<CustomTextViewRegular>(R.id.moisturetxt).setText(moisture.toString())
                }
                if (messageObject.has("ph")) {
                    val ph = messageObject.get("ph")
                    fragment.view!!.findViewById<CustomTextViewRegular>(R.id.phtxt).setText(ph.toString())
                }
                if (messageObject.has("rain")) {
                    val rain = messageObject.get("rain")
                    fragment.view!!.findViewById<CustomTextViewRegular>(R.id.raintxt).setText(rain.toString())
                }


            }

            override fun deliveryComplete(token: IMqttDeliveryToken) {
            }
        })

        // The first device always subscribes unless its MAC is the string "last". With MACs A, A,
        // B, A in that order, the loop subscribes to A, then B, then A again.
        var macAddress = "last"
        val qos = 1
        // Subscribe once per run of consecutive devices sharing a MAC address
        for (i in 0 until MyApplication.devieceListMaster.size) {

            if (macAddress != MyApplication.devieceListMaster[i].macAddress.toString().trim().toString()) {
                macAddress = MyApplication.devieceListMaster[i].macAddress.toString().trim().toString()
                try {
                    val switchData = "bqt/set_switch/$macAddress"
                    // QoS 1. A null client makes the !! below throw, and the catch prints that
                    // error.
                    val subToken = fragment.client?.subscribe(switchData, qos)
                    subToken!!.setActionCallback(object : IMqttActionListener {

                        private val topic = "bqt/sensorData"

                        override fun onSuccess(asyncActionToken: IMqttToken) {
                            Toast.makeText(MyApplication.applicationContext, "Successfully subscribed to: " + topic, Toast.LENGTH_SHORT).show()
                        }

                        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable?) {
                            Toast.makeText(MyApplication.applicationContext, "Couldn't subscribe to: " + topic, Toast.LENGTH_LONG).show()
                        }

                    })
                } catch (e: MqttException) {
                    // Subscribe errors are only printed, and the loop goes on to the next device.
                    e.printStackTrace()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }
        // the readings that messageArrived shows on temptxt..raintxt, through the client that connected
        asyncActionToken.client.subscribe("bqt/sensorData", qos)

    }

    /**
     * On failure, only the progress dialog and a toast respond; isConnected is left as it was.
     */
    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
        Utility.getSharedInstance().dismissProgressDialog()
        Toast.makeText(MyApplication.applicationContext,
                "Connection failed",
                Toast.LENGTH_SHORT).show()
    }

}
