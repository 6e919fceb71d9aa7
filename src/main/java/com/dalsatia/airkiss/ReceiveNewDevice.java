/*
 * Listens on port 12476 for text datagrams of the form "deviceId,ip" and turns each device id seen
 * for the first time into an EnwaveDevice. Each new device is reported to the listener at once.
 * After a delay that grows with the number of devices found, it is handed with the stored Wi-Fi
 * name and password to DeviceManger. interrupt() ends the loop by closing the socket.
 */
package com.dalsatia.airkiss;

import android.os.Handler;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.common.Constant;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.listener.RequestListener;
import com.dalsatia.manager.DeviceManger;
import com.dalsatia.util.DataUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.util.ArrayList;

public class ReceiveNewDevice extends Thread{
    private final String TAG = getClass().getName();
    private RequestListener<EnwaveDevice> listener;
    private MulticastSocket socket;
    private Handler handler;
    private ArrayList<EnwaveDevice>sucDevices; //已经集成的设备列表
    private String ssid;//smartz连接的wifi名字
    private String password;//smartz连接的wifi的密码

    public ReceiveNewDevice(String ssid, String password, RequestListener<EnwaveDevice>listener){
        this.listener = listener;
        // new Handler() binds to the Looper of the thread running this constructor, so that thread
        // needs one, and the delayed setup calls run there.
        this.handler = new Handler();
        this.ssid = ssid;
        this.password = password;
        sucDevices = new ArrayList<EnwaveDevice>();
        try {
            socket = new MulticastSocket(12476);
            socket.setBroadcast(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

        // receive() blocks until the socket closes, so stopping closes it
        @Override
        public void interrupt() {
            super.interrupt();
            if (socket != null) socket.close();
        }

        @Override
        public void run() {
            // Datagrams longer than 1024 bytes are cut to this size.
            final byte[] bytes = new byte[1024];
            DatagramPacket packet = new DatagramPacket(bytes, bytes.length);
            // Without a socket (the port could not be bound) nothing can arrive, so the thread ends.
            while (socket != null && !interrupted()) {
                try {
                    socket.receive(packet);
                    String  reply = new String(bytes, 0, packet.getLength());
                    final String deviceId = reply.split(",")[0];
                    // A reply without a comma throws here; the catch below logs it and the loop
                    // waits for the next datagram.
                    String ip = reply.split(",")[1];
                    boolean hasSuc = false;
                    // Stored ids carry the manufacturer prefix that setDeviceId adds, so the
                    // reported id is compared in that form.
                    EnwaveDevice reported = new EnwaveDevice();
                    reported.setDeviceId(deviceId);
                    for(EnwaveDevice device : sucDevices){
                        if(device.getDeviceId().equals(reported.getDeviceId())){
                            hasSuc = true;
                            break;
                        }
                    }
                    if(!hasSuc) {
                        final EnwaveDevice enwaveDevice = new EnwaveDevice();
                        enwaveDevice.setDeviceId(deviceId);
                        enwaveDevice.setName(Constant.USER_S_MANUFACTURER+"_"+
                                deviceId.substring(deviceId.length()-6, deviceId.length()));
                        enwaveDevice.setIpAddress(DataUtil.ipToInt(ip));
                        sucDevices.add(enwaveDevice);
                        // The listener is called on the receiving thread, not through the handler.
                        if(listener!=null) listener.onSuccess(enwaveDevice);
                        // The delay is computed after the add, so the first device waits 6000 ms
                        // and the second 7000 ms.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DeviceManger.getInstance().setNetwork4SCdevice(enwaveDevice, null,
                                        ESmartApplication.USER_ID, ssid, password);
                            }
                        }, 5000+1000*sucDevices.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
}
