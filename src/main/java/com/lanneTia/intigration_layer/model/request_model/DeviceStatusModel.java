package com.lanneTia.intigration_layer.model.request_model;

import org.json.JSONObject;

/** A board the screen shows, with the state of its switches as the board last reported it. */
public class DeviceStatusModel {

    private String deviceid;
    private String deviceNAme;
    /** Switch key ("D1", ...) to "1" or "0"; kept on the phone only, never sent or read by Gson. */
    private transient JSONObject jsonSwitch;

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDeviceNAme() {
        return deviceNAme;
    }

    public void setDeviceNAme(String deviceNAme) {
        this.deviceNAme = deviceNAme;
    }

    public JSONObject getJsonSwitch() {
        return jsonSwitch;
    }

    public void setJsonSwitch(JSONObject jsonSwitch) {
        this.jsonSwitch = jsonSwitch;
    }
}
