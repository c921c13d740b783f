/*
 * Handles the outcome of an MQTT connect attempt made for a CraeteFromHomeTimerActivity. On
 * success it marks the activity connected, dismisses the progress dialog, installs a message
 * handler on the activity's client and subscribes at QoS 1 to the get_schedule topic of the device
 * at the activity's POS index. The handler updates switch state in the shared device list,
 * finishes the activity once the expected schedule reply arrives, and shows any sensor values a
 * payload carries. The activity must have client and POS set before onSuccess runs. On failure the
 * listener only dismisses the dialog and shows a toast.
 */
package com.lanneTia.front_end_layer.view.fragment

import android.content.ContentValues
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

internal class CraeteFromHomeTimerConnectListener(private val activity: CraeteFromHomeTimerActivity?) :
    IMqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken) {
        //Mark MQTT client as connected
        activity!!.isConnected = true
        Toast.makeText(MyApplication.applicationContext, "Connection successful", Toast.LENGTH_SHORT)
            .show()
        // Closes the progress dialog shown while connecting. onFailure does the same, so the
        // dialog is closed on either outcome.
        Utility.sharedInstance.dismissProgressDialog()

        //we need to implement what happens when the app receives certain messages on our subscribed topics
        activity.client!!.setCallback(object : MqttCallback {
            override fun connectionLost(cause: Throwable) {
                Log.d(ContentValues.TAG, "The Connection was lost.")
            }

            override fun messageArrived(topic: String, message: MqttMessage) {
                Log.d(ContentValues.TAG, "Incoming message from $topic: $message")
                // Topics are matched by substring, so any topic containing set_switch takes this
                // branch. The message still goes on to the sensor parsing below.
                if (topic.contains("set_switch")) {
                    activity.jsonSwitch =
                        JSONObject(message.toString())
                    val count =
                        MyApplication.devieceListMaster.size
                    // Each device whose trimmed macAddress occurs in the topic gets the parsed
                    // switch state and is marked online with "1". For example, topic
                    // bqt/set_switch/ab12 matches a device whose macAddress is " ab12". The
                    // payload is reparsed on each pass, so matching devices get separate
                    // JSONObject instances, and an empty list runs no passes.
                    for (i in 0 until count) {
                        activity.jsonSwitch =
                            JSONObject(message.toString())
                        if (MyApplication.devieceListMaster != null) {
                            if (topic.contains(
                                    MyApplication.devieceListMaster[i].macAddress
                                        .toString().trim())
                            ) {
                                MyApplication.devieceListMaster[i]
                                    .jsonSwitch = activity.jsonSwitch
                                MyApplication.devieceListMaster[i].isOnline =
                                    "1"
                            }
                        }
                    }
                }

                if (topic.contains("get_schedule")) {
                    activity.jsonSwitch =
                        JSONObject(message.toString())
                    activity.jsonSwitch =
                        JSONObject(message.toString())

                    if (MyApplication.devieceListMaster != null) {
                        if (topic.contains(
                                MyApplication.devieceListMaster[activity.POS!!]
                                    .macAddress.toString().trim())
                        ) {
                            // The reply must equal expectedOFFtimer character for character, so a
                            // payload with different spacing or key order does not close the
                            // screen. On a match the dialog is dismissed and the activity is
                            // finished.
                            if (activity.expectedOFFtimer == message.toString()) {
                                Utility.sharedInstance.dismissProgressDialog()
                                activity.finish()
                            }
                        }
                    }
                }

                // Every message is parsed again here, whatever its topic, and a payload that is
                // not JSON throws JSONException from this constructor. For example, {"ph": 6.8}
                // sets phtxt to "6.8" and leaves the other views unchanged.
                var jsonObject = JSONObject(message.toString())

                if (jsonObject.has("temperature")) {
                    val temperature = jsonObject.get("temperature")
                    val tvTemperature: CustomTextViewRegular =
                        activity.findViewById(R.id.temptxt)
                    tvTemperature.setText("$temperature" + " °C")
                }
                if (jsonObject.has("humidity")) {
                    val humidity = jsonObject.get("humidity")
                    val tvHumidity: CustomTextViewRegular =
                        activity.findViewById(R.id.humiditytxt)
                    tvHumidity.setText("$humidity" + " %")
                }
                if (jsonObject.has("light")) {
                    val light = jsonObject.get("light")
                    val tvLight: CustomTextViewRegular =
                        activity.findViewById(R.id.lighttxt)
                    tvLight.setText(light.toString() + "")
                }
                if (jsonObject.has("moisture")) {
                    val moisture = jsonObject.get("moisture")
                    val tvMoisture: CustomTextViewRegular =
                        activity.findViewById(R.id.moisturetxt)
                    tvMoisture.setText(moisture.toString() + "")
                }
                if (jsonObject.has("ph")) {
                    val ph = jsonObject.get("ph")
                    val tvPH: CustomTextViewRegular =
                        activity.findViewById(R.id.phtxt)
                    tvPH.setText(ph.toString() + "")
                }
                if (jsonObject.has("rain")) {
                    val rain = jsonObject.get("rain")
                    val tvRain: CustomTextViewRegular =
                        activity.findViewById(R.id.raintxt)
                    tvRain.setText(rain.toString() + "")
                }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken) {
            }
        })

        // Built from the device at POS. For example, a trimmed macAddress ab12 gives
        // bqt/get_schedule/ab12. POS must be a valid index into devieceListMaster, or this line
        // throws.
        val topic = "bqt/get_schedule/" + MyApplication.devieceListMaster[activity.POS!!].macAddress
            .toString().trim()
        //once connection is acheived, MQTT client subscribe to your topics
        try {
            // The handler above is installed first, so replies that arrive right after subscribing
            // are processed.
            val subToken = activity.client!!.subscribe(topic, 1)
            //Set callbacks for different scenarios
            subToken.actionCallback = object : IMqttActionListener {
                // Success needs no feedback; only a failure is shown to the user.
                override fun onSuccess(asyncActionToken: IMqttToken) {
                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    Toast.makeText(MyApplication.applicationContext, "Couldn't subscribe to: $topic", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: MqttException) {
            // Subscribe errors, including a null client hit by the !!, are only printed, and the
            // connection stays up without this subscription.
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Only closes the progress dialog and reports the failure. isConnected is left unchanged and
     * no retry is made.
     */
    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
        Utility.sharedInstance.dismissProgressDialog()
        Toast.makeText(MyApplication.applicationContext, "Connection failed", Toast.LENGTH_SHORT)
            .show()
    }
}
