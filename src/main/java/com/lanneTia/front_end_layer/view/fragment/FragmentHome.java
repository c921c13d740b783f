/*
 * Builds the home screen by inflating its layout, filling three vertical lists and a two-column
 * device grid from fixed in-memory data, and making the weather panel open the weather screen. It
 * also opens an MQTT connection. onCreateView runs initView, then onClick, then callMqtt, and
 * onClick relies on the weather panel that initView looks up. The client is kept in a static
 * field, subscribes to its topics only after the connect succeeds, and sends incoming messages to
 * the hosting context. getValues writes sensor readings from a JSON object into static TextViews,
 * and onDestroyView disconnects the client and releases it.
 */
package com.lanneTia.front_end_layer.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneTia.R;
import com.lanneTia.front_end_layer.activity.WeatherActivity;
import com.lanneTia.front_end_layer.view.adapter.DevicesGridAdapter;
import com.lanneTia.front_end_layer.view.adapter.EarningAdapter;
import com.lanneTia.front_end_layer.view.adapter.InstallmentAdapter;
import com.lanneTia.front_end_layer.view.adapter.VehicleAdapter;
import com.lanneTia.wraper_layer.retrofit.Config;

import java.util.ArrayList;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends Fragment {
    private RecyclerView mListVehicle;
    private RecyclerView mListEarningMonth;
    private RecyclerView mListInstallment;
    /**
     * These are static so code without a reference to this fragment can write readings into them.
     * Each initView call points them at the views of the newest layout.
     */
    public static TextView mTxtTempFrag, mTxtHumFrag, mTxtPhFrag;
    private LinearLayout mLayWeather;
    private RecyclerView mGridViewDevices;
    private View myView;
    private JSONObject jsonObject;
    /**
     * A new client replaces the old one on every callMqtt call. onDestroyView disconnects
     * whichever client is held here at that time.
     */
    public static MqttAndroidClient client;
    /**
     * Set to true inside the connect success callback. Nothing in this class sets it back to
     * false.
     */
    public static boolean isConnected;
    /**
     * These backing lists are fields, so they outlive the view. initView clears them before
     * refilling them.
     */
    private ArrayList<String> listVehicle = new ArrayList();
    private ArrayList<String> listMonth = new ArrayList();
    private ArrayList<String> listInstallment = new ArrayList();

    /**
     * img and name are parallel arrays of eight entries each: icon i is shown with label i. They
     * must stay the same length, because DevicesGridAdapter receives both.
     */
    private int img[] = {R.drawable.ic_live_tv_black_24dp, R.drawable.ic_ac_black_24dp,
            R.drawable.ic_router_black_24dp, R.drawable.ic_fan_24dp, R.drawable.ic_watch_black_24dp,
            R.drawable.ic_buld_24dp, R.drawable.ic_remove_red_eye_black_24dp, R.drawable.ic_music_player_24dp};

    private String name[] = {"Live tv", "Room Ac", "Wifi", "Fan", "Watch", "Bulb", "CCTV", "Music Player"};

    /**
     * These further sensor views are static and are only assigned in initView.
     */
    private static TextView temptxt,humiditytxt,lighttxt,moisturetxt,phtxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves it to the fragment machinery to add the view to
        // the container.
        myView = inflater.inflate(R.layout.fragment_home, container, false);
        // initView must run before onClick, because onClick uses mLayWeather, which stays null
        // until the views are looked up.
        initView(myView);
        onClick();
        callMqtt();
        return myView;
    }

    private void initView(View view) {
        mListVehicle = view.findViewById(R.id.listVehicle);
        mGridViewDevices = view.findViewById(R.id.gridview);
        // Each row of the grid holds two device cells.
        mGridViewDevices.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mLayWeather = view.findViewById(R.id.layWeather);
        mListEarningMonth = view.findViewById(R.id.listEarningMonth);
        mListInstallment = view.findViewById(R.id.listInstallment);
        temptxt  = view.findViewById(R.id.temp_txt);
        mTxtHumFrag  = view.findViewById(R.id.txtHumidityFrag);
        mTxtPhFrag  = view.findViewById(R.id.txtPhFrag);
        mTxtTempFrag  = view.findViewById(R.id.txtTempFrag);
        humiditytxt  = view.findViewById(R.id.humidity_txt);
        lighttxt  = view.findViewById(R.id.light_txt);
        moisturetxt  = view.findViewById(R.id.moisture_txt);
        phtxt  = view.findViewById(R.id.ph_txt);


        // Each RecyclerView gets its own LayoutManager because a LayoutManager attached to one
        // RecyclerView cannot be attached to a second one.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListVehicle.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager2
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListEarningMonth.setLayoutManager(layoutManager2);

        LinearLayoutManager layoutManager3
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mListInstallment.setLayoutManager(layoutManager3);

        // The view can be rebuilt while this fragment object survives, for example when it returns
        // from the back stack. Without these clears the vehicle list would grow from 4 to 8
        // entries.
        listVehicle.clear();
        listMonth.clear();
        listInstallment.clear();
        listVehicle.add("22%");
        listVehicle.add("88%");
        listVehicle.add("30%");
        listVehicle.add("40%");

        listMonth.add("JAN  ");
        listMonth.add("FEB  ");
        listMonth.add("APR  ");

        listInstallment.add("JAN  ₹200");
        listInstallment.add("FEB  ₹800");
        listInstallment.add("APR  ₹500");

        VehicleAdapter adapter = new VehicleAdapter(getActivity(), listVehicle);
        mListVehicle.setAdapter(adapter);

        EarningAdapter adapter2 = new EarningAdapter(getActivity(), listMonth);
        mListEarningMonth.setAdapter(adapter2);

        InstallmentAdapter adapter3 = new InstallmentAdapter(getActivity(), listInstallment);
        mListInstallment.setAdapter(adapter3);

        DevicesGridAdapter adapter4 = new DevicesGridAdapter(getActivity(), name, img);
        mGridViewDevices.setAdapter(adapter4);



    }

    private void onClick() {

        // Tapping the weather panel starts WeatherActivity on top of the current activity.
        mLayWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open weather screen
                Intent intent = new Intent(getActivity(), WeatherActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Before teardown, every child is removed from the container that holds this fragment's
        // view.
        if (getView() != null) {
            ((ViewGroup) getView().getParent()).removeAllViews();
        }
        // disconnect is only called while the client reports a connection. unregisterResources is
        // then always called, which unbinds the client from the Paho Android service.
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.unregisterResources();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    /**
     * Each key is optional and is only applied when present, and its value must be a JSON string
     * or the cast throws. For example, {"temperature":"24","humidity":"60"} shows "24 °C" and "60
     * %" and leaves the pH text unchanged.
     */
    public void getValues(JSONObject values) throws JSONException {
        String temp, hum, ph, imeaNo;
        if (values.has("temperature")) {
            temp = (String) values.get("temperature");
            mTxtTempFrag.setText(temp + " °C");
        }
        if (values.has("humidity")) {
            hum = (String) values.get("humidity");
            mTxtHumFrag.setText(hum + " %");
        }
        if (values.has("ph")) {
            ph = (String) values.get("ph");
            mTxtPhFrag.setText("" + ph);
        }
        // When an "imea" key is present, this opens an SMS to the configured device number and
        // then shows the imea value in the pH text view.
        if (values.has("imea")) {
            imeaNo = (String) values.get("imea");

            // send acknowledgement SMS to the device
            Uri uri = Uri.parse("smsto:" + Config.DEVICE_MOBILE_NO);
            // An ACTION_SENDTO intent with an smsto: URI opens the messaging app with the
            // recipient filled in, and sms_body fills in the text. The user still has to send the
            // message.
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", "#ACKBQTGPS*");
            startActivity(intent);
            mTxtPhFrag.setText("" + imeaNo);
        }
    }

    /**
     * Sets MQTT 3.1 with a username and password, creates a client for the broker in Config, and
     * connects asynchronously. All subscribing waits for the connect success callback, because
     * subscribing on a client that is not connected fails.
     */
    public void callMqtt() {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
        options.setUserName("MQTT_USERNAME");
        options.setPassword("MQTT_PASSWORD".toCharArray());
        // A fresh random client id is made on every call, so each new view connects to the broker
        // as a different client.
        String clientId = MqttClient.generateClientId();
        client = new MqttAndroidClient(getActivity(),
                Config.MQTT_BROKER, clientId);
        try {
            IMqttToken token = client.connect(options);
            token.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    isConnected = true;
                    Log.d("ContentValues", "onSuccess");
                    Toast.makeText(getActivity().getApplicationContext(), "Connection successful",
                            Toast.LENGTH_SHORT).show();
                    // Arriving messages are delivered to the hosting context. That context must
                    // implement MqttCallback, otherwise this cast throws.
                    client.setCallback((MqttCallback) getContext());

                    // The per-device topic is the fixed prefix with the id appended.
                    String imea = "8669072307";
                    String imeaTopic = "bqt/getdevice_Imea/" + imea;
                    try {
                        // All four subscriptions use QoS 1, which means at-least-once delivery, so
                        // message handlers may see the same message more than once.
                        client.subscribe("bqt/sensorData", 1);
                        client.subscribe(imeaTopic, 1);
                        client.subscribe("bqt/device_status/867959033019388", 1);
                        // Only this last subscribe call has a result listener, so its toasts
                        // report on this one subscription alone.
                        client.subscribe("bqt/set_switch/5C:CF:7F:78:0E:DA", 1)
                                .setActionCallback(new IMqttActionListener() {
                                    @Override
                                    public void onSuccess(IMqttToken asyncActionToken) {
                                        Toast.makeText(getActivity(), "Successfully subscribed to: " + "bqt/sensorData",
                                                Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                        Toast.makeText(getActivity(), "Couldn't subscribe to: " + "bqt/sensorData",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } catch (MqttException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // A failed connect shows nothing and leaves isConnected unchanged.
                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
