package com.lanneTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanneTia.front_end_layer.activity.SwitchesActivity;
import com.lanneTia.front_end_layer.activity.WeatherActivity;
import com.lanneTia.stubs.Device;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The weather and switches screens that the home page opens. */
@RunWith(RobolectricTestRunner.class)
public class SensorScreensTest {

    private static final String MAC = "02:00:00:00:00:01";

    private MqttAndroidClient client;

    @Before
    public void setUp() throws Exception {
        Phone.stubs();
        Phone.bindMqttService();
    }

    @After
    public void tearDown() {
        // both screens' clients have the id 1234: this one must not hear the next test's
        client.unregisterResources();
    }

    @Test
    public void weatherShowsEachReadingAndBackCloses() throws Exception {
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        client = weather.getClient();
        TextView rain = weather.findViewById(R.id.raintxt);
        assertTrue(Phone.publishUntil("bqt/sensorData", "{\"temperature\":\"24\",\"humidity\":\"40\",\"light\":\"300\","
                + "\"moisture\":\"55\",\"ph\":\"6.5\",\"rain\":\"2\"}", () -> rain.getText().toString().equals("2")));
        assertEquals(List.of("Weather", "Temperature", "24 lin °C", "Humidity", "40 %", "Light", "300", "Moisture", "55",
                "pH", "6.5", "Rain", "2"), Phone.texts(weather.getWindow().getDecorView()));
        weather.findViewById(R.id.imgBack).performClick();
        assertTrue(weather.isFinishing());
    }

    @Test
    public void switchesTurnTheBoardOnAndOffAndShowReadingsThatComeWithItsState() throws Exception {
        Device device = Phone.stubs().device();
        SwitchesActivity switches = Robolectric.buildActivity(SwitchesActivity.class).setup().get();
        client = switches.getClient();
        assertTrue(Phone.pump(() -> switches.isConnected(), 5000));
        ShadowDialog.getLatestDialog().onBackPressed(); // the waiting dialog gives way to Back
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || switches.isFinishing());
        switches.findViewById(R.id.butAllOn).performClick();
        assertTrue(Phone.pump(() -> device.state(MAC).values().stream().allMatch("1"::equals), 5000));
        switches.findViewById(R.id.butAllOff).performClick();
        assertTrue(Phone.pump(() -> device.state(MAC).values().stream().allMatch("0"::equals), 5000));

        // the board's state, with a reading, reaches a screen that has no grid to redraw
        TextView temperature = switches.findViewById(R.id.temptxt);
        assertTrue(Phone.publishUntil("bqt/set_switch/" + MAC, "{\"D1\":\"0\",\"temperature\":\"24\"}",
                () -> temperature.getText().toString().equals("24 lin °C")));
    }
}
