package com.quanorex.enwavesmart.Bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * A device as it announces itself on the local network (the DeviceInfo object), with the address
 * it was heard from.
 */
public class SmartZ extends BaseObservable {
    private String name;
    private String firmwareVersion;
    private int ipAddress;

    @Bindable
    public String getName() {
        return name;
    }

    @Bindable
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setIpAddress(int ipAddress) {
        this.ipAddress = ipAddress;
    }
}
