package com.lanneTia;

import static org.junit.Assert.assertTrue;

import com.lanneTia.front_end_layer.activity.MqttClient;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MqttClient's broker is the name written in it, tcp://iot.eclipse.org:1883; the test run's hosts file
 * (src/test/resources/hosts) points that name at 127.0.0.1, where this test starts a broker on 1883.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttClientTest {

    /** Publishes until the message comes back through the callback, as subscribing takes its time. */
    private static boolean handsOn(MqttClient mqtt, String topic, String payload, List<String> got) {
        for (int i = 0; i < 20; i++) {
            mqtt.publishMessage(topic, payload);
            if (Phone.pump(() -> got.contains(topic + " " + payload), 250)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void subscribesOnConnectHandsMessagesOnAndCloses() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "1883");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        Server broker = new Server();
        try {
            broker.startServer(new MemoryConfig(p));
        } catch (RuntimeException portTaken) {
            broker = null; // a broker already serves 1883 here, such as README's stubs: this test's topics are its own
        }
        String topic = "test/" + UUID.randomUUID();
        try {
            Phone.bindMqttService();
            MqttClient mqtt = new MqttClient(RuntimeEnvironment.getApplication());
            List<String> got = new CopyOnWriteArrayList<>();
            mqtt.connect(new String[]{topic}, (on, message) -> {
                got.add(on + " " + message);
                return Unit.INSTANCE;
            });
            assertTrue(Phone.pump(() -> mqtt.getClient().isConnected(), 5000));
            assertTrue(handsOn(mqtt, topic, "{\"ph\":\"7\"}", got));
            mqtt.subscribeTopic(topic + "/motor", 0);
            assertTrue(handsOn(mqtt, topic + "/motor", "{motor:1}", got));
            mqtt.close();
        } finally {
            if (broker != null) {
                broker.stopServer();
            }
        }
    }
}
