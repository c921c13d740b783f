/*
 * Stand-in for the switch boards and sensors on MQTT. Each board of the data file (its macAddress and keys
 * D1..D8) publishes its state, retained, on bqt/set_switch/<mac> as {"D1":"0","D2":"1",...}; states sent to it on
 * bqt/device_status/<mac> are applied and the whole state is published again. A payload on
 * bqt/schedule_device/<mac> or bqt/device_offtimer/<mac> is kept and echoed unchanged on bqt/get_schedule/<mac>.
 * Sensor readings (bqt/sensorData, GPS, imea, motor) are published as given through publish(topic, payload).
 */
package com.lanneTia.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Device implements MqttCallback {
    private final Map<String, Map<String, String>> boards = new ConcurrentHashMap<>();
    private final Map<String, String> schedules = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final MqttClient client;

    public Device(String brokerUri, Path dataFile) throws IOException, MqttException {
        for (JsonElement e : JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject().getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            boards.computeIfAbsent(d.get("macAddress").getAsString(), mac -> new LinkedHashMap<>()).put(d.get("key").getAsString(), "0");
        }
        client = new MqttClient(brokerUri, MqttClient.generateClientId(), new MemoryPersistence());
        client.setCallback(this);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        client.connect(options);
        client.subscribe(new String[]{"bqt/device_status/+", "bqt/schedule_device/+", "bqt/device_offtimer/+"}, new int[]{1, 1, 1});
        for (String mac : boards.keySet()) publishState(mac);
    }

    /** Publishes a reading (or any message) as given, not retained. */
    public void publish(String topic, String payload) throws MqttException {
        client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    /** The board's switch states, key to "0" or "1"; null for an unknown board. */
    public Map<String, String> state(String mac) {
        Map<String, String> board = boards.get(mac);
        if (board == null) return null;
        synchronized (board) {
            return new LinkedHashMap<>(board);
        }
    }

    /** The last schedule or off-timer payload the board was given, or null. */
    public String lastSchedule(String mac) {
        return schedules.get(mac);
    }

    public void stop() {
        worker.shutdown();
        try {
            client.disconnect();
            client.close();
        } catch (MqttException ignored) {
        }
    }

    private void publishState(String mac) throws MqttException {
        client.publish("bqt/set_switch/" + mac, new Gson().toJson(state(mac)).getBytes(StandardCharsets.UTF_8), 1, true);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
        worker.execute(() -> handle(topic, payload));
    }

    private void handle(String topic, String payload) {
        String[] part = topic.split("/", 3);
        if (part.length < 3) return;
        String mac = part[2];
        try {
            if (part[1].equals("device_status")) {
                Map<String, String> board = boards.get(mac);
                if (board == null) return; // a reading such as a GPS fix, not a board
                JsonObject states = JsonParser.parseString(payload).getAsJsonObject();
                synchronized (board) {
                    for (Map.Entry<String, JsonElement> e : states.entrySet())
                        if (board.containsKey(e.getKey()) && e.getValue().isJsonPrimitive()) board.put(e.getKey(), e.getValue().getAsString());
                }
                publishState(mac);
            } else {
                schedules.put(mac, payload);
                client.publish("bqt/get_schedule/" + mac, payload.getBytes(StandardCharsets.UTF_8), 1, false);
            }
        } catch (RuntimeException | MqttException e) {
            System.err.println("device: cannot handle " + topic + " " + payload + ": " + e);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        System.err.println("device: connection lost: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
