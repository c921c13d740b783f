/*
 * Tests the dashboard pages beyond the switches and Add tabs. The home page's MQTT readings, GPS
 * fix, IMEA acknowledgement SMS and motor button are checked, along with the lists shown by the
 * home, loan and profile pages and the screens they open. Detaching and re-attaching the pages
 * must rebuild them, and the map screen marks a published fix and shows the distance. Helpers find
 * a page fragment by class in the dashboard's fragment manager. tearDown clears the static GPS
 * position and ends broker sessions.
 */
package com.lanneTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.lanneTia.front_end_layer.activity.DashboardActivity;
import com.lanneTia.front_end_layer.activity.MapsActivity;
import com.lanneTia.front_end_layer.activity.SwitchesActivity;
import com.lanneTia.front_end_layer.activity.WeatherActivity;
import com.lanneTia.front_end_layer.view.fragment.FragmentHome;
import com.lanneTia.front_end_layer.view.fragment.FragmentLoan;
import com.lanneTia.front_end_layer.view.fragment.FragmentProfile;
import com.lanneTia.intigration_layer.uitlity.DistanceCalculator;
import com.lanneTia.intigration_layer.uitlity.MyApplication;
import com.lanneTia.wraper_layer.retrofit.Config;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The dashboard's pages after the switches and Add tabs: home (readings, motor), map, loan and profile. */
@RunWith(RobolectricTestRunner.class)
public class DashboardPagesTest {

    @Before
    public void setUp() throws Exception {
        Phone.stubs();
        Phone.bindMqttService();
        Phone.logIn("1");
    }

    @After
    public void tearDown() {
        // the map shows the position that a test left: leave the next one none
        MyApplication.LatitudeC = null;
        MyApplication.longitudeC = null;
        Phone.endSessions();
    }

    private static DashboardActivity open() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The pages are ready once the home page's temperature view exists.
        assertTrue(Phone.pump(() -> dashboard.findViewById(R.id.txtTempFrag) != null, 5000));
        return dashboard;
    }

    private static View page(DashboardActivity dashboard, Class<? extends Fragment> kind) {
        return fragment(dashboard, kind).getView();
    }

    private static Fragment fragment(DashboardActivity dashboard, Class<? extends Fragment> kind) {
        // The first fragment of the given class is returned, and a missing one fails the test with
        // its class name.
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(kind.getSimpleName() + " is not in the pager");
    }

    private static String text(DashboardActivity dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsReadingsKeepsGpsAsksForImeaAckAndDrivesMotor() throws Exception {
        DashboardActivity dashboard = open();
        // FragmentHome.client is static, so the test reads the home page's connection without
        // reaching the fragment.
        assertTrue(Phone.pump(() -> FragmentHome.client.isConnected(), 5000));
        // One sensor message fills all three readings. The pH is awaited, then temperature and
        // humidity are checked with their units appended.
        assertTrue(Phone.publishUntil("bqt/sensorData", "{\"temperature\":\"24\",\"humidity\":\"40\",\"ph\":\"6.5\"}",
                () -> text(dashboard, R.id.txtPhFrag).equals("6.5")));
        assertEquals("24 °C", text(dashboard, R.id.txtTempFrag));
        assertEquals("40 %", text(dashboard, R.id.txtHumidityFrag));

        // On the home page the device status uses lowercase latitude and longitude keys. The
        // values land in MyApplication as strings, longitude first checked.
        Phone.stubs().device().publish("bqt/device_status/867959033019388", "{\"latitude\":\"18.53\",\"longitude\":\"73.86\"}");
        assertTrue(Phone.pump(() -> "73.86".equals(MyApplication.longitudeC), 5000));
        assertEquals("18.53", MyApplication.LatitudeC);

        // the device's IMEA asks for an acknowledgement SMS, and the home page goes on to show the number
        Phone.stubs().device().publish("bqt/getdevice_Imea/8669072307", "{\"imea\":\"8669072307\"}");
        assertTrue(Phone.pump(() -> text(dashboard, R.id.txtPhFrag).equals("8669072307"), 5000));
        // The acknowledgement is an SMS intent addressed to the configured device number.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + Config.DEVICE_MOBILE_NO, sms.getDataString());

        View motor = dashboard.findViewById(R.id.publishonoff);
        List<String> commands = new CopyOnWriteArrayList<>();
        // A separate client subscribed to the motor command topic records what the app sends.
        MqttClient motorBoard = new MqttClient(Phone.stubs().brokerUri(), "motor", new MemoryPersistence());
        motorBoard.connect();
        motorBoard.subscribe("bqt/cmd/motor", (topic, message) -> commands.add(message.toString()));
        // Each click sends a command, and the button shows ON only after the board reports motor
        // "1" on the sensor topic.
        motor.performClick();
        assertTrue(Phone.pump(() -> commands.contains("{motor:1}"), 5000));
        Phone.stubs().device().publish("bqt/sensorData", "{\"motor\":\"1\"}");
        assertTrue(Phone.pump(() -> ((TextView) motor).getText().toString().equals("ON"), 5000));
        motor.performClick();
        assertTrue(Phone.pump(() -> commands.contains("{motor:0}"), 5000));
        motorBoard.disconnect();
        motorBoard.close();

        // With the connection marked lost, clicking the motor sends nothing and shows "Not
        // Connected".
        dashboard.connectionLost(new Exception("broker gone"));
        motor.performClick();
        assertEquals("Not Connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesShowTheirListsAndOpenTheirScreens() {
        DashboardActivity dashboard = open();
        View home = page(dashboard, FragmentHome.class);
        // The home page holds the item texts of its lists, several of them repeating the loan
        // page's installments. The profile page shows only "Profile".
        assertTrue(Phone.texts(home).containsAll(List.of("Live tv", "22%", "JAN  ", "JAN  ₹200")));
        assertTrue(Phone.texts(page(dashboard, FragmentLoan.class)).containsAll(List.of("JAN  ₹200", "APR  ₹500")));
        assertEquals(List.of("Profile"), Phone.texts(page(dashboard, FragmentProfile.class)));

        ((RecyclerView) home.findViewById(R.id.gridview)).getChildAt(3).performClick();
        assertEquals(SwitchesActivity.class.getName(), Phone.nextScreen().getComponent().getClassName());
        home.findViewById(R.id.layWeather).performClick();
        assertEquals(WeatherActivity.class.getName(), Phone.nextScreen().getComponent().getClassName());
    }

    @Test
    public void homeAndLoanPagesComeBackAsTheyWereOnANewView() {
        DashboardActivity dashboard = open();
        assertTrue(Phone.pump(() -> FragmentHome.client.isConnected(), 5000));
        MqttAndroidClient before = FragmentHome.client;
        FragmentManager pages = dashboard.getSupportFragmentManager();
        Fragment home = fragment(dashboard, FragmentHome.class);
        Fragment loan = fragment(dashboard, FragmentLoan.class);
        // Detaching and attaching destroys and rebuilds each page's view. The lists must come back
        // with 4, 3 and 3 items.
        pages.beginTransaction().detach(home).detach(loan).commitNow();
        pages.beginTransaction().attach(home).attach(loan).commitNow();
        assertEquals(4, ((RecyclerView) home.getView().findViewById(R.id.listVehicle)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) home.getView().findViewById(R.id.listEarningMonth)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) loan.getView().findViewById(R.id.listInstallment)).getAdapter().getItemCount());
        // the home page's connection goes with its view: the one before, and the new one, that answers once the
        // page is gone and changes nothing
        pages.beginTransaction().remove(home).commitNow();
        // Removing the page must disconnect the old client while a new one is connected.
        assertTrue(Phone.pump(() -> !before.isConnected() && FragmentHome.client.isConnected(), 5000));
        // Half a second is allowed for the new client's answer to arrive after the page is gone.
        Phone.pump(() -> false, 500);
    }

    @Test
    public void mapButtonOpensMapsWhichMarksGpsFixesOnItsTick() throws Exception {
        open().findViewById(R.id.location).performClick();
        Intent next = Phone.nextScreen();
        assertEquals(MapsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MapsActivity> screen = Robolectric.buildActivity(MapsActivity.class, next).setup();
        MapsActivity maps = screen.get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        assertEquals(2, map[0].getMarkers().size());

        assertTrue(Phone.pump(maps::isConnected, 5000));
        // the app on another phone has a session of its own
        MqttClient otherPhone = new MqttClient(Phone.stubs().brokerUri(), "1234", new MemoryPersistence());
        otherPhone.connect();
        // Here the keys are capitalized, Latitude and Longitude, unlike the home page's.
        assertTrue(Phone.publishUntil("bqt/device_status/867959033019388", "{\"Latitude\":\"18.53\",\"Longitude\":\"73.86\"}",
                () -> "73.86".equals(MyApplication.longitudeC)));
        // The toast reports the great-circle distance in metres from 18.5204, 73.8567 to the fix,
        // printed as Java's double text.
        double metres = new DistanceCalculator().greatCircleInMeters(new LatLng(18.5204, 73.8567), new LatLng(18.53, 73.86));
        assertTrue(Phone.pump(() -> ("object is " + metres + " mtr away from origin").equals(ShadowToast.getTextOfLatestToast()), 9000));
        // The fix becomes the third marker and the camera's target.
        assertEquals(3, map[0].getMarkers().size());
        assertEquals(18.53, map[0].getMarkers().get(2).getPosition().latitude, 1e-9);
        assertEquals(73.86, map[0].getCameraTarget().longitude, 1e-9);
        TextView temperature = maps.findViewById(R.id.temptxt);
        // The map screen also shows sensor temperature, with its unit appended.
        assertTrue(Phone.publishUntil("bqt/sensorData", "{\"temperature\":\"24\"}",
                () -> temperature.getText().toString().equals("24 °C")));
        otherPhone.disconnect();
        otherPhone.close();

        // closed, the map ends its broker session and its tick
        assertTrue(Phone.closeEndsSession(screen, maps.getClient().getClientId()));
        assertTrue(Phone.pump(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("timer")), 5000));
    }
}
