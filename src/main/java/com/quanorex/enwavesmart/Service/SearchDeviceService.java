/*
 * Listens on a multicast group for device announcements and turns each one into a SmartZ event.
 * onStartCommand starts one background thread that joins the group on port 30001 and blocks in
 * receive. For each packet it reads the DeviceInfo object from the packet's JSON, maps it with
 * Gson, and posts it on the default EventBus with the sender's IPv4 address packed into an int.
 * The thread and onDestroy share the socket and the stopped flag: onDestroy sets the flag and
 * closes the socket, which makes a blocked receive throw and ends the thread.
 */
package com.quanorex.enwavesmart.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.quanorex.enwavesmart.Bean.SmartZ;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDeviceService extends Service {
    private static final String TAG = SearchDeviceService.class.getName();
    /**
     * Created by the listening thread and closed either by that thread's finally block or by
     * onDestroy; the close from onDestroy is what wakes a receive that is waiting.
     */
    MulticastSocket socket = null;
    private SmartZ device;
    /**
     * Set by onDestroy but checked by the loop only between packets, so on its own it cannot stop
     * a receive that is already blocked.
     */
    private boolean stopped;
    private boolean listening;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // receive blocks, so the loop runs on its own thread. Only the first onStartCommand starts
        // it; a repeated start would open a second socket into the shared field.
        if (listening) return START_NOT_STICKY;
        listening = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // One 300-byte buffer and one packet object are reused for every receive; a
                    // datagram longer than the buffer is cut to 300 bytes.
                    byte[] data = new byte[300];
                    socket = new MulticastSocket(30001);
                    // The group address can be overridden with the enwave.searchGroup system
                    // property, and joinGroup comes after the optional interface choice.
                    InetAddress receiveAddress = InetAddress.getByName(System.getProperty("enwave.searchGroup", "239.12.12.1"));
                    // the system picks the interface unless the setting names one
                    if (System.getProperty("enwave.searchInterface") != null) {
                        socket.setNetworkInterface(NetworkInterface.getByName(System.getProperty("enwave.searchInterface")));
                    }
                    socket.joinGroup(receiveAddress);
                    DatagramPacket datagramPacket = new DatagramPacket(data, data.length);

                    while (!stopped) {
                        if (!socket.isClosed()) {
                            socket.receive(datagramPacket);
                            Log.i(TAG, "run: "+datagramPacket.getAddress()+"\n"+new String(datagramPacket.getData()));
                            //设备ip
                            byte[] ipbytes = datagramPacket.getAddress().getAddress();
                            // Only IPv4 senders are accepted; this exception is not an
                            // IOException, so it leaves run through the finally block, which
                            // closes the socket and ends the thread.
                            if (ipbytes.length != 4) {
                                throw new IllegalArgumentException("Not an IPv4 address");
                            }
                            int ip = (ipbytes[3] & 0xFF) << 24 | (ipbytes[2] & 0xFF) << 16
                                    | (ipbytes[1] & 0xFF) << 8 | ipbytes[0] & 0xFF;

                            //设备信息
                            String devJson = "";
                            String msgStr=new String(datagramPacket.getData());
                            try {
                                // A packet that is not JSON or has no DeviceInfo object is logged
                                // here and leaves devJson empty.
                                JSONObject jsonObject=new JSONObject(msgStr);
                                JSONObject DeviceInfo = jsonObject.getJSONObject("DeviceInfo");
                                devJson=DeviceInfo.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Gson returns null for empty input, so a rejected packet posts
                            // nothing; the device field is replaced on every packet.
                            device = new Gson().fromJson(devJson,SmartZ.class);
                            if(device!=null){
                                device.setIpAddress(ip);
                                // Subscribers get the SmartZ on this background thread unless
                                // their EventBus thread mode moves it elsewhere.
                                EventBus.getDefault().post(device);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }

            }
        }).start();
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until it
        // is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set before the close; the close makes a pending receive throw an
        // IOException, which the thread catches before it exits.
        stopped = true;
        if (socket != null) {
            socket.close();
        }

    }
}
