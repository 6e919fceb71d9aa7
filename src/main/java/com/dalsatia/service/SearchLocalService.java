/*
 * Runs three independent scheduled loops that find devices on the local network, open TCP
 * connections to them and keep them alive. Every 5 s a UDP discovery pass connects the devices it
 * matches. Every 2.5 s a heartbeat goes to each available connection. Every 2 s any device whose
 * last stamp in localState is older than 5 s is removed. The device list arrives over EventBus,
 * and heartbeat replies arrive through the MessageDecoder listener and refresh the stamps.
 * onCreate starts the loops and onDestroy stops them.
 */
package com.dalsatia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.common.Constant;
import com.dalsatia.communication.MessageDecoder;
import com.dalsatia.communication.TCPConnection;
import com.dalsatia.listener.HeartBeatListener;
import com.dalsatia.manager.SocketManager;
import com.dalsatia.util.UdpBroadcastUtil;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Discovers devices on the local network, opens TCP connections to them,
 * keeps them alive with heartbeats and drops those that stop answering.
 */

public class SearchLocalService extends Service implements HeartBeatListener {

    private final String TAG = getClass().getName();

    /**
     * Each loop has its own single-thread executor, so a slow discovery pass does not delay
     * heartbeats or the alive check.
     */
    private ScheduledExecutorService threadPool;

    /**
     * This list is replaced as a whole by onDeviceReceive and starts empty. Until a list arrives,
     * passes that are not for "arani" connect nothing.
     */
    private List<EnwaveDevice> cloudDevice;

    private boolean shouldStop;

    // Stamped by discovery and heartbeat replies and swept by the alive check, each on a thread
    // of its own.
    private Map<String, Long> localState;

    private Runnable aliveCheckRunnable;
    private ScheduledExecutorService aliveTCPcheckPool;

    private ScheduledExecutorService hearBeatPool;
    private Runnable hearBeatRunnable;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        threadPool = Executors.newSingleThreadScheduledExecutor();
        aliveTCPcheckPool = Executors.newSingleThreadScheduledExecutor();
        hearBeatPool = Executors.newSingleThreadScheduledExecutor();
        localState = new ConcurrentHashMap<>();
        handler = new Handler();
        cloudDevice = new ArrayList<>();

        // Heartbeat replies now reach onHeartBeatBack. onDestroy clears this listener again.
        MessageDecoder.getInstance().setHeartBeatListener(this);

        searchRunnable = new Runnable() {
            @Override
            public void run() {
                // One list for the whole pass: a new one may replace the field meanwhile.
                List<EnwaveDevice> cloudDevice = SearchLocalService.this.cloudDevice;
                // The result is keyed by device id, as the lookups below show. When it is null or
                // empty, the pass does nothing.
                HashMap<String, EnwaveDevice> map = UdpBroadcastUtil.discoverIOTDevicesMap();

                if (map == null || map.size() <= 0) {
                } else {
                    // For this manufacturer, only discovered devices of type "group" are used, and
                    // they feed the single root connection. That connection is opened only when it
                    // is missing or unavailable.
                    if (Constant.USER_S_MANUFACTURER.equals("arani")) {
                        for (EnwaveDevice enwaveDevice : map.values()) {
                            if (enwaveDevice.getType().equals("group")) {

                                TCPConnection connection = SocketManager.getInstance().getRootConnection();
                                if (connection == null || connection.notAvailable()) {
                                    SocketManager.getInstance().establishRoot(enwaveDevice);
                                    // Stamping at connect time starts the 5 s clock, so a device
                                    // that never answers a heartbeat is removed by the alive
                                    // check.
                                    localState.put(enwaveDevice.getDeviceId(), System.currentTimeMillis());
                                }
                            }
                        }
                    } else {
                        if (cloudDevice.size() > 0) {
                            for (int i = 0; i < cloudDevice.size(); i++) {
                                // Only cloud devices that this discovery pass also found are
                                // connected.
                                EnwaveDevice device = map.get(cloudDevice.get(i).getDeviceId());
                                if (device != null) {
                                    TCPConnection connection = SocketManager.getInstance().getTCPconnection(device);
                                    if (connection == null || connection.notAvailable()) {
                                        // The IP address found by discovery is copied into the
                                        // cloud record before connecting, so the connection uses
                                        // the device's current LAN address.
                                        cloudDevice.get(i).setIpAddress(device.getIpAddress());
                                        SocketManager.getInstance().establish(cloudDevice.get(i));
                                        localState.put(cloudDevice.get(i).getDeviceId(), System.currentTimeMillis());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        hearBeatRunnable = new Runnable() {
            @Override
            public void run() {
                HashMap<String, TCPConnection> connections = SocketManager.getInstance().getAllConnection();
                try {
                    for (TCPConnection tc : connections.values()) {
                        // Null and unavailable connections are skipped, and no heartbeat is sent
                        // to them.
                        if (tc != null && !tc.notAvailable()) {
                            tc.sendHeartBeat();
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    // Another thread added or removed a link during the pass; ending the pass here
                    // keeps the task scheduled, and the next pass reaches the rest.
                }
            }
        };

        aliveCheckRunnable = new Runnable() {
            @Override
            public void run() {
                Iterator<Map.Entry<String, Long>> iterator = localState.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Long> entry = iterator.next();

                    // Example: a stamp at 10000 checked at 15000 gives exactly 5000 and stays,
                    // while a check at 15001 removes it. Because heartbeats go out every 2.5 s,
                    // one late reply does not by itself cause removal.
                    if ((System.currentTimeMillis() - entry.getValue()) > 5000) {
                        SocketManager.getInstance().removeConnection(entry.getKey());
                        // The stamp is dropped together with the connection, so the device gets a
                        // new stamp when a later discovery pass reconnects it.
                        iterator.remove();
                    }
                }
            }
        };

        // All three loops start at once. With fixed delay, each period is counted from the end of
        // the previous run.
        threadPool.scheduleWithFixedDelay(searchRunnable, 0, 5000, TimeUnit.MILLISECONDS);


        hearBeatPool.scheduleWithFixedDelay(hearBeatRunnable, 0, 2500, TimeUnit.MILLISECONDS);


        aliveTCPcheckPool.scheduleWithFixedDelay(aliveCheckRunnable, 0, 2000, TimeUnit.MILLISECONDS);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service, it does not restart it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        shouldStop = true;
        // shutdown stops the periodic tasks from running again after any pass that is already in
        // progress.
        threadPool.shutdown();
        aliveTCPcheckPool.shutdown();
        hearBeatPool.shutdown();
        MessageDecoder.getInstance().setHeartBeatListener(null);
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onDeviceReceive(List<EnwaveDevice> devices) {
        if (devices != null) {
            // A null list is ignored and the previous list is kept. The new list is stored by
            // reference and is read by the next discovery pass.
            this.cloudDevice = devices;
        }
    }

    private Runnable searchRunnable;

    @Override
    public void onHeartBeatBack(String deviceId) {
        // Any reply refreshes the stamp, which keeps the device out of the 5 s removal. An unknown
        // device id gets a new entry.
        localState.put(deviceId, System.currentTimeMillis());
    }

}
