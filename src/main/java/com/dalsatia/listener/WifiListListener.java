/*
 * Signals a Wi-Fi scan's start and delivers the scan results on completion.
 */
package com.dalsatia.listener;

import android.net.wifi.ScanResult;

import java.util.List;

public abstract class WifiListListener {
    public abstract void onStart();

    public abstract void onComplete(List<ScanResult> list);
}
