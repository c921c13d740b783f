package com.lanneTia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanneTia.intigration_layer.model.request_model.DeviceDAO;
import com.lanneTia.intigration_layer.uitlity.MyApplication;
import com.lanneTia.intigration_layer.uitlity.SharedPreferenceManager;
import com.lanneTia.stubs.Stubs;
import com.lanneTia.wraper_layer.retrofit.IRetrofitAPIMethods;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The phone's part that Robolectric leaves out: binding the MQTT service and running the main looper. */
public final class Phone {

    private static Stubs stubs;
    private static long lastPing;
    private static ServiceController<MqttService> mqttService;

    static {
        // Retrofit hands its callbacks to the main thread, as the app expects, only on the phone's VM
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private Phone() {
    }

    /** The stubs, started once for all tests on the ports that the build chose, over a copy of their data. */
    public static synchronized Stubs stubs() throws Exception {
        if (stubs == null) {
            stubs = Stubs.start(dataCopy(), Integer.getInteger("stubs.brokerPort"), Integer.getInteger("stubs.backendPort"));
        }
        return stubs;
    }

    /** A fresh copy of the stubs' data file, for a backend whose changes no other test sees. */
    public static Path dataCopy() throws Exception {
        Path data = Files.createTempFile("stubs-data", ".json");
        Files.copy(Paths.get("stubs/data.json"), data, StandardCopyOption.REPLACE_EXISTING);
        return data;
    }

    /** A port on this machine where nothing listens. */
    public static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Destroys the screen and waits until the broker no longer has its client; false if it still has. */
    public static boolean closeEndsSession(ActivityController<?> screen, String clientId) throws Exception {
        Stubs broker = stubs();
        screen.pause().stop().destroy();
        return pump(() -> !broker.clients().contains(clientId), 5000);
    }

    /**
     * Points the app's REST calls, until close, at a server that answers each with an HTTP error and no body, as
     * a backend that is down behind its proxy does.
     */
    public static AutoCloseable failingBackend() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        server.start();
        return backendAt(server.getAddress().getPort(), () -> server.stop(0));
    }

    /** Points the app's REST calls, until close, at a port where nothing listens, as when the phone is offline. */
    public static AutoCloseable unreachableBackend() throws Exception {
        return backendAt(closedPort(), () -> { });
    }

    /** Points the app's REST calls, until close, at the backend on port; close then runs stop. */
    public static AutoCloseable backendAt(int port, Runnable stop) {
        ReflectionHelpers.setStaticField(MyApplication.class, "api", new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + port + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(IRetrofitAPIMethods.class));
        return () -> {
            ReflectionHelpers.setStaticField(MyApplication.class, "api", null);
            stop.run();
        };
    }

    /** A stored login of the user, as the login screen leaves it, and nothing else stored. */
    public static void logIn(String userId) {
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        prefs.clear();
        prefs.writeString(SharedPreferenceManager.KEY_LOGIN_STATUS, "11");
        prefs.writeString(SharedPreferenceManager.KEY_FOS_ID, userId);
    }

    /** The next screen that the app started, passing over system screens such as the permission request. */
    public static Intent nextScreen() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    public static void bindMqttService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, MqttService.class.getName());
        mqttService = Robolectric.buildService(MqttService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), mqttService.get().onBind(intent));
    }

    /**
     * At a test's end: lets go of the MQTT clients that its screens still hold and ends their broker sessions, so
     * that no late answer of the broker reaches a screen of the next test, whose phone is another.
     */
    public static void endSessions() {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        Map<BroadcastReceiver, ?> clients = ReflectionHelpers.getField(broadcasts, "mReceivers");
        for (BroadcastReceiver client : new ArrayList<>(clients.keySet())) {
            broadcasts.unregisterReceiver(client);
        }
        mqttService.destroy();
        // a client's disconnect ends on a thread of its own, which still needs this test's phone
        pump(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("MQTT Disc")), 5000);
    }

    /** Runs the main looper, firing the MQTT keep-alive alarm, until done holds or millis pass. */
    public static boolean pump(BooleanSupplier done, long millis) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (alarms.peekNextScheduledAlarm() != null && System.currentTimeMillis() - lastPing > 10_000) {
                lastPing = System.currentTimeMillis();
                alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            }
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Publishes payload on topic from the device until shown holds, as the app may still be subscribing. */
    public static boolean publishUntil(String topic, String payload, BooleanSupplier shown) throws Exception {
        for (int i = 0; i < 20; i++) {
            stubs().device().publish(topic, payload);
            if (pump(shown, 250)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the shown text views under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The user's switches as the dashboard puts them into devieceListMaster (getDeviceDetailsByUserId). */
    public static void loadSwitches(String userId) throws Exception {
        JsonObject request = new JsonObject();
        request.addProperty("userId", userId);
        MyApplication.devieceListMaster = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                stubs().backend().answer("getDeviceDetailsByUserId", request).get("userObject"), DeviceDAO[].class)));
    }

    /** The view of row pos of a recycler view once scrolled to, as a user scrolls a grid to a card; null if none. */
    public static View row(RecyclerView recycler, int pos) {
        recycler.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(pos);
        return holder == null ? null : holder.itemView;
    }

    /** A switch card's Options menu item (SwitchesGridAdapter's popup). */
    public static void menu(View card, int item) {
        card.findViewById(R.id.txtMoreless).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** A user's turn of a wheel that comes to rest on value (NumberPicker does this on a drag or fling). */
    public static void pick(NumberPicker wheel, int value) {
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }
}
