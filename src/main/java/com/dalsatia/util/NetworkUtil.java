/*
 * Reads the current Wi-Fi SSID and state and runs one-shot Wi-Fi scans. It keeps the application
 * context rather than the caller's, so no activity is held by the receiver or the service
 * reference.
 */
package com.dalsatia.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.dalsatia.listener.WifiListListener;

public class NetworkUtil {

    private final Context context;
    private final WifiManager wifiManager;

    public NetworkUtil(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public String getSSID() {
        // trimSSID strips the double quotes Android puts around a plain SSID, so "\"Home\""
        // becomes "Home".
        return DataUtil.trimSSID(wifiManager.getConnectionInfo().getSSID());
    }

    public int getWifiState() {
        return wifiManager.getWifiState();
    }

    /**
     * Calls onStart at once, then onComplete once, either from the scan-results broadcast or
     * directly when the scan request is refused. The receiver unregisters itself first, so later
     * scan broadcasts do not reach the listener.
     */
    public void scanWifiList(final WifiListListener listener) {
        listener.onStart();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                context.unregisterReceiver(this);
                listener.onComplete(wifiManager.getScanResults());
            }
        };
        // The receiver is registered before startScan so a fast result broadcast is not missed.
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // A refused (throttled) scan sends no broadcast: the last results are handed on instead.
        if (!wifiManager.startScan()) {
            context.unregisterReceiver(receiver);
            listener.onComplete(wifiManager.getScanResults());
        }
    }
}
