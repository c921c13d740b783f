package com.lanneTia.wraper_layer.retrofit;

/**
 * Where the app finds its server, its broker and its device. Each value is a setting: a system
 * property of the same name, read once when this class is first used, replaces the default.
 */
public class Config {

    /** Base URL of the REST server; it must end with '/'. */
    public static final String BASE_URL_AV = System.getProperty("lanneTia.baseUrl", "http://203.0.113.10/");

    /** MQTT broker URI of the switch boards and sensors. */
    public static final String MQTT_BROKER = System.getProperty("lanneTia.broker", "tcp://203.0.113.10:1883");

    /** Phone number of the GPS device, the destination of its acknowledgement SMS. */
    public static final String DEVICE_MOBILE_NO = System.getProperty("lanneTia.deviceMobileNo", "5555550100");
}
