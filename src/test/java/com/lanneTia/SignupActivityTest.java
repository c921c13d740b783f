/*
 * Robolectric tests of the sign-up screen against the stub backend and broker. A helper fills in
 * the form with a fixed password and submits it. One test checks that a new user ends up logged in
 * on the dashboard. The other checks that a rejected or failed sign-up leaves the screen open with
 * no next screen, and that Back still closes it.
 */
package com.lanneTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lanneTia.front_end_layer.activity.DashboardActivity;
import com.lanneTia.front_end_layer.activity.SignupActivity;
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    @Before
    public void setUp() throws Exception {
        Phone.stubs();
        Phone.bindMqttService();
        // The preferences live in a static that outlives a test's application, so they are cleared
        // to stop a stored login from one test leaking into the next.
        SharedPreferenceManager.getInstance().clear();
    }

    @After
    public void tearDown() {
        Phone.endSessions();
    }

    /**
     * Builds a fresh screen on each call and submits it at once. Only name, email and phone vary
     * between calls, and the submit button's id is butLogin.
     */
    private SignupActivity signUp(String name, String email, String phone) {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        ((EditText) signup.findViewById(R.id.Name)).setText(name);
        ((EditText) signup.findViewById(R.id.editUser)).setText(email);
        ((EditText) signup.findViewById(R.id.editPassword)).setText("pass-word");
        ((EditText) signup.findViewById(R.id.phonetext)).setText(phone);
        signup.findViewById(R.id.butLogin).performClick();
        return signup;
    }

    @Test
    public void newUserIsLoggedInOnDashboard() {
        SignupActivity signup = signUp("Ravi Kumar", "ravi.kumar@example.com", "9123456780");
        // Success is seen by the sign-up screen finishing, waited for up to 5000.
        assertTrue(Phone.pump(signup::isFinishing, 5000));
        Intent dashboard = Phone.nextScreen();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        // "11" is the same login status that makes the splash screen open the dashboard.
        assertEquals("11", prefs.readString(SharedPreferenceManager.KEY_LOGIN_STATUS));
        assertNotEquals("1", prefs.readString(SharedPreferenceManager.KEY_FOS_ID));
        assertEquals("Ravi Kumar", prefs.readString(SharedPreferenceManager.KEY_FOS_Name));

        // with no switches yet, the broker's answer alone closes the dashboard's waiting dialog
        Robolectric.buildActivity(DashboardActivity.class, dashboard).setup();
        // A longer limit of 10000 is allowed here because the dashboard must connect and get the
        // broker's answer before its dialog closes.
        assertTrue(Phone.pump(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
    }

    @Test
    public void takenMobileNumberOrServerErrorStaysAndBackCloses() throws Exception {
        // The test's name treats this mobile number as already taken, so the backend's answer only
        // closes the dialog. The screen stays and starts nothing.
        SignupActivity signup = signUp("Asha Again", "asha.again@example.com", "9876543210");
        assertTrue(Phone.pump(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertFalse(signup.isFinishing());
        assertNull(Phone.nextScreen());
        // The failing backend is closed by try-with-resources, so it is restored even if an
        // assertion inside fails. A fresh number is used here so that only the server error can
        // keep the screen open.
        try (AutoCloseable backend = Phone.failingBackend()) {
            SignupActivity again = signUp("Meera Das", "meera.das@example.com", "9000000001");
            assertTrue(Phone.pump(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
            assertFalse(again.isFinishing());
        }
        // The first screen, still open after the second sign-up, must close on its back layout.
        signup.findViewById(R.id.imgBackLayout).performClick();
        assertTrue(signup.isFinishing());
    }
}
