/*
 * Robolectric tests that the splash screen starts the next screen only after a delay of just under
 * 5000 ms of main-looper time. That next screen is the dashboard when the stored login status is
 * "11", and the login screen otherwise.
 */
package com.lanneTia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanneTia.front_end_layer.activity.DashboardActivity;
import com.lanneTia.front_end_layer.activity.LoginActivity;
import com.lanneTia.front_end_layer.activity.SplashActivity;
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String afterSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling to 4900 ms and finding nothing started, then idling 100 more and finding one,
        // pins the start to after 4900 ms and by 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getNextStartedActivity consumes the intent, unlike the peek above, and gives the class
        // it names.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensLoginWithoutStoredLogin() {
        // the app keeps its preferences in a static that outlives one test's application
        SharedPreferenceManager.getInstance().clear();
        assertEquals(LoginActivity.class.getName(), afterSplash());
    }

    @Test
    public void opensDashboardWhenLoggedIn() {
        // Only the login status is written. The other stored keys are kept as they were left.
        SharedPreferenceManager.getInstance().writeString(SharedPreferenceManager.KEY_LOGIN_STATUS, "11");
        assertEquals(DashboardActivity.class.getName(), afterSplash());
    }
}
