/*
 * Broadcasts encoded setup data over UDP from a background thread. Each value from the encoder
 * travels only as the length of a packet cut from one fixed 1500-byte buffer. doInBackground opens
 * a broadcast socket and sends the whole length array five times, pausing 5 ms after each packet.
 * Cancellation or completion closes the socket on the UI thread.
 */
package com.dalsatia.airkiss;

import android.os.AsyncTask;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class AirKissTask extends AsyncTask<Void, Void, Void> {

    private static final int PORT = 10000;
    private static final int SEND_INTERVAL = 5;// 单位：毫秒
    private static final int REPLY_BYTE_CONFIRM_TIMES = 5; // 数据发送次数
    private final String TAG = getClass().getName();

    private final byte[] DUMMY_DATA = new byte[1500];

    private DatagramSocket mSocket;
    private char mRandomChar;
    private AirKissEncoder mAirKissEncoder;

    /**
     * Written in onCancelled on the UI thread and read by the sending loop, so it is volatile.
     */
    private volatile boolean mDone = false;

    public AirKissTask(AirKissEncoder airKissEncoder) {
        mRandomChar = airKissEncoder.getRandomChar();
        mAirKissEncoder = airKissEncoder;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    private void sendPacketAndSleep(int sizeLen) {
        try {
            // The address is looked up for every packet from the enwave.broadcastAddress system
            // property, with the limited broadcast address as the fallback.
            DatagramPacket packet = new DatagramPacket(DUMMY_DATA, sizeLen, InetAddress.getByName(System.getProperty("enwave.broadcastAddress", "255.255.255.255")), PORT);
            mSocket.send(packet);
            Thread.sleep(SEND_INTERVAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            mSocket = new DatagramSocket();
            mSocket.setBroadcast(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //向局域内发送smartConfig数据
        int[] encodedData = mAirKissEncoder.getEncodedData();// 返回一批udp包长度的数组
        for (int i = 0; i < REPLY_BYTE_CONFIRM_TIMES; i++) {
            for (int j = 0; j < encodedData.length; j++) {
                sendPacketAndSleep(encodedData[j]);
                // Checked at j = 0, 200, 400 and so on, so a stop request is seen after at most
                // 200 packets, which is about one second of 5 ms pauses.
                if (j % 200 == 0) {
                    if (isCancelled() || mDone)
                        return null;
                }

            }
        }
        return null;
    }

    @Override
    protected void onCancelled(Void aVoid) {
        mDone = true;
        if (mSocket != null) mSocket.close();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (mSocket != null) mSocket.close();
        if (mDone)
            return;
    }

}
