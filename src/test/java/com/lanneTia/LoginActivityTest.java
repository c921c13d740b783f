/*
 * Tests LoginActivity against the backend from Phone.stubs, with shared preferences cleared before
 * each test so no stored login carries over. Each test types credentials and taps Login, then
 * checks what the screen leaves behind: the next started activity, stored preference values,
 * toasts, and whether a progress dialog showed.
 */
package com.lanneTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lanneTia.front_end_layer.activity.DashboardActivity;
import com.lanneTia.front_end_layer.activity.LoginActivity;
import com.lanneTia.front_end_layer.activity.SignupActivity;
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Phone.stubs();
        // Clearing stops an earlier test's login status from making a failed login look stored.
        SharedPreferenceManager.getInstance().clear();
    }

    /**
     * Builds a new LoginActivity on each call and returns it, so tests can check whether that
     * screen is finishing.
     */
    private LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUser)).setText(user);
        ((EditText) login.findViewById(R.id.editPassword)).setText(password);
        login.findViewById(R.id.butLogin).performClick();
        return login;
    }

    @Test
    public void logsInAndOpensDashboard() {
        LoginActivity login = logIn("9876543210", "secret1");
        // Success finishes the login screen, starts the dashboard and stores the login status,
        // user id and name.
        assertTrue(Phone.pump(login::isFinishing, 5000));
        assertEquals(DashboardActivity.class.getName(), Phone.nextScreen().getComponent().getClassName());
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        assertEquals("11", prefs.readString(SharedPreferenceManager.KEY_LOGIN_STATUS));
        assertEquals("1", prefs.readString(SharedPreferenceManager.KEY_FOS_ID));
        assertEquals("Asha Rao", prefs.readString(SharedPreferenceManager.KEY_FOS_Name));
    }

    @Test
    public void wrongPasswordOrServerErrorStaysOnLogin() throws Exception {
        LoginActivity login = logIn("asha@example.com", "wrong-one");
        // The wait ends when the latest dialog stops showing, that is, when the request has come
        // back; nothing may then be started or stored.
        assertTrue(Phone.pump(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertFalse(login.isFinishing());
        assertNull(Phone.nextScreen());
        assertNull(SharedPreferenceManager.getInstance().readString(SharedPreferenceManager.KEY_LOGIN_STATUS));

        // failingBackend answers every call with 502 and no body; closing it restores api.
        try (AutoCloseable backend = Phone.failingBackend()) {
            LoginActivity again = logIn("9876543210", "secret1");
            assertTrue(Phone.pump(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
            assertFalse(again.isFinishing());
        }
    }

    @Test
    public void refusesShortUserAndEmptyPasswordWithoutRequest() {
        // A five-digit user is refused by a toast before any request, and so is an empty password;
        // no dialog ever showing confirms that no request started.
        logIn("98765", "secret1");
        assertEquals("Enter valid email-id", ShadowToast.getTextOfLatestToast());
        logIn("9876543210", "");
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void labelsToastAndOpenSignup() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Forgot Password only shows a toast; Sign Up opens SignupActivity.
        login.findViewById(R.id.txtFogotPassword).performClick();
        assertEquals("Work in progress", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.txtSignUp).performClick();
        assertEquals(SignupActivity.class.getName(), Phone.nextScreen().getComponent().getClassName());
    }
}
