package com.lanneTia.intigration_layer.model.request_model;

import org.json.JSONObject;

/**
 * One switch of a board, as the server sends it in "userObject" and as the requests about it
 * carry it; the JSON keys are the field names, and Gson leaves out the fields left null.
 */
public class DeviceDAO {

    private String userId;
    private String macAddress;
    private String deviceType;
    /** Server-wide key of this switch, the one the schedule, image and rename calls name. */
    private String switchKey;
    /** The switch's key on its board ("D1", "D2", ...), as in the board's state JSON. */
    private String key;
    private String name;
    /** Index of the switch's picture, as a number in a string. */
    private String imageUrl;
    private String days;
    private String schedule;
    /** "1" once the board has reported its state. */
    private String isOnline;

    /** Last state the board reported on MQTT; kept on the phone only, never sent or read by Gson. */
    public transient JSONObject jsonSwitch;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSwitchKey() {
        return switchKey;
    }

    public void setSwitchKey(String switchKey) {
        this.switchKey = switchKey;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }
}
