package com.lanneTia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app as a phone would: the manifest's launcher activity under the real application,
 * through the splash, then prints the screen it reached. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final Deque<Activity> screens = new ArrayDeque<>();

    /**
     * Then each line of standard input is what a user does: "type ID TEXT", "click ID", "dialog" (its
     * positive button) or "back"; the screen it leads to is printed.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.bindMqttService();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent);
        System.out.println("started " + screens.peek().getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            Activity activity = screens.peek();
            int id = app.getResources().getIdentifier(words[words.length > 1 ? 1 : 0], "id", app.getPackageName());
            if (words[0].equals("type")) {
                ((TextView) activity.findViewById(id)).setText(words.length > 2 ? words[2] : "");
            } else if (words[0].equals("click")) {
                activity.findViewById(id).performClick();
            } else if (words[0].equals("dialog")) {
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (words[0].equals("back")) {
                activity.onBackPressed();
            }
            show();
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        screens.push(Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
    }

    /** Follows the screens the app opens and closes, then prints the one on top. */
    private void show() throws ClassNotFoundException {
        Phone.pump(() -> false, 3000);
        Intent next;
        while ((next = Phone.nextScreen()) != null) {
            open(next);
            Phone.pump(() -> false, 3000);
        }
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            screens.pop();
        }
        Activity activity = screens.peek();
        System.out.println("screen " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (closed)" : ""));
        for (String text : Phone.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
