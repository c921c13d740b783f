/*
 * Shows live sensor readings by connecting to an MQTT broker and listening on one topic. onCreate
 * wires the back button and then starts the connection. Only when the connect token succeeds does
 * the code install the message handler and subscribe to bqt/sensorData at QoS 1, so the handler is
 * in place before any subscribed message can arrive. Each incoming payload is parsed as a JSON
 * object, and each known key updates its own text view, while absent keys leave their views
 * unchanged. onDestroy disconnects and releases the client that callMqTT stored in the shared
 * client field.
 */
package com.lanneTia.front_end_layer.activity

import android.content.ContentValues
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.lanneTia.R
import com.lanneTia.front_end_layer.view.widgets.textview.CustomTextViewRegular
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

class WeatherActivity : AppCompatActivity() {
    var mqttCallback: MqttCallback? = null
    private var isOn = false
    /**
     * Created in callMqTT and read by the connect callbacks and by onDestroy. It is null until
     * callMqTT runs.
     */
    var client: MqttAndroidClient? = null
    /**
     * Becomes true only in the connect success callback.
     */
    var isConnected: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weather)

        initView()
        onclick()
        // Runs after setContentView because the message handler later looks up its text views by
        // id in this layout.
        callMqTT()
    }

    fun initView() {
    }

    override fun onDestroy() {
        // Disconnects only an open connection, but unregisterResources runs in every case so the
        // client's Android service resources are released before the activity goes away.
        if (client?.isConnected == true) client?.disconnect()
        client?.unregisterResources()
        super.onDestroy()
    }

    fun onclick() {

        val imgBack: ImageView = findViewById(R.id.imgBack)
        imgBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    //create connection
    fun callMqTT() {
        val options = MqttConnectOptions()
        // Pins the protocol to MQTT 3.1 instead of leaving the version choice to the library.
        options.mqttVersion = MqttConnectOptions.MQTT_VERSION_3_1

        //Set username and passwords for the MQTT client
        options.userName = "YOUR_MQTT_USERNAME"
        val pass = "YOUR_MQTT_PASSWORD"
        // MqttConnectOptions takes the password as a char array.
        options.password = pass.toCharArray()
        //Instantiate MQTT client
        client = MqttAndroidClient(
            this,
            Config.MQTT_BROKER,
            MqttClient.generateClientId()
        )
        // generateClientId gives a new id on each call, so every run of callMqTT registers with
        // the broker as a fresh client. connect returns at once, and success or failure is
        // reported later through the token's action callback.
        try {
            //connect MQTT client
            val token = client!!.connect(options)
            // The rest of the setup lives in onSuccess, so nothing is subscribed before the broker
            // accepts the connection.
            token.actionCallback = object :
                IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    //Mark MQTT client as connected
                    isConnected = true
                    Toast.makeText(applicationContext, "Connection successful", Toast.LENGTH_SHORT)
                        .show()

                    //we need to implement what happens when the app receives certain messages on our subscribed topics
                    client!!.setCallback(object : MqttCallback {
                        // Only logs the loss; nothing here reconnects or resubscribes.
                        override fun connectionLost(cause: Throwable) {
                            Log.d(ContentValues.TAG, "The Connection was lost.")
                        }

                        override fun messageArrived(topic: String, message: MqttMessage) {
                            Log.d(ContentValues.TAG, "Incoming message from $topic: $message")
                            // MqttMessage.toString gives the payload as text. A payload that is
                            // not a JSON object makes this constructor throw JSONException.
                            var jsonObject = JSONObject(message.toString())

                            // Each key is checked on its own. For example, the payload
                            // {"temperature": 24.5, "humidity": 60} sets temptxt to "24.5 °C" and
                            // humiditytxt to "60 %" and leaves the other four views as they were.
                            if (jsonObject.has("temperature")) {
                                val temperature = jsonObject.get("temperature")
                                val tvTemperature: CustomTextViewRegular =
                                    findViewById(R.id.temptxt)
                                tvTemperature.setText("$temperature" + " °C")
                            }
                            if (jsonObject.has("humidity")) {
                                val humidity = jsonObject.get("humidity")
                                val tvHumidity: CustomTextViewRegular =
                                    findViewById(R.id.humiditytxt)
                                tvHumidity.setText("$humidity" + " %")
                            }
                            // light, moisture, ph and rain are shown as raw values with no unit;
                            // appending the empty string does not change the text.
                            if (jsonObject.has("light")) {
                                val light = jsonObject.get("light")
                                val tvLight: CustomTextViewRegular =
                                    findViewById(R.id.lighttxt)
                                tvLight.setText(light.toString() + "")
                            }
                            if (jsonObject.has("moisture")) {
                                val moisture = jsonObject.get("moisture")
                                val tvMoisture: CustomTextViewRegular =
                                    findViewById(R.id.moisturetxt)
                                tvMoisture.setText(moisture.toString() + "")
                            }
                            if (jsonObject.has("ph")) {
                                val ph = jsonObject.get("ph")
                                val tvPH: CustomTextViewRegular =
                                    findViewById(R.id.phtxt)
                                tvPH.setText(ph.toString() + "")
                            }
                            if (jsonObject.has("rain")) {
                                val rain = jsonObject.get("rain")
                                val tvRain: CustomTextViewRegular =
                                    findViewById(R.id.raintxt)
                                tvRain.setText(rain.toString() + "")
                            }
                        }

                        override fun deliveryComplete(token: IMqttDeliveryToken) {
                        }
                    })

                    //once connection is acheived, MQTT client subscribe to your topics
                    try {
                        // Subscribes at QoS 1, so the broker delivers each message at least once
                        // and a reading may arrive twice. A repeated reading just rewrites the
                        // same text.
                        val subToken = client!!.subscribe(
                            "bqt/sensorData",
                            1
                        )
                        //Set callbacks for different scenarios
                        subToken.actionCallback = object : IMqttActionListener {
                            // Copy of the subscribed topic, used only in the toasts. It has to
                            // change together with the subscribe call above.
                            private val topic = "bqt/sensorData"

                            override fun onSuccess(asyncActionToken: IMqttToken) {
                                Toast.makeText(
                                    applicationContext,
                                    "Successfully subscribed to: $topic",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            override fun onFailure(
                                asyncActionToken: IMqttToken,
                                exception: Throwable
                            ) {
                                Toast.makeText(
                                    applicationContext,
                                    "Couldn't subscribe to: $topic", Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    } catch (e: MqttException) {
                        // Subscription errors are only printed, and the connection stays open
                        // without a subscription.
                        e.printStackTrace()
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                }

                // No retry is made, and the views keep whatever text they already had.
                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    Toast.makeText(applicationContext, "Connection failed", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } catch (e: MqttException) {
            // Thrown if connect cannot even start, in which case neither callback runs.
            e.printStackTrace()
        }
    }
}
