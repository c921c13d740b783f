/*
 * Runs the app interactively under Robolectric. The single test launches the launcher activity,
 * advances the main looper five seconds, then reads standard input line by line. It applies each
 * line as an action to the top screen or to that screen's shown dialog, and prints what results. A
 * deque of activities tracks the screens: show() opens every started intent that names a component
 * and prints the others. It also pops finished screens and announces a Wi-Fi join once a scanned
 * access point becomes the connected one. The accessPoints and joined fields carry that Wi-Fi
 * state from act() to show().
 */
package com.lanneTia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Starts the app as a phone would: the manifest's launcher activity under the real application,
 * through the splash, then prints the screen it reached. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * JUnitCore runs the class so that a plain java launch still goes through the Robolectric
     * runner named on it. Each failure's trace is printed, and the exit status is 0 only when the
     * run succeeded.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The head of the deque is the screen on top: open() pushes onto it and show() pops finished
     * screens from it. The bottom screen is never popped, so peek() always has one to return.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * SSIDs offered by "wifi" actions, stored in double quotes because that is how
     * WifiInfo.getSSID reports a UTF-8 name, and show() compares against that value.
     */
    private final Set<String> accessPoints = new HashSet<>();
    /**
     * The SSID last announced as joined, so show() reports and broadcasts each join once rather
     * than on every print.
     */
    private String joined;

    /**
     * Then each line of standard input is what a user does (README lists the actions); the screen it leads
     * to is printed.
     */
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The MQTT service is bound before the first activity starts.
        Phone.bindMqttService();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent);
        System.out.println("started " + screens.peek().getClass().getSimpleName());
        // Advancing the looper clock five seconds lets work the launcher posted with a delay run
        // before the first screen is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop ends at end of input. Splitting on single spaces means two spaces in a row give
        // an empty word, and a blank line gives the single word "", which only reprints the
        // screen.
        for (String line; (line = in.readLine()) != null; ) {
            try {
                act(line.trim().split(" "), screens.peek());
            } catch (RuntimeException e) { // a mistyped action, or the app's crash: the session goes on
                e.printStackTrace(System.out);
            }
            show();
        }
    }

    /**
     * getIdentifier returns 0 for a name the app has no id for, and act() treats 0 as "no view".
     */
    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * A view named by the second word is looked up first in the shown dialog, then in the
     * activity. Actions whose second word is a number (page, card, menu) resolve to id 0 and leave
     * view null. For example, "type email a b" sets the email field's text to "a b".
     */
    private void act(String[] words, Activity activity) {
        Application app = RuntimeEnvironment.getApplication();
        Dialog dialog = shownDialog();
        int id = words.length > 1 ? id(words[1]) : 0;
        View view = id == 0 ? null : dialog != null && dialog.findViewById(id) != null
                ? dialog.findViewById(id) : activity.findViewById(id);
        switch (words[0]) {
            case "type":
                ((TextView) view).setText(String.join(" ", Arrays.copyOfRange(words, 2, words.length)));
                break;
            case "click":
                view.performClick();
                break;
            case "back": // a shown dialog takes Back first, as on a phone
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
                break;
            // "dialog no" clicks the negative button and any other form clicks the positive one.
            // Both the framework and the support AlertDialog are handled, since they expose
            // getButton separately.
            case "dialog":
                int which = words.length > 1 && words[1].equals("no")
                        ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE;
                (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                        : ((android.support.v7.app.AlertDialog) dialog).getButton(which)).performClick();
                break;
            // "page N" selects tab N (zero-based) of the screen's tabs.
            case "page":
                ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(Integer.parseInt(words[1])).select();
                break;
            case "card":
                Phone.row(activity.findViewById(R.id.home_device_list), Integer.parseInt(words[1])).performClick();
                break;
            // "menu POS NAME" chooses the item with id NAME from the menu of card POS in the home
            // device list.
            case "menu":
                Phone.menu(Phone.row(activity.findViewById(R.id.home_device_list), Integer.parseInt(words[1])),
                        id(words[2]));
                break;
            case "row": // "row POS" is the only list of a screen that gives it no id
                // The position is always the last word, so "row LIST POS" clicks in the named
                // list.
                ListView list = words.length > 2 ? (ListView) view
                        : (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                shadowOf(list).performItemClick(Integer.parseInt(words[words.length - 1]));
                break;
            // "item LIST POS" clicks the row at POS of the named RecyclerView.
            case "item":
                Phone.row((RecyclerView) view, Integer.parseInt(words[2])).performClick();
                break;
            case "pick": // by the item's text on a wheel of texts; through a neighbour, so that it moves
                NumberPicker wheel = (NumberPicker) view;
                // On a text wheel the word is found among its displayed values. For example, with
                // values {"AM","PM"} and min 0, "PM" gives 1. A word that is absent gives indexOf
                // -1, so value falls to min - 1 and the range check rejects it. On a numeric wheel
                // the word is the value itself.
                int value = wheel.getDisplayedValues() == null ? Integer.parseInt(words[2])
                        : wheel.getMinValue() + Arrays.asList(wheel.getDisplayedValues()).indexOf(words[2]);
                if (value < wheel.getMinValue() || value > wheel.getMaxValue()) {
                    throw new IllegalArgumentException("the wheel has no " + words[2]);
                }
                // Stepping to a neighbour first makes the final pick a real change even when the
                // wheel already stood on the value.
                Phone.pick(wheel, value == wheel.getMinValue() ? value + 1 : value - 1);
                Phone.pick(wheel, value);
                break;
            case "time":
                ((TimePickerDialog) dialog).updateTime(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                break;
            case "grant": // to the screen on top that asked
                // The deque iterates from the top down, so the highest screen with a pending
                // request gets the grant. Every requested permission is granted both on the
                // application and in the result delivered to the activity.
                for (Activity asking : screens) {
                    PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
                    if (asked != null) {
                        shadowOf(app).grantPermissions(asked.requestedPermissions);
                        int[] granted = new int[asked.requestedPermissions.length];
                        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                        break;
                    }
                }
                break;
            case "wifi": // what the phone's radio finds on its next scan: SSID[:CAPABILITIES], open if none
                // For example, "wifi Board:[WPA2-PSK] Cafe" yields a secured "Board" and an open
                // "Cafe". Only the first colon splits, so capabilities may themselves contain
                // colons.
                List<ScanResult> found = new ArrayList<>();
                for (int i = 1; i < words.length; i++) {
                    ScanResult ap = new ScanResult();
                    ap.SSID = words[i].split(":", 2)[0];
                    ap.capabilities = words[i].contains(":") ? words[i].split(":", 2)[1] : "[ESS]";
                    found.add(ap);
                    accessPoints.add("\"" + ap.SSID + "\"");
                }
                ShadowWifiManager radio = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
                radio.setScanResults(found);
                // Starting a scan is made to succeed so that the app's scan request goes on to
                // deliver these results.
                radio.setStartScanSucceeds(true);
                break;
            case "": // an empty line shows the screen again, with what has come since
                break;
            default:
                // An unknown action is reported rather than thrown, so no stack trace is printed
                // for it.
                System.out.println("no such action: " + words[0]);
        }
    }

    /**
     * The newest dialog that the screen on top shows; one on another context, such as the application's, a phone
     * would not show.
     */
    private Dialog shownDialog() {
        // Dialogs are checked newest first. Each dialog's context is unwrapped through
        // ContextWrappers, such as a theme wrapper, to the activity beneath it. The dialog must be
        // showing and belong to the current top screen to count.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && owner == screens.peek()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // setup() takes the activity through create, start and resume before it becomes the new
        // top.
        screens.push(Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
    }

    /**
     * Follows the screens the app opens and closes, then prints the one on top, its dialog, the toasts and
     * the other apps it opened. The phone is on the board's access point once the app has joined it.
     */
    private void show() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The loop repeats while the pump left more started activities, since work done in those
        // 3000 ms may start further screens.
        do {
            String ssid = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
            // Only SSIDs a scan offered count as joinable, and an SSID already announced is
            // skipped.
            if (accessPoints.contains(ssid) && !ssid.equals(joined)) {
                joined = ssid;
                // A connected Wi-Fi NetworkInfo carrying the SSID as extra info is made the active
                // network. The connectivity broadcast then lets the app's receivers react to the
                // join.
                NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, true);
                shadowOf(network).setExtraInfo(ssid);
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .setActiveNetworkInfo(network);
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                System.out.println("wifi joined " + ssid);
            }
            // a screen opens at once, before what it waits for (a scan's results) comes
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Intents naming a class become screens. Implicit ones, such as an SMS to send,
                // are printed with their action, data and extras, and array extras are printed by
                // their contents.
                if (next.getComponent() != null) {
                    open(next);
                    continue;
                }
                StringBuilder extras = new StringBuilder();
                for (String key : next.getExtras() == null ? Set.<String>of() : next.getExtras().keySet()) {
                    Object value = next.getExtras().get(key);
                    extras.append(' ').append(key).append('=')
                            .append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
                }
                System.out.println("opens " + next.getAction() + " " + next.getDataString() + extras);
            }
            // The condition never holds, so the whole 3000 ms are given to the app's pending work.
            Phone.pump(() -> false, 3000);
        } while (shadowOf(app).peekNextStartedActivity() != null);
        // Finished screens are dropped from the top down, but the last one stays and is printed
        // with "(closed)".
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            screens.pop();
        }
        Activity activity = screens.peek();
        System.out.println("screen " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (closed)" : ""));
        for (String text : Phone.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("dialog " + dialog.getClass().getSimpleName());
            for (String text : Phone.texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
        // Only toasts since the previous print are listed, because ShadowToast.reset() clears them
        // afterwards. Each toast's text is read from its shadow's text field.
        for (Toast toast : shadowOf(app).getShownToasts()) {
            System.out.println("toast " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        ShadowToast.reset();
    }
}
