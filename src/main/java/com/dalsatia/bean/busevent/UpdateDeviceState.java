/*
 * Event payload carrying one EnwaveDevice; the empty constructor leaves it null until
 * setEnwaveDevice is called.
 */
package com.dalsatia.bean.busevent;

import com.dalsatia.bean.EnwaveDevice;

public class UpdateDeviceState {
    private EnwaveDevice enwaveDevice;

    public UpdateDeviceState(EnwaveDevice enwaveDevice) {
        this.enwaveDevice = enwaveDevice;
    }

    public UpdateDeviceState() {

    }

    public EnwaveDevice getEnwaveDevice() {
        return enwaveDevice;
    }

    public void setEnwaveDevice(EnwaveDevice enwaveDevice) {
        this.enwaveDevice = enwaveDevice;
    }
}
