package com.quanorex.enwavesmart.Bean;

import com.dalsatia.bean.EnwaveDevice;

import java.util.ArrayList;

/**
 * A mesh group as uploaded to the cloud: its id and name, owner, time zone and member devices.
 */
public class DeviceGroup {
    private String groupId;
    private String groupName;
    private String manufacturer;
    private String timeZone;
    private String userId;
    private ArrayList<EnwaveDevice> devices;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDevices(ArrayList<EnwaveDevice> devices) {
        this.devices = devices;
    }
}
