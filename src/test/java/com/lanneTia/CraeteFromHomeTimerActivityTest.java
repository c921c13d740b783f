/*
 * Tests the switch timer screen, opened with a switch position under "POS". setUp binds the MQTT
 * service, stores user "1" and loads that user's switches, so position 0 is "Hall Light" and
 * position 2 is "D3". tearDown ends the broker sessions. One test applies a picked duration and
 * checks the schedule the board received. Another recreates the screen, and the third points its
 * client at a port with nothing listening to check that the waiting dialog closes.
 */
package com.lanneTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanneTia.front_end_layer.view.fragment.CraeteFromHomeTimerActivity;
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CraeteFromHomeTimerActivityTest {

    @Before
    public void setUp() throws Exception {
        Phone.bindMqttService();
        // User "1" is written under KEY_FOS_ID, and it is the user whose switches loadSwitches
        // fills.
        SharedPreferenceManager.getInstance().writeString(SharedPreferenceManager.KEY_FOS_ID, "1");
        Phone.loadSwitches("1");
    }

    @After
    public void tearDown() {
        Phone.endSessions();
    }

    private static String text(CraeteFromHomeTimerActivity timer, int id) {
        return ((TextView) timer.findViewById(id)).getText().toString();
    }

    @Test
    public void appliesPickedMinutesAndClosesOnEcho() throws Exception {
        // as the switch menu's Set Timer opens it (Fragmentswitches.setTimer)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CraeteFromHomeTimerActivity.class).putExtra("POS", 0);
        CraeteFromHomeTimerActivity timer = Robolectric.buildActivity(CraeteFromHomeTimerActivity.class, intent).setup().get();
        assertEquals("Hall Light", text(timer, R.id.devicename));
        // Five minutes is the choice shown before anything is picked.
        assertEquals("Selected device will turned off by 5 min.", text(timer, R.id.statusText));
        assertTrue(Phone.pump(() -> timer.isConnected(), 5000));

        timer.findViewById(R.id.thirtymin).performClick();
        assertEquals("Selected device will turned off by 30 min.", text(timer, R.id.statusText));
        // The minute wheel's index 20 is shown as 20 minutes in timeText.
        Phone.pick((NumberPicker) timer.findViewById(R.id.minutePicker), 20);
        assertEquals("Selected device will turned off by 20 min.", text(timer, R.id.timeText));

        timer.findViewById(R.id.apply).performClick();
        // The screen finishes only after the board echoes the command.
        assertTrue(Phone.pump(timer::isFinishing, 5000));
        // The 20 minutes picked reach board 02:00:00:00:00:01 as 19 under key D1.
        assertEquals("{\"D1\":19}", Phone.stubs().device().lastSchedule("02:00:00:00:00:01"));
    }

    @Test
    public void recreatedShowsItsSwitchAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CraeteFromHomeTimerActivity.class).putExtra("POS", 2);
        // After recreation the screen must read its position again. POS 2 shows "D3" and
        // reconnects to the broker.
        ActivityController<CraeteFromHomeTimerActivity> screen =
                Robolectric.buildActivity(CraeteFromHomeTimerActivity.class, intent).setup().recreate();
        assertEquals("D3", text(screen.get(), R.id.devicename));
        assertTrue(Phone.pump(() -> screen.get().isConnected(), 5000));
        screen.pause().stop().destroy();
    }

    @Test
    public void brokerOutOfReachClosesTheWaitingDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CraeteFromHomeTimerActivity.class).putExtra("POS", 0);
        // create() alone leaves the client unconnected, so its server URI can still be changed.
        CraeteFromHomeTimerActivity timer = Robolectric.buildActivity(CraeteFromHomeTimerActivity.class, intent).create().get();
        // a wrong broker address (Config reads its setting once for all tests), before the service connects to it
        ReflectionHelpers.setField(timer.getClient(), "serverURI", "tcp://127.0.0.1:" + Phone.closedPort());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Failure is seen through the "Connection failed" toast within ten seconds, after which
        // the waiting dialog is no longer showing.
        assertTrue(Phone.pump(() -> "Connection failed".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
