package com.dalsatia.bean.busevent;

/**
 * Firmware upgrade progress of a device, in percent.
 */
public class UpgradeState {
    private int percentage;
}
