/*
 * Tests the dashboard's Switches tab under Robolectric: the grid of switch cards, toggling, all on
 * and all off, sensor readings, renaming, choosing an image, and unbinding on destroy. setUp logs
 * in user 1 and waits until card 7's art is no longer ic_power_off, which is taken as the board's
 * state having arrived. Assertions compare the cards with the pin states the device reports for
 * MAC and with the backend's getDeviceDetailsByUserId rows. Both change asynchronously, so they
 * are polled through Phone.pump.
 */
package com.lanneTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanneTia.front_end_layer.activity.DashboardActivity;
import com.lanneTia.intigration_layer.uitlity.MyApplication;
import com.lanneTia.stubs.Stubs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Switches tab (Fragmentswitches), the dashboard's first page, against the stubs. */
@RunWith(RobolectricTestRunner.class)
public class FragmentswitchesTest {

    /**
     * Keys the pin states read from stubs.device().state(MAC), such as D1 and D3.
     */
    private static final String MAC = "02:00:00:00:00:01";
    private Stubs stubs;
    private ActivityController<DashboardActivity> screen;
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        stubs = Phone.stubs();
        Phone.bindMqttService();
        // The static switch list is reset so an earlier test's switches are not shown.
        MyApplication.devieceListMaster = new ArrayList<>();
        Phone.logIn("1");
        screen = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = screen.get();
        // the grid is there once the board's state has given every switch its art
        assertTrue(Phone.pump(() -> card(7) != null && art(7) != R.drawable.ic_power_off, 10000));
    }

    @After
    public void tearDown() {
        Phone.endSessions();
    }

    /**
     * Returns null until the grid exists, so pump can poll it; Phone.row scrolls first because a
     * RecyclerView only holds views for rows in view.
     */
    private View card(int pos) {
        RecyclerView grid = dashboard.findViewById(R.id.home_device_list);
        return grid == null ? null : Phone.row(grid, pos);
    }

    /**
     * The drawable resource the card's image was created from; this needs the card to exist.
     */
    private int art(int pos) {
        return shadowOf(((ImageView) card(pos).findViewById(R.id.imgDevice)).getDrawable()).getCreatedFromResId();
    }

    private String name(int pos) {
        return ((TextView) card(pos).findViewById(R.id.txtSwitch)).getText().toString();
    }

    private void menu(int pos, int item) {
        Phone.menu(card(pos), item);
    }

    /**
     * Reads a field from the pos-th backend row for user 1; the test treats row positions as
     * matching card positions.
     */
    private String row(int pos, String field) {
        JsonObject q = new JsonObject();
        q.addProperty("userId", "1");
        return stubs.backend().answer("getDeviceDetailsByUserId", q).getAsJsonArray("userObject")
                .get(pos).getAsJsonObject().get(field).getAsString();
    }

    @Test
    public void showsStateTogglesSwitchesAllOnAllOffAndReadings() throws Exception {
        String d1 = stubs.device().state(MAC).get("D1");
        // The expected art follows the device's state: D1 of "1" gives ad0, anything else gives
        // d0.
        assertEquals(d1.equals("1") ? R.drawable.ad0 : R.drawable.d0, art(0));
        assertEquals("Hall Light", ((TextView) card(0).findViewById(R.id.txtDeviceName)).getText().toString());
        assertFalse(dashboard.findViewById(R.id.butAllOn).isShown()); // SwitchesActivity's own row

        // Tapping card 0 flips D1; the wait holds until both the device and the card's art agree
        // on the new value.
        card(0).performClick();
        String toggled = d1.equals("1") ? "0" : "1";
        assertTrue(Phone.pump(() -> toggled.equals(stubs.device().state(MAC).get("D1"))
                && art(0) == (toggled.equals("1") ? R.drawable.ad0 : R.drawable.d0), 5000));

        // button3 succeeds once no pin is "0" and card 3 shows ad4; button2 once no pin is "1" and
        // it shows d4.
        dashboard.findViewById(R.id.button3).performClick();
        assertTrue(Phone.pump(() -> !stubs.device().state(MAC).containsValue("0") && art(3) == R.drawable.ad4, 5000));
        dashboard.findViewById(R.id.button2).performClick();
        assertTrue(Phone.pump(() -> !stubs.device().state(MAC).containsValue("1") && art(3) == R.drawable.d4, 5000));

        // Published from the device side; temperature and humidity appear with their units, rain
        // as sent.
        stubs.device().publish("bqt/sensorData", "{\"temperature\":\"24\",\"humidity\":\"40\",\"rain\":\"0\"}");
        TextView temp = dashboard.findViewById(R.id.temptxt);
        assertTrue(Phone.pump(() -> temp.getText().toString().equals("24 °C"), 5000));
        assertEquals("40 %", ((TextView) dashboard.findViewById(R.id.humiditytxt)).getText().toString());
        assertEquals("0", ((TextView) dashboard.findViewById(R.id.raintxt)).getText().toString());
    }

    @Test
    public void renamesSwitch() {
        // Rename goes through the card's Options popup, then its dialog's text field.
        menu(1, R.id.rename);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText("Porch Fan");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Phone.pump(() -> name(1).equals("Porch Fan"), 5000));
        assertEquals("Porch Fan", row(1, "name"));
    }

    @Test
    public void setsImageOnlyOncePicked() {
        String before = row(2, "imageUrl");
        menu(2, R.id.setImage);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling first lets the posted toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select Image", ShadowToast.getTextOfLatestToast());
        // A never-true condition makes this a fixed 500 ms wait, so a stray update would have time
        // to land before imageUrl is checked as unchanged.
        Phone.pump(() -> false, 500);
        assertEquals(before, row(2, "imageUrl"));

        menu(2, R.id.setImage);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.imagelist);
        // Picks position 5: the card's art becomes ad6 or d6 depending on D3, and the stored
        // imageUrl becomes "5".
        list.performItemClick(null, 5, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        boolean on = "1".equals(stubs.device().state(MAC).get("D3"));
        assertTrue(Phone.pump(() -> art(2) == (on ? R.drawable.ad6 : R.drawable.d6), 5000));
        assertEquals("5", row(2, "imageUrl"));
    }

    @Test
    public void leavingTheDashboardLetsGoOfEveryConnectionItMade() {
        // Once destroyed, the dashboard must hold no bound service connection.
        screen.pause().stop().destroy();
        assertEquals(List.of(), shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections());
    }
}
