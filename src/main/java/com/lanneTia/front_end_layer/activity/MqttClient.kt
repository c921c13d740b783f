/*
 * Wraps a Paho Android MQTT client bound to one fixed broker, so activities can connect,
 * subscribe, publish and shut down through one object. The underlying client is built lazily on
 * first access and reused by every method after that. connect installs a callback that subscribes
 * the given topics each time a connection completes and passes every incoming message to the
 * caller's lambda. close releases the client, so it should be the last call.
 */
package com.lanneTia.front_end_layer.activity

import android.content.Context
import android.util.Log
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

class MqttClient(private val context: Context) {
    companion object {
        const val TAG = "MqttClient"
    }

    /**
     * Built on first access with a randomly generated client id, so each MqttClient instance
     * presents its own id to the broker.
     */
    val client: MqttAndroidClient by lazy {
        val clientId = org.eclipse.paho.client.mqttv3.MqttClient.generateClientId()
        MqttAndroidClient(context, "tcp://iot.eclipse.org:1883", clientId)
    }

    /**
     * A null topics array subscribes to nothing, and a null callback leaves incoming messages only
     * logged. An MqttException here is printed and not rethrown, so the caller gets no failure
     * signal.
     */
    fun connect(topics : Array<String>? = null, messageCallBack : ((String, MqttMessage) -> Unit)? = null) {
        try {
            client.connect()
            client.setCallback(object : MqttCallbackExtended {
                override fun connectComplete(reconnect: Boolean, serverURI: String) {
                    // Runs on every completed connection, reconnects included, so the topics are
                    // subscribed again each time.
                    topics?.forEach { subscribeTopic(it) }
                    Log.d(TAG, "Connected to: $serverURI")
                }

                override fun connectionLost(cause: Throwable) {
                    Log.d(TAG, "The Connection was lost.")
                }

                override fun messageArrived(topic: String, message: MqttMessage) {
                    Log.d(TAG, "Incoming message from " + topic + ": " + message.toString())
                    messageCallBack?.invoke(topic, message)
                }

                override fun deliveryComplete(token: IMqttDeliveryToken) {}
            })
        } catch (e: MqttException) {
            e.printStackTrace()
        }
    }

    fun publishMessage(topic: String, msg: String) {
        try {
            val message = MqttMessage()
            message.payload = msg.toByteArray()
            // Sends the raw bytes at QoS 0 with the retained flag set, so the broker keeps this as
            // the last message on the topic for later subscribers.
            client.publish(topic , message.payload, 0, true)
            Log.d(TAG, "$msg published to $topic")
        } catch (e: MqttException) {
            Log.d(TAG, "Error Publishing to $topic: " + e.message)
            e.printStackTrace()
        }
    }

    @Throws(MqttException::class)
    fun subscribeTopic(topic: String, qos : Int = 0) {
        // The subscribe result arrives asynchronously through this listener, which only logs it.
        client.subscribe(topic, qos).actionCallback = object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                Log.d(TAG, "Subscribed to $topic")
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                Log.d(TAG, "Failed to subscribe to $topic")
                exception?.printStackTrace()
            }
        }
    }

    fun close() {
        client.unregisterResources()
        client.close()
    }
}
