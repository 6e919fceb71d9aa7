/*
 * Discovers devices on the local network by broadcasting one UDP query and collecting replies for
 * a fixed window. Each reply's JSON becomes an EnwaveDevice keyed by deviceId, with the sender's
 * IPv4 address stored as an int. A reply that fails to parse is skipped, and a second reply from
 * the same deviceId overwrites the first. The call blocks its thread for up to the collection
 * time, so it must run off the main thread.
 */
package com.dalsatia.util;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.common.Constant;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UdpBroadcastUtil {

    /**
     * Length of the reply collection window, in milliseconds.
     */
    private static final int COLLECT_TIME = 1500;

    // Query {"cmd":"discover"} to PORT_BROAD; each device answers from its own address with {"deviceId":"..","type":".."}.
    public static HashMap<String, EnwaveDevice> discoverIOTDevicesMap() {
        HashMap<String, EnwaveDevice> devices = new HashMap<>();
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            byte[] query = "{\"cmd\":\"discover\"}".getBytes();
            // The target defaults to the limited broadcast address and can be overridden by a
            // system property.
            InetAddress address = InetAddress.getByName(System.getProperty("enwave.broadcastAddress", "255.255.255.255"));
            socket.send(new DatagramPacket(query, query.length, address, Constant.PORT_BROAD));
            long end = System.currentTimeMillis() + COLLECT_TIME;
            byte[] buffer = new byte[1024];
            while (System.currentTimeMillis() < end) {
                // Each receive waits only for what remains of the window, at least 1 ms, because a
                // timeout of 0 would wait forever. For example, 300 ms left gives a 300 ms
                // timeout.
                socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                // When the window runs out while waiting, receive throws SocketTimeoutException.
                // That ends the loop through the outer catch, and the devices collected so far are
                // still returned.
                socket.receive(reply);
                try {
                    // Only the received length of the reused buffer is read, so bytes left over
                    // from a longer earlier reply are ignored; a reply over 1024 bytes is cut
                    // short.
                    JSONObject json = new JSONObject(new String(buffer, 0, reply.getLength()));
                    EnwaveDevice device = new EnwaveDevice();
                    device.setManufacturer(Constant.USER_S_MANUFACTURER);
                    device.setType(json.getString("type"));
                    device.setDeviceId(json.getString("deviceId"));
                    // ipToInt puts the first octet in the low byte, the same order intToIp reads
                    // back.
                    device.setIpAddress(DataUtil.ipToInt(reply.getAddress().getHostAddress()));
                    devices.put(device.getDeviceId(), device);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (SocketTimeoutException e) {
            // collection time is over
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return devices;
    }
}
