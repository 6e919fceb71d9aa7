package com.dalsatia.bean.busevent;

/**
 * The "data" of a device's response 1: {"deviceId":..}.
 */
public class DeviceId {
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
