/*
 * Tests the switch schedule screen against stubbed backend and board services. It saves a schedule
 * of days, a start and end time and a duration, and checks what the board and the backend stored
 * and what a reopened screen shows. It also checks the server-unreachable message, recreation, and
 * the closing of the broker session. Saved values are shown as "H:M AM/PM" with no zero padding,
 * and days are read as two-letter codes from the day buttons' text colour.
 */
package com.lanneTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanneTia.front_end_layer.activity.CreateFromScheduleActivity;
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager;
import com.lanneTia.stubs.Stubs;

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

@RunWith(RobolectricTestRunner.class)
public class CreateFromScheduleActivityTest {

    /**
     * Monday to Sunday, the order in which marked() builds "MoTuWeThFrSaSu".
     */
    private static final int[] DAYS = {R.id.monday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday,
            R.id.saturday, R.id.sunday};

    @Before
    public void setUp() throws Exception {
        Phone.bindMqttService();
        // User "1" owns the switches that every position below refers to.
        SharedPreferenceManager.getInstance().writeString(SharedPreferenceManager.KEY_FOS_ID, "1");
        Phone.loadSwitches("1");
    }

    @After
    public void tearDown() {
        Phone.endSessions();
    }

    /** Opened as the switch menu's Set Schedule opens it (Fragmentswitches.setSchedule), once its schedule is in. */
    private static CreateFromScheduleActivity open(int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateFromScheduleActivity.class).putExtra("POS", pos);
        CreateFromScheduleActivity schedule = Robolectric.buildActivity(CreateFromScheduleActivity.class, intent).setup().get();
        // the day buttons start all marked until getLastSchedule shows the saved days
        assertTrue(Phone.pump(() -> schedule.isConnected() && !marked(schedule).equals("MoTuWeThFrSaSu"), 5000));
        return schedule;
    }

    private static String text(CreateFromScheduleActivity schedule, int id) {
        return ((TextView) schedule.findViewById(id)).getText().toString();
    }

    /** The day buttons shown as scheduled (accent text), as "Mo", "Tu", ... codes. */
    private static String marked(CreateFromScheduleActivity schedule) {
        StringBuilder days = new StringBuilder();
        for (int id : DAYS) {
            Button day = schedule.findViewById(id);
            // A day counts as marked only when its text colour equals the accent colour, and its
            // first two letters become its code.
            if (day.getCurrentTextColor() == ContextCompat.getColor(schedule, R.color.accent)) {
                days.append(day.getText().subSequence(0, 2));
            }
        }
        return days.toString();
    }

    /** Turns a wheel to rest on index (first elsewhere, so that it moves even if it stood there). */
    private static void turn(CreateFromScheduleActivity schedule, int id, int index) {
        NumberPicker wheel = schedule.findViewById(id);
        // Index 0 steps away to 1 and any other index steps to 0, so the final pick always moves
        // the wheel.
        Phone.pick(wheel, index == 0 ? 1 : 0);
        Phone.pick(wheel, index);
    }

    @Test
    public void savesScheduleShowsItOnReopenAndClosesOnEcho() throws Exception {
        CreateFromScheduleActivity schedule = open(1);
        // Switch position 1 starts with no saved days.
        assertEquals("", marked(schedule));

        schedule.findViewById(R.id.time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(7, 45);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked 7:45 appears as hour and minute text with no zero padding.
        assertEquals("7:45", text(schedule, R.id.hourtext) + ":" + text(schedule, R.id.minutetext));
        // as on a phone, the choice reaches the listener with its view once laid out (Robolectric's own way passes none)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ((Spinner) schedule.findViewById(R.id.Sppiner)).setSelection(6);
        // Spinner entry 6 gives the duration "2.0".
        boolean chosen = Phone.pump(() -> schedule.getDuration().equals("2.0"), 2000);
        // The property is cleared before the assertion, so a failed wait cannot leave it set for
        // later tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        assertTrue(chosen);

        // Hour wheels show index + 1: 8 becomes 9 and 10 becomes 11. Minute index 15 is 15 and 5
        // is 5, and meridiem index 1 is PM, giving "9:15 PM" and "11:5 PM".
        turn(schedule, R.id.picker_hour, 8);
        turn(schedule, R.id.picker_min, 15);
        turn(schedule, R.id.picker_meridiem, 1);
        turn(schedule, R.id.picker_hour2, 10);
        turn(schedule, R.id.picker_min2, 5);
        turn(schedule, R.id.picker_meridiem2, 1);
        assertEquals("9:15 PM", text(schedule, R.id.startTime));
        assertEquals("11:5 PM", text(schedule, R.id.endTime));
        schedule.findViewById(R.id.monday).performClick(); // ignored while All day is on
        schedule.findViewById(R.id.Allday).performClick();
        // With All day turned off, the day clicks register, marking Monday and Friday.
        schedule.findViewById(R.id.monday).performClick();
        schedule.findViewById(R.id.friday).performClick();
        assertEquals("MoFr", marked(schedule));

        // The toolbar action saves, and the screen finishes once the board echoes.
        schedule.findViewById(R.id.actionImgLayout).performClick();
        assertTrue(Phone.pump(schedule::isFinishing, 5000));
        Stubs stubs = Phone.stubs();
        // For the second switch, 9:15 PM is sent as S2 "21.15" and 11:05 PM as E2 "23.5", with the
        // minutes again unpadded. Days go as "MoFr".
        assertEquals("{\"d\":\"MoFr\",\"S2\":\"21.15\",\"E2\":\"23.5\"}", stubs.device().lastSchedule("02:00:00:00:00:01"));
        JsonObject request = new JsonObject();
        request.addProperty("userId", "1");
        request.addProperty("switchKey", "2");
        // The backend saves asynchronously, so its answer for switch key "2" is polled until its
        // first entry's days read "MoFr".
        assertTrue(Phone.pump(() -> stubs.backend().answer("getScheduleBySwitchKey", request)
                .getAsJsonArray("userObject").get(0).getAsJsonObject().get("days").getAsString().equals("MoFr"), 5000));

        // Reopening reads the saved schedule back, showing the same times and days.
        CreateFromScheduleActivity reopened = open(1);
        assertEquals("9:15 PM", text(reopened, R.id.startTime));
        assertEquals("11:5 PM", text(reopened, R.id.endTime));
        assertEquals("MoFr", marked(reopened));
    }

    @Test
    public void savingWhileTheServerIsUnreachableSaysSo() throws Exception {
        CreateFromScheduleActivity schedule = open(2);
        // The unreachable backend lasts only for the try block, and closing it restores the
        // backend for later steps.
        try (AutoCloseable backend = Phone.unreachableBackend()) {
            schedule.findViewById(R.id.actionImgLayout).performClick();
            assertTrue(Phone.pump(() -> ShadowToast.showedToast("Couldn't set the schedule"), 5000));
        }
    }

    @Test
    public void recreatedShowsItsSwitchAgainAndClosedEndsItsSession() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateFromScheduleActivity.class).putExtra("POS", 0);
        ActivityController<CreateFromScheduleActivity> screen =
                Robolectric.buildActivity(CreateFromScheduleActivity.class, intent).setup().recreate();
        // After recreation the title shows position 0 again.
        assertEquals("Hall Light", text(screen.get(), R.id.id_txt_title));
        assertTrue(Phone.pump(() -> screen.get().isConnected(), 5000));
        assertTrue(Phone.closeEndsSession(screen, screen.get().getClient().getClientId()));
    }

    @Test
    public void showsSavedTimesPastTwelveAsPmAndMarksDaysOrNone() {
        // The hour 18 is shown as "6:0 PM", and MoWe marks Monday and Wednesday.
        CreateFromScheduleActivity schedule = open(0); // Hall Light: S1=6.30,E1=18.0,d=MoWe
        assertEquals("Hall Light", text(schedule, R.id.id_txt_title));
        assertEquals("6:30 AM", text(schedule, R.id.startTime));
        assertEquals("6:0 PM", text(schedule, R.id.endTime));
        assertEquals("MoWe", marked(schedule));

        // saved without a day or a time picked, as the toolbar action stores it
        schedule.getLastSchedule("", "S1=,E1=,d=00.00");
        assertEquals("", marked(schedule));
        assertEquals("6:30 AM", text(schedule, R.id.startTime));

        // no days and no schedule at all
        assertEquals("", marked(open(2)));
    }
}
