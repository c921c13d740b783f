/*
 * Runs process-wide setup when the app starts. It sets up crash reporting, stores the application
 * context and a main-thread Handler in static fields, records screen size and density, and creates
 * the shared-preferences singleton. It then builds a single Retrofit instance and API service
 * lazily, on first request, and caches them in static fields for the rest of the process.
 */
package com.lanneTia.intigration_layer.uitlity;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.WindowManager;

import com.lanneTia.R;
import com.lanneTia.intigration_layer.model.request_model.DeviceDAO;
import com.lanneTia.wraper_layer.retrofit.Config;
import com.lanneTia.wraper_layer.retrofit.IRetrofitAPIMethods;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Crash reports are sent by email, and the user sees a short toast whose text comes from a string
 * resource.
 */
@ReportsCrashes(mailTo = "dev.one@company.example, dev.two@company.example, dev.three@company.example",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text)
public class MyApplication extends Application {
    public static Context applicationContext;
    public static Vibrator v;
    public static volatile Handler applicationHandler;
    private static MyApplication mInstance;
    private static IRetrofitAPIMethods api;
    public static String LatitudeC;
    public static String longitudeC;
    private static Retrofit retrofit;
    public static Point displaySize = new Point();
    /**
     * Defaults to 1 until onCreate reads the real density, so an early dp(10) call returns 10.
     */
    public static float density = 1;
    public static final String TAG = MyApplication.class
            .getSimpleName();

    public static Context context;
    public static List <DeviceDAO> devieceListMaster = new ArrayList <>();
    public static List <DeviceDAO> groupdevieceListMaster = new ArrayList <>();
    public static int mNxtSgPOs = 0;
    public int SeekTo = 0;

    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Crash reporting is set up first so that failures in the rest of startup are reported.
        // applicationContext must be assigned before checkDisplaySize, which reads it.
        ACRA.init(this);

        applicationContext = getApplicationContext();
        applicationHandler = new Handler(applicationContext.getMainLooper());
        checkDisplaySize();
        density = applicationContext.getResources().getDisplayMetrics().density;
        context = getApplicationContext();
        new SharedPreferenceManager(applicationContext);
        // Builds the singleton that SharedPreferenceManager.getInstance returns to the rest of the
        // app.
        SharedPreferenceManager.initializeInstance(applicationContext);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Rounds up, not down. With density 2.75, dp(10) computes 27.5 and returns 28.
     */
    public static int dp(final float value) {
        return (int) Math.ceil(density * value);
    }

    /**
     * Any exception is swallowed, and then displaySize keeps its previous value, which is 0 by 0
     * if it was never filled.
     */
    public static void checkDisplaySize() {
        try {
            WindowManager manager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                Display display = manager.getDefaultDisplay();
                if (display != null) {
                    display.getSize(displaySize);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Built on first call from Config.BASE_URL_AV. A lenient Gson is used, which accepts loosely
     * formed JSON responses that strict parsing would reject.
     */
    public Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Config.BASE_URL_AV)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .build();

        }
        return retrofit;
    }


    /*
     * Lazily creates the API service.*/
    public IRetrofitAPIMethods getAPIInstance() {
        // The service is created from the shared Retrofit instance and cached, so later calls
        // return the same object.
        if (api == null) {
            api = getRetrofitInstance().create(IRetrofitAPIMethods.class);
        }
        return api;
    }
}
