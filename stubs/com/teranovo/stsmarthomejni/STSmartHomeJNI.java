// Stands in for the native STSmartHomeJNI library: the cloud URL prefix and MQTT server come from settings.
package com.teranovo.stsmarthomejni;

public class STSmartHomeJNI {

    public static String getURLPrefix() {
        return System.getProperty("enwave.urlPrefix", "http://127.0.0.1:8080/");
    }

    public static String getMQTTServerAddress() {
        return System.getProperty("enwave.mqttServer", "tcp://127.0.0.1:1883");
    }
}
