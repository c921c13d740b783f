/*
 * Shows a device's reported position on a Google map and its sensor readings in text views, both
 * fed by an MQTT broker. onCreate connects the MQTT client, asks for the map asynchronously and
 * starts a 7-second timer. Once connected, the client's message callback parses JSON payloads,
 * stores latitude and longitude strings in shared MyApplication fields and writes the other
 * readings straight into views. The timer reads those shared fields and, once onMapReady has
 * stored the map, shows the distance from a fixed origin and moves a marker and the camera there.
 * onDestroy stops the timer, then the client.
 */
package com.lanneTia.front_end_layer.activity

import android.content.ContentValues.TAG
import android.os.Bundle
import android.widget.Toast
import android.util.Log
import com.lanneTia.R
import com.lanneTia.front_end_layer.view.adapter.SwitchesGridAdapter
import com.lanneTia.front_end_layer.view.widgets.textview.CustomTextViewRegular
import com.lanneTia.intigration_layer.model.request_model.DeviceStatusModel
import com.lanneTia.intigration_layer.uitlity.DistanceCalculator
import com.lanneTia.intigration_layer.uitlity.MyApplication
import com.lanneTia.wraper_layer.retrofit.Config
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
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
import android.support.v7.app.AppCompatActivity

class MapsActivity : AppCompatActivity(), OnMapReadyCallback ,MqttCallback{
    var switchesGridAdapter: SwitchesGridAdapter? = null
    private lateinit var mMap: GoogleMap
    private var isMapready: Boolean? = null

    var deviceStatusModel: DeviceStatusModel? = null
    var deviceMac: String = "00:00:5E:00:53:01"
    lateinit var jsonSwitch: JSONObject
    private var isOn: Boolean = false

    /**
     * Created in callMqTT; onDestroy uses safe calls, so teardown still runs if setup never got
     * this far.
     */
    var client: MqttAndroidClient? = null
    /**
     * Set true only on connect success; the lost-connection handler below only logs, so nothing
     * here resets it.
     */
    var isConnected: Boolean = false
    var messageLast: MqttMessage? = null
    private var timer: Timer? = null

    override fun messageArrived(topic: String?, message: MqttMessage?) {
        TODO("not implemented")
    }

    override fun connectionLost(cause: Throwable?) {
        TODO("not implemented")
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {
        TODO("not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)
        // The MQTT connection and the map load run independently, so position messages can arrive
        // before the map exists; the timer's guard covers that gap.
        callMqTT()

        var mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // Every 7 seconds, show the latest reported position on the map
        timer = fixedRateTimer(name = "timer", daemon = false, initialDelay = 0L, period = 7000L) {

            // The timer body runs on a background thread, but map calls and Toasts must run on the
            // UI thread.
            runOnUiThread() {

                // With an initial delay of 0 the first tick usually comes before onMapReady, and
                // reading the lateinit map then would throw UninitializedPropertyAccessException.
                if (MyApplication.LatitudeC != null && MyApplication.longitudeC != null && ::mMap.isInitialized) {

                    val origin = LatLng(18.5204, 73.8567)
                    val myPosition = LatLng(MyApplication.LatitudeC!!.toDouble(), MyApplication.longitudeC!!.toDouble())
                    val distanceCalculator = DistanceCalculator()
                    // Distance in meters from the same fixed origin that onMapReady centers on.
                    val distance = distanceCalculator.greatCircleInMeters(origin, myPosition)
                    Toast.makeText(this@MapsActivity.applicationContext, "object is " + distance + " mtr away from origin", Toast.LENGTH_LONG).show()


                    mMap.addMarker(MarkerOptions().position(myPosition).title("Marker in Sydney"))
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(myPosition))
                    // The camera jumps to the point at once, then animates to zoom level 17.
                    val zoom: CameraUpdate =CameraUpdateFactory.zoomTo(17f);
                    mMap.animateCamera(zoom);



                }
            }}
    }

    override fun onDestroy() {
        // Cancelling first stops new ticks from posting map work while the activity is torn down.
        timer?.cancel()
        if (client?.isConnected == true) client?.disconnect()
        // Releases what the Android client registered with its service; this is called even when
        // the client never connected.
        client?.unregisterResources()
        super.onDestroy()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // From here on the timer's isInitialized guard passes.
        mMap = googleMap
        // Add a marker in Sydney and move the camera
        val sydney = LatLng(-34.0, 151.0)
        mMap.addMarker(MarkerOptions().position(sydney).title("Marker in Sydney"))
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney))
        isMapready == true
        // Both markers stay, but the camera ends on the origin because the later moveCamera wins,
        // then zooms to 17.
        val origin = LatLng(18.5204, 73.8567)
        mMap.addMarker(MarkerOptions().position(origin).title("Marker in Sydney"))
        mMap.moveCamera(CameraUpdateFactory.newLatLng(origin))
        val zoom: CameraUpdate =CameraUpdateFactory.zoomTo(17f);
        mMap.animateCamera(zoom);


    }



    fun callMqTT() {
        val options = MqttConnectOptions()
        options.mqttVersion = MqttConnectOptions.MQTT_VERSION_3_1

        options.setUserName("<mqtt-user>")
        options.password = "<mqtt-password>".toCharArray()
        // A fresh random id on each call, so every onCreate connects as a new client.
        val uniqueID = MqttClient.generateClientId()
        client = MqttAndroidClient(this, Config.MQTT_BROKER, uniqueID)

        try {
            // connect returns a token at once; the callback setup and subscriptions wait for this
            // token's onSuccess.
            val token = client!!.connect(options)

            token.actionCallback = object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    isConnected = true
                    Toast.makeText(applicationContext, "Connection successful", Toast.LENGTH_SHORT).show()



                        var topic = "bqt/sensorData"

                            // Registered only after the connection succeeds; this anonymous
                            // object, not the activity's own MqttCallback overrides, is what
                            // handles incoming messages.
                            client!!.setCallback(object : MqttCallback {
                                override fun connectionLost(cause: Throwable) {
                                    Log.d(TAG, "The Connection was lost.")
                                }

                                @Throws(Exception::class)
                                override fun messageArrived(topic: String, message: MqttMessage) {
                                    Log.d(TAG, "Incoming message from $topic: $message")
                                    // A payload that isn't JSON makes the constructor throw
                                    // JSONException out of messageArrived.
                                    var jsonObject:JSONObject = JSONObject(message.toString())
                                  // Both key spellings are accepted, and the later check wins:
                                  // {"latitude":"1","Latitude":"2"} leaves LatitudeC as "2", while
                                  // for longitude the lowercase key is checked last and wins.
                                  if(jsonObject.has("latitude")) {
                                      MyApplication.LatitudeC = jsonObject.getString("latitude")
                                  }

                                    if(jsonObject.has("Latitude")) {
                                        MyApplication.LatitudeC = jsonObject.getString("Latitude")
                                    }

                                    if(jsonObject.has("Longitude")) {
                                        MyApplication.longitudeC = jsonObject.getString("Longitude")
                                    }

                                    if(jsonObject.has("longitude")) {
                                        MyApplication.longitudeC = jsonObject.getString("longitude")
                                    }

                                    // get returns whatever JSON type was sent, and the template
                                    // uses its toString, so 23.5 becomes "23.5 °C".
                                    if(jsonObject.has("temperature")) {
                                        val temperature = jsonObject.get("temperature")
                                        (findViewById(R.id.temptxt) as CustomTextViewRegular).text = "$temperature °C"
                                    }

                                    if(jsonObject.has("humidity")) {
                                        val humidity = jsonObject.get("humidity")
                                        (findViewById(R.id.humiditytxt) as CustomTextViewRegular).text = "$humidity %"
                                    }

                                    // Unlike temperature and humidity, light, moisture, ph and
                                    // rain are shown with no unit appended.
                                    if(jsonObject.has("light")) {
                                        val light = jsonObject.get("light")
                                        val lighttxt: CustomTextViewRegular = findViewById(R.id.lighttxt)
                                        lighttxt.text = light.toString()
                                    }

                                    if(jsonObject.has("moisture")) {
                                        val moisture = jsonObject.get("moisture")
                                        val moisturetxt: CustomTextViewRegular = findViewById(R.id.moisturetxt)
                                        moisturetxt.text = moisture.toString()
                                    }

                                    if(jsonObject.has("ph")) {
                                        val ph = jsonObject.get("ph")
                                        val phtxt: CustomTextViewRegular = findViewById(R.id.phtxt)
                                        phtxt.text = ph.toString()
                                    }

                                    if(jsonObject.has("rain")) {
                                        val rain = jsonObject.get("rain")
                                        val raintxt: CustomTextViewRegular = findViewById(R.id.raintxt)
                                        raintxt.text = rain.toString()
                                    }
                                    }






                                override fun deliveryComplete(token: IMqttDeliveryToken) {


                                }
                            })


                            try {
                                // Two topics are subscribed in one call; the topic and QoS arrays
                                // pair up by index, so both use QoS 1.
                                client!!.subscribe(arrayOf("bqt/device_status/" + "867959033019388", topic), intArrayOf(1, 1))
                                    .actionCallback = object : IMqttActionListener {
                                    override fun onSuccess(asyncActionToken: IMqttToken) {
                                        // One token covers both topics, yet the message names only
                                        // the sensor topic.
                                        Toast.makeText(applicationContext, "Successfully subscribed to: " + topic, Toast.LENGTH_SHORT).show()
                                    }

                                    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                                        Toast.makeText(applicationContext, "Couldn't subscribe to: " + topic, Toast.LENGTH_LONG).show()
                                    }
                                }

                            } catch (e: MqttException) {
                                e.printStackTrace()
                            }
                            catch (e: NullPointerException) {
                                // Catches a null client reached through the non-null assertion.
                                e.printStackTrace()
                            }
                        }



                // Nothing in this code retries after a failed connect.
                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    Toast.makeText(applicationContext, "Connection failed", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: MqttException) {
            // Catches an exception thrown synchronously by connect; client stays assigned but
            // unconnected, so onDestroy skips disconnect.
            e.printStackTrace()
        }

    }







}
