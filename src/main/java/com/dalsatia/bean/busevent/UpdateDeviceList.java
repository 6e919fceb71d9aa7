/*
 * Event payload naming one EnwaveDevice and whether the change is an update; the no-argument
 * constructor leaves the device null and isUpdate false.
 */
package com.dalsatia.bean.busevent;

import com.dalsatia.bean.EnwaveDevice;

public class UpdateDeviceList {
    private EnwaveDevice enwaveDevice;
    private boolean isUpdate;

    public UpdateDeviceList(EnwaveDevice enwaveDevice, boolean isUpdate) {
        this.enwaveDevice = enwaveDevice;
        this.isUpdate = isUpdate;
    }

    public UpdateDeviceList() {
    }

    public EnwaveDevice getEnwaveDevice() {
        return enwaveDevice;
    }

    public void setEnwaveDevice(EnwaveDevice enwaveDevice) {
        this.enwaveDevice = enwaveDevice;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Named without the is prefix so it pairs with isUpdate() as one bean property.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
