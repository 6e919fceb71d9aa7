/*
 * Process-wide helper over the Wi-Fi service that reads the current SSID and joins a given
 * network. getInstance builds the single instance on its first call, using the application context
 * of the Context passed then. Later calls ignore their argument.
 */
package com.dalsatia.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public class WifiUtil {

    private static WifiUtil instance;
    private final WifiManager wifiManager;

    private WifiUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WifiUtil(context);
        }
        return instance;
    }

    public String getSSID() {
        return DataUtil.trimSSID(wifiManager.getConnectionInfo().getSSID());
    }

    public void joinNetwork(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // The framework expects a plain-text SSID and key wrapped in double quotes, so Home
        // becomes "\"Home\"".
        config.SSID = "\"" + ssid + "\"";
        // A null or empty password means an open network, so the config uses no key management
        // instead of a pre-shared key.
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        // addNetwork returns the new network's id, or -1 on failure. Passing true to enableNetwork
        // disables the other saved networks so that this one is joined.
        wifiManager.enableNetwork(wifiManager.addNetwork(config), true);
    }
}
