/*
 * Handles the outcome of an MQTT connect made for a CreateFromScheduleActivity. On success it
 * marks the activity connected and installs a message callback on the activity's client. It then
 * subscribes at QoS 1 to bqt/get_schedule/<MAC>, where the MAC is that of the device at
 * activity.POS in MyApplication.devieceListMaster. The callback does three things: set_switch
 * messages update the listed devices whose MAC appears in the topic, a get_schedule message equal
 * to activity.expectedSchedule closes the activity, and any message carrying sensor keys fills the
 * reading views. The activity's client must be set and POS must index the list before success
 * arrives.
 */
package com.lanneTia.front_end_layer.activity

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

class CreateFromScheduleConnectListener(val activity: CreateFromScheduleActivity) : IMqttActionListener {

    override fun onSuccess(asyncActionToken: IMqttToken) {
        activity.isConnected = true
        Toast.makeText(
            MyApplication.applicationContext,
            "Connection successful",
            Toast.LENGTH_SHORT
        ).show()
        // The first of two dismissals; the subscribe callback below dismisses the dialog again.
        Utility.getSharedInstance().dismissProgressDialog()
        // Installed before subscribing, so messages delivered once the subscription is active
        // reach this handler.
        activity.client!!.setCallback(object : MqttCallback {

            override fun connectionLost(cause: Throwable) {
                Log.d(TAG, "The Connection was lost.")
            }

            override fun messageArrived(topic: String, message: MqttMessage) {
                Log.d(TAG, "Incoming message from $topic: " + message.toString())
                // Topics are matched by substring. For example, "bqt/set_switch/AA:BB" matches a
                // device whose trimmed MAC is "AA:BB".
                if(topic.contains("set_switch")) {
                    // A payload that is not a JSON object throws here, before any device is
                    // updated.
                    activity.jsonSwitch = JSONObject(message.toString())
                    // Every device whose MAC occurs in the topic gets the same state, so several
                    // switches on one board are all updated by one message.
                    for (i in MyApplication.devieceListMaster.indices) {
                        activity.jsonSwitch = JSONObject(message.toString())
                        if (MyApplication.devieceListMaster != null) {
                            if (topic.contains(
                                    MyApplication.devieceListMaster[i].macAddress.toString().trim()
                                )
                            ) {
                                MyApplication.devieceListMaster[i].jsonSwitch = activity.jsonSwitch
                                // Marks the device online as "1" because its board has just
                                // reported.
                                MyApplication.devieceListMaster[i].setIsOnline("1")
                            }
                        }
                    }
                }

                // Only the device at activity.POS is checked. A schedule for any other MAC leaves
                // the activity open.
                if(topic.contains("get_schedule")) {
                    activity.jsonSwitch = JSONObject(message.toString())
                    activity.jsonSwitch = JSONObject(message.toString())

                    if (MyApplication.devieceListMaster != null) {
                        if (topic.contains(
                                MyApplication.devieceListMaster[activity.POS].macAddress.toString().trim()
                            )
                        ) {
                            // An exact string comparison, so a reply that differs only in spacing
                            // or key order from expectedSchedule does not close the screen.
                            if (activity.expectedSchedule.equals(message.toString()))
                            {
                                Utility.getSharedInstance().dismissProgressDialog()
                                activity.finish()
                            }
                        }
                    }
                }

                // Runs for every message, whatever its topic. A payload with none of the sensor
                // keys changes no text.
                var json = JSONObject(message.toString())

                if(json.has("temperature")){
                    val temperatureObj = json.get("temperature")
                    activity.findViewById<CustomTextViewRegular>(R.id.temptxt).text = "$temperatureObj lin \u00b0C"
                }
                if(json.has("humidity")){
                    val humidityObj = json.get("humidity")
                    // For example, a humidity of 60 shows as "60 %".
                    activity.findViewById<CustomTextViewRegular>(R.id.humiditytxt).text = "$humidityObj %"
                }

                if(json.has("light")){
                    val lightObj = json.get("light")
                    // The light, moisture, ph and rain values are shown as they arrive, with no
                    // unit added.
                    activity.findViewById<CustomTextViewRegular>(R.id.lighttxt).text = "$lightObj"
                }
                if(json.has("moisture")){
                    val moisturObj = json.get("moisture")
                    activity.findViewById<CustomTextViewRegular>(R.id.moisturetxt).text = "$moisturObj"
                }
                if(json.has("ph")){
                    val phObj = json.get("ph")
                    activity.findViewById<CustomTextViewRegular>(R.id.phtxt).text = "$phObj"
                }
                if(json.has("rain")){
                    val rainObj = json.get("rain")
                    activity.findViewById<CustomTextViewRegular>(R.id.raintxt).text = "$rainObj"
                }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken) {

            }
        })

        // The subscription follows the single device chosen by POS, not the whole list.
        val macAddress = MyApplication.devieceListMaster[activity.POS].macAddress.toString().trim()

        var topic_subscribe = "bqt/get_schedule/" + macAddress
        try {
            // QoS 1. Success dismisses the progress dialog; failure shows a toast that names the
            // topic.
            activity.client!!.subscribe(topic_subscribe, 1).setActionCallback(object : IMqttActionListener {

                override fun onSuccess(asyncActionToken: IMqttToken) {
                    Utility.getSharedInstance().dismissProgressDialog()
                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    Toast.makeText(MyApplication.applicationContext, "Couldn't subscribe to: $topic_subscribe", Toast.LENGTH_SHORT).show()
                }
            })
        } catch (ex: MqttException) {
            // Subscribe errors are only printed; the user sees no message.
            ex.printStackTrace()
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        }

    }

    /**
     * On failure, only the dialog and a toast respond; activity.isConnected is left as it was.
     */
    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
        Utility.getSharedInstance().dismissProgressDialog()
        Toast.makeText(
            MyApplication.applicationContext,
            "Connection failed",
            Toast.LENGTH_SHORT
        ).show()
    }
}
