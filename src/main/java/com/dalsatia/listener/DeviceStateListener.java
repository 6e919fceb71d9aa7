package com.dalsatia.listener;

import com.dalsatia.bean.LampState;

/**
 * listen to the state change of a device
 */
public abstract class DeviceStateListener {

    /**
     * Every callback has an empty default, so a subclass overrides only the events it needs.
     */
    public void onStateChange(String deviceId, LampState state) {}

    public void onVersionGet(String deviceId, String version) {}

    public void onOnlineStateChange(String deviceId, int state) {}

    public void onTimerChange(String deviceId, long timer) {}

    /**
     * respond to the device's switch status changing.
     *
     * @param deviceId the device's id
     * @param on device's status.
     *
     */
    public void onSwitchChange(String deviceId, boolean on) {
    }
}
