/*
 * Checks how the app reacts to a connectivity broadcast. Robolectric is set to report a connected
 * Wi-Fi network named "HomeWifi", with one open TCP link and the MQTT session released. Sending
 * CONNECTIVITY_ACTION must then empty SocketManager's connections and close that link. It must
 * also post a WifiState with the SSID on the default EventBus and connect MQTT again.
 */
package com.dalsatia.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.busevent.WifiState;
import com.dalsatia.communication.TCPConnection;
import com.dalsatia.manager.MQTTManager;
import com.dalsatia.manager.SocketManager;
import com.dalsatia.util.DataUtil;


import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.AppTest;

/** A change of network drops the TCP links, tells the app, and brings MQTT back. */
public class NetWorkStateReceiverTest extends AppTest {

    public static class Recorder {
        final List<String> ssids = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onWifiState(WifiState state) {
            ssids.add(state.getSsid());
        }
    }

    @Test
    public void connectivityChangeDropsLinksPostsWifiStateAndReconnectsMqtt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Wi-Fi info and active network are set before the broadcast, so whatever the app
        // reads then shows a connected Wi-Fi network.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeWifi");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        EnwaveDevice device = new EnwaveDevice();
        device.setDeviceId("enwave5ccf7f0a1b05");
        // Builds the address from the system property standin.lampNet followed by "6", in the int
        // form that EnwaveDevice stores.
        device.setIpAddress(DataUtil.ipToInt(System.getProperty("standin.lampNet") + "6"));
        final TCPConnection link = SocketManager.getInstance().establish(device);
        waitFor(() -> !link.notAvailable());
        waitFor(AppTest::mqttConnected);
        // MQTT is released and confirmed down first, so its later reconnection can only come from
        // the broadcast.
        MQTTManager.getInstance().releaseMQTT();
        waitFor(() -> !mqttConnected());

        final Recorder recorder = new Recorder();
        // Registered before the broadcast so the event is not missed. It is unregistered in
        // finally so no later test receives events here.
        EventBus.getDefault().register(recorder);
        try {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor(() -> recorder.ssids.contains("HomeWifi"));
            assertTrue(SocketManager.getInstance().getAllConnection().isEmpty());
            assertTrue(link.notAvailable());
            waitFor(AppTest::mqttConnected);
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
    }
}
