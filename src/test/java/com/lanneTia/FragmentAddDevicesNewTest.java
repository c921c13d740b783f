/*
 * Tests the dashboard's Add tab under Robolectric, against the backend and broker that Phone
 * starts. Each test stores a login, builds DashboardActivity and polls with Phone.pump until the
 * list or the server settles, because backend answers arrive asynchronously. Removals are checked
 * both in the list and by querying the backend directly. The scan test supplies shadow scan
 * results, grants the location permission by hand, and follows the join through a connectivity
 * broadcast to the setup page. setUp binds the MQTT service before any screen is built, and
 * tearDown ends its sessions so no broker traffic reaches the next test.
 */
package com.lanneTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lanneTia.front_end_layer.activity.AddDevivceActivity;
import com.lanneTia.front_end_layer.activity.DashboardActivity;
import com.lanneTia.intigration_layer.uitlity.MyApplication;
import com.lanneTia.stubs.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentAddDevicesNewTest {

    @Before
    public void setUp() throws Exception {
        // Phone.stubs() starts the backend only on its first call and returns the same one
        // afterwards, so data one test changes is seen by later tests.
        Phone.stubs();
        // Bound before any dashboard is built, because Robolectric has no MqttService to bind to
        // otherwise.
        Phone.bindMqttService();
        // This static list outlives each test; resetting it keeps an earlier test's boards out,
        // and the second test counts its size.
        MyApplication.groupdevieceListMaster = new ArrayList<>();
    }

    @After
    public void tearDown() {
        // Unregisters the screens' MQTT receivers and destroys the service, so a late broker
        // answer cannot reach the next test's screens.
        Phone.endSessions();
    }

    /** The dashboard of the logged-in user, once its Add tab lists the user's boards. */
    private static ActivityController<DashboardActivity> dashboard(String userId, int boards) {
        // The login is stored before the activity is built, so the dashboard starts already logged
        // in as userId.
        Phone.logIn(userId);
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class).setup();
        // The null check covers the time before the tab's layout exists; the wait ends only once
        // the list holds exactly the given number of boards, or fails after 5 s.
        assertTrue(Phone.pump(() -> screen.get().findViewById(R.id.listView) != null
                && ((ListView) screen.get().findViewById(R.id.listView)).getCount() == boards, 5000));
        return screen;
    }

    /**
     * A missing adapter yields an empty list instead of throwing, so pump conditions can poll this
     * before the list is filled.
     */
    private static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }

    /**
     * Counts userObject entries in the backend's own answer, so server-side checks do not depend
     * on what the screen shows.
     */
    private static int boardsOnServer(String userId) throws Exception {
        JsonObject q = new JsonObject();
        q.addProperty("userId", userId);
        return Phone.stubs().backend().answer("getDeviceDetailsByUserIdGroupBy", q).getAsJsonArray("userObject").size();
    }

    /**
     * Always taps row 0, then presses the given button of the latest alert dialog, which that tap
     * is expected to open.
     */
    private static void tapAndAnswer(ListView list, int which) {
        shadowOf(list).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    }

    @Test
    public void removesTappedBoardOnYesOnly() throws Exception {
        // On the shared backend, user 2 starts with two boards, listed as switch and then sensor.
        ListView list = dashboard("2", 2).get().findViewById(R.id.listView);
        assertEquals(Arrays.asList("switch", "sensor"), items(list));
        tapAndAnswer(list, DialogInterface.BUTTON_NEGATIVE);
        // The condition never holds, so this waits the full 300 ms and gives any request a chance
        // to land before the checks that nothing changed.
        Phone.pump(() -> false, 300);
        assertEquals(2, boardsOnServer("2"));
        assertEquals(2, items(list).size());

        // Yes on row 0 removes "switch": the list becomes [sensor] and the server count goes from
        // 2 to 1.
        tapAndAnswer(list, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Phone.pump(() -> items(list).equals(Arrays.asList("sensor")), 5000));
        assertEquals(1, boardsOnServer("2"));

        // opened again, the dashboard loads the one board left; removing it leaves none
        DashboardActivity again = dashboard("2", 1).get();
        tapAndAnswer(again.findViewById(R.id.listView), DialogInterface.BUTTON_POSITIVE);
        // With no boards left, the upset view shows and the list layout is hidden.
        assertTrue(Phone.pump(() -> again.findViewById(R.id.upset).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, again.findViewById(R.id.listLayout).getVisibility());
        assertEquals(0, boardsOnServer("2"));
    }

    @Test
    public void removalAnsweredOnceTheUserLeftStillReachesTheBoards() throws Exception {
        // a backend of its own over fresh data, as the test above removes user 2's boards from the shared one
        Backend backend = new Backend(Phone.dataCopy(), 0);
        // backendAt replaces MyApplication's static api with one aimed at this backend; closing
        // resets api to null and stops the backend, even if an assertion fails.
        try (AutoCloseable api = Phone.backendAt(backend.port(), backend::stop)) {
            ActivityController<DashboardActivity> screen = dashboard("2", 2);
            tapAndAnswer(screen.get().findViewById(R.id.listView), DialogInterface.BUTTON_POSITIVE);
            // The screen is destroyed right after Yes, before the answer arrives; the removal must
            // still update the static list.
            screen.pause().stop().destroy();
            assertTrue(Phone.pump(() -> MyApplication.groupdevieceListMaster.size() == 1, 5000));
            assertEquals("sensor", MyApplication.groupdevieceListMaster.get(0).getDeviceType());
        }
    }

    /**
     * Only SSID and capabilities are set; the fields are public, so no builder is needed.
     */
    private static ScanResult accessPoint(String ssid, String capabilities) {
        ScanResult ap = new ScanResult();
        ap.SSID = ssid;
        ap.capabilities = capabilities;
        return ap;
    }

    @Test
    public void scanListsBoardsAccessPointsAndJoinsTappedOne() {
        DashboardActivity dashboard = dashboard("1", 1).get();
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // HomeNet is left out of the expected list while two differently secured points are kept,
        // so inclusion does not follow from capabilities alone.
        shadowOf(wifi).setScanResults(Arrays.asList(accessPoint("BQT-0001", "[ESS]"),
                accessPoint("HomeNet", "[WPA2-PSK-CCMP][ESS]"), accessPoint("ESP_1A2B3C", "[WPA2-PSK-CCMP][ESS]")));
        shadowOf(wifi).setStartScanSucceeds(true);

        dashboard.findViewById(R.id.scanBtn).performClick();
        // the first scan asks for the location permission and starts once it is given
        PermissionsRequest asked = shadowOf(dashboard).getLastRequestedPermission();
        // Robolectric does not answer permission requests, so the test grants the permissions and
        // then delivers the result itself, using the activity's own request code.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        dashboard.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // nextScreen skips intents without a component, such as the permission request, and
        // returns the intent for the join screen.
        AddDevivceActivity join = Robolectric.buildActivity(AddDevivceActivity.class, Phone.nextScreen()).setup().get();
        // The join screen's list has no id; it is the first child of the content view.
        ListView found = (ListView) ((ViewGroup) join.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = dashboard.findViewById(R.id.listView);
        List<Object> boards = Arrays.asList("BQT-0001", "ESP_1A2B3C");
        // Both lists hold the two names, in scan order.
        assertTrue(Phone.pump(() -> items(list).equals(boards), 2000));
        assertEquals(boards, items(found));

        // Row 1 is ESP_1A2B3C; the tap finishes the join screen and connects to it, and WifiInfo
        // reports the SSID in quotes.
        shadowOf(found).performItemClick(1);
        assertTrue(join.isFinishing());
        assertEquals("\"ESP_1A2B3C\"", wifi.getConnectionInfo().getSSID());

        // the phone is on the board's access point: the Add tab shows its setup page
        NetworkInfo joined = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true);
        // The quoted SSID in extra info matches the form WifiInfo uses.
        shadowOf(joined).setExtraInfo("\"ESP_1A2B3C\"");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(joined);
        // This broadcast makes the Add tab check the network again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        View page = dashboard.findViewById(R.id.weblayout);
        assertTrue(Phone.pump(() -> page.getVisibility() == View.VISIBLE, 2000));
        assertEquals("http://192.168.4.1", shadowOf((WebView) dashboard.findViewById(R.id.mWebview)).getLastLoadedUrl());

        // Back hides it, and it stays hidden: the Add tab stopped listening once joined; Reload shows it again
        dashboard.findViewById(R.id.back).performClick();
        // A second broadcast after Back must not bring the page back; the fixed 200 ms wait gives
        // it time to fail.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.pump(() -> false, 200);
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.scanlayout).getVisibility());
        // Reload shows the page at once, with no pump needed.
        dashboard.findViewById(R.id.reload).performClick();
        assertEquals(View.VISIBLE, page.getVisibility());
    }
}
