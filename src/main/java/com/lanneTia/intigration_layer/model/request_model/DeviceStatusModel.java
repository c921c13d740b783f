package com.lanneTia.intigration_layer.model.request_model;

import org.json.JSONObject;

/** A board the screen shows, with the state of its switches as the board last reported it. */
public class DeviceStatusModel {

    private String deviceId;
    private String deviceName;
    /** Switch key ("D1", ...) to "1" or "0"; kept on the phone only, never sent or read by Gson. */
    private transient JSONObject jsonSwitch;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public JSONObject getJsonSwitch() {
        return jsonSwitch;
    }

    public void setJsonSwitch(JSONObject jsonSwitch) {
        this.jsonSwitch = jsonSwitch;
    }
}
