/*
 * Tests the dashboard activity with stubbed backend and broker. setUp empties the static switch
 * and group lists on MyApplication, so counts from earlier tests do not add up, logs in user "1"
 * and stores a display name. One test waits for 8 switches and one group, then logs out through
 * the confirmation dialog. The other makes the backend fail and checks that the tabs and title
 * still appear.
 */
package com.lanneTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.lanneTia.front_end_layer.activity.DashboardActivity;
import com.lanneTia.front_end_layer.activity.LoginActivity;
import com.lanneTia.intigration_layer.uitlity.MyApplication;
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Before
    public void setUp() throws Exception {
        Phone.stubs();
        Phone.bindMqttService();
        MyApplication.devieceListMaster = new ArrayList<>();
        MyApplication.groupdevieceListMaster = new ArrayList<>();
        Phone.logIn("1");
        SharedPreferenceManager.getInstance().writeString(SharedPreferenceManager.KEY_FOS_Name, "Asha Rao");
    }

    @After
    public void tearDown() {
        Phone.endSessions();
    }

    @Test
    public void loadsSwitchesAndGroupsThenLogsOut() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // User "1" has eight switches and one group, and the group's board is 02:00:00:00:00:01.
        assertTrue(Phone.pump(() -> MyApplication.devieceListMaster.size() == 8
                && MyApplication.groupdevieceListMaster.size() == 1, 5000));
        assertEquals("02:00:00:00:00:01", MyApplication.groupdevieceListMaster.get(0).getMacAddress());
        assertEquals("Asha Rao", ((TextView) dashboard.findViewById(R.id.id_txt_title)).getText().toString());

        // the drawer is there to open (its slide needs drawing, which Robolectric does not do)
        dashboard.findViewById(R.id.actionImgLayout).performClick();

        dashboard.findViewById(R.id.logout).performClick();
        // The positive button of the logout confirmation confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Phone.pump(dashboard::isFinishing, 2000));
        // Logging out writes "0" as the login status.
        assertEquals("0", SharedPreferenceManager.getInstance().readString(SharedPreferenceManager.KEY_LOGIN_STATUS));
        Intent login = Phone.nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // the screens below the dashboard go with it
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Both flags must be set so that the login screen starts a fresh task.
        assertEquals(newTask, login.getFlags() & newTask);
    }

    @Test
    public void serverErrorStillBuildsTheDashboard() throws Exception {
        // The failing backend is only in force inside the try block.
        try (AutoCloseable backend = Phone.failingBackend()) {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            // Six tabs and the stored name appear even when the backend fails.
            assertTrue(Phone.pump(() -> ((TabLayout) dashboard.findViewById(R.id.tabs)).getTabCount() == 6, 5000));
            assertEquals("Asha Rao", ((TextView) dashboard.findViewById(R.id.id_txt_title)).getText().toString());
        }
    }
}
