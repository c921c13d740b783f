/*
 * Robolectric tests that open the weather and switches screens against the stubs set up through
 * Phone, then drive them by MQTT messages and clicks. Before each test the stubs are started and
 * the MQTT service is bound, and after each test the sessions are ended. Each test waits for the
 * screen's connection before it publishes or clicks anything. It then checks the texts shown or
 * the board state the stub device keeps. At the end it closes the screen and checks that its MQTT
 * session ends with it.
 */
package com.lanneTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanneTia.front_end_layer.activity.SwitchesActivity;
import com.lanneTia.front_end_layer.activity.WeatherActivity;
import com.lanneTia.stubs.Device;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The weather and switches screens that the home page opens. */
@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest {

    /**
     * The board address under which the switches test reads the stub device's switch states. It
     * also forms the bqt/set_switch/ topic that the board answers on.
     */
    private static final String MAC = "02:00:00:00:00:01";

    @Before
    public void setUp() throws Exception {
        Phone.stubs();
        Phone.bindMqttService();
    }

    @After
    public void tearDown() {
        Phone.endSessions();
    }

    @Test
    public void weatherShowsEachReadingAndBackCloses() throws Exception {
        ActivityController<WeatherActivity> screen = Robolectric.buildActivity(WeatherActivity.class).setup();
        WeatherActivity weather = screen.get();
        // Publishing before the screen is connected could go unseen, so the test first waits, up
        // to the limit of 5000, for the screen to report its connection.
        assertTrue(Phone.pump(weather::isConnected, 5000));
        // the app on another phone has a session of its own
        MqttClient otherPhone = new MqttClient(Phone.stubs().brokerUri(), "1234", new MemoryPersistence());
        otherPhone.connect();
        TextView rain = weather.findViewById(R.id.raintxt);
        // Every reading is sent as a string in one sensorData message. The wait ends only once the
        // rain field shows 2, so the full text check below runs after that message has been
        // applied.
        assertTrue(Phone.publishUntil("bqt/sensorData", "{\"temperature\":\"24\",\"humidity\":\"40\",\"light\":\"300\","
                + "\"moisture\":\"55\",\"ph\":\"6.5\",\"rain\":\"2\"}", () -> rain.getText().toString().equals("2")));
        otherPhone.disconnect();
        otherPhone.close();
        // The texts are read from the whole window in view order: the title, then a label and
        // value for each reading. Only temperature gets " °C" and humidity " %"; light, moisture,
        // pH and rain are shown as sent.
        assertEquals(List.of("Weather", "Temperature", "24 °C", "Humidity", "40 %", "Light", "300", "Moisture", "55",
                "pH", "6.5", "Rain", "2"), Phone.texts(weather.getWindow().getDecorView()));
        weather.findViewById(R.id.imgBack).performClick();
        assertTrue(weather.isFinishing());
        // Closing the controller must end the MQTT session that has this screen's client id, so a
        // closed screen leaves no live connection behind.
        assertTrue(Phone.closeEndsSession(screen, weather.getClient().getClientId()));
    }

    @Test
    public void switchesTurnTheBoardOnAndOffAndShowReadings() throws Exception {
        Device device = Phone.stubs().device();
        ActivityController<SwitchesActivity> screen = Robolectric.buildActivity(SwitchesActivity.class).setup();
        SwitchesActivity switches = screen.get();
        // the waiting dialog closes once connected, and again on the board's answer to each command
        assertTrue(Phone.pump(() -> switches.isConnected() && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        switches.findViewById(R.id.butAllOn).performClick();
        // All-on is confirmed from the stub device's side: every switch value stored for MAC must
        // become "1", and the dialog must close on the board's answer.
        assertTrue(Phone.pump(() -> device.state(MAC).values().stream().allMatch("1"::equals)
                && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        switches.findViewById(R.id.butAllOff).performClick();
        ShadowDialog.getLatestDialog().onBackPressed(); // the waiting dialog gives way to Back
        // Back closes only the dialog. The screen must not finish with it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || switches.isFinishing());
        // Although its dialog was dismissed, the all-off command must still reach the board and
        // turn every switch to "0".
        assertTrue(Phone.pump(() -> device.state(MAC).values().stream().allMatch("0"::equals), 5000));

        // readings from the sensors, and with the board's state on a screen that has no grid to redraw
        TextView temperature = switches.findViewById(R.id.temptxt);
        // A message carrying only a temperature must still update that field, with the unit added.
        assertTrue(Phone.publishUntil("bqt/sensorData", "{\"temperature\":\"24\"}",
                () -> temperature.getText().toString().equals("24 °C")));
        // The board's own state topic also carries readings. Moving from 24 to 25 shows that this
        // message, not the earlier one, updated the field.
        assertTrue(Phone.publishUntil("bqt/set_switch/" + MAC, "{\"D1\":\"0\",\"temperature\":\"25\"}",
                () -> temperature.getText().toString().equals("25 °C")));
        assertTrue(Phone.closeEndsSession(screen, switches.getClient().getClientId()));
    }
}
