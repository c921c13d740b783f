/*
 * An MQTT action listener that ignores both outcomes, for calls whose success or failure needs no
 * reaction.
 */
package com.lanneTia.front_end_layer.view.fragment

import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

class FragmentswitchesSubscribeListener : IMqttActionListener{

    override fun onSuccess(asyncActionToken: IMqttToken) {

    }

    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {

    }
}
