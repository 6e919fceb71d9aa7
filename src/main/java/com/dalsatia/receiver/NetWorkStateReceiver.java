/*
 * Whenever a connectivity broadcast arrives, all socket connections are released. If there is an
 * active network and the last handled change was more than 3 s ago, a WifiState event is posted on
 * EventBus, and MQTT may be told to reconnect depending on the network type.
 */
package com.dalsatia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalsatia.bean.busevent.WifiState;
import com.dalsatia.manager.MQTTManager;
import com.dalsatia.manager.SocketManager;
import com.dalsatia.util.DataUtil;
import com.dalsatia.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 监听网络改变
 */

public class NetWorkStateReceiver extends BroadcastReceiver {

    private final String TAG = getClass().getName();

    /**
     * Created on the first handled broadcast and reused for later ones.
     */
    private ConnectivityManager conn;
    private NetworkUtil networkUtil;
    /**
     * Zero means no change has been handled yet, so the first broadcast with an active network
     * always passes the 3 s check.
     */
    private long preTime = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // This runs before the throttle check, so sockets are released even for broadcasts that
        // are then ignored.
        SocketManager.getInstance().releaseAll();
        handleNetworkChange(context);
    }

    private void handleNetworkChange(Context context) {

        if (networkUtil == null) {
            networkUtil = new NetworkUtil(context);
        }
        if (conn == null) {
            conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo info = conn.getActiveNetworkInfo();
        // Ignore changes arriving within 3 seconds of the last handled one
        if (info != null && (preTime == 0 || (System.currentTimeMillis() - preTime) > 3000)) {
            // The stamp is taken before the type switch, so network types the switch does not
            // handle still start a new 3 s window. For example, with a change handled at T, a
            // broadcast at T+2000 is skipped and one at T+3500 is handled.
            preTime = System.currentTimeMillis();
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    EventBus.getDefault().post(new WifiState());

                    // The WifiState event is posted even when the mobile network is not yet
                    // connected; only the reconnect waits for a connection.
                    if (info.isConnected()) {
                        MQTTManager.getInstance(context.getApplicationContext()).reconnect();
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    EventBus.getDefault().post(new WifiState(networkUtil.getWifiState(), networkUtil.getSSID()));

                    // MQTT reconnects only when isAPSSIDLegal returns false for the current SSID.
                    if (!DataUtil.isAPSSIDLegal(networkUtil.getSSID())) {
                        MQTTManager.getInstance(context.getApplicationContext()).reconnect();
                    }
                    break;
            }
        }
    }
}
