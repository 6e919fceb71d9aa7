package com.quanorex.enwavesmart.PopupWindow;

/**
 * Holds the listener of the "add a lamp" choice.
 */
public class DeviceAddPop {
    public interface DeviceAddListener {
        void onSetNew();
    }
}
