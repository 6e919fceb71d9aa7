/*
 * Runs one TCP connection to a device on its own thread. run connects to the device's IP, reports
 * success or failure to the ConnectionListener, sends an optional first message, then passes every
 * received chunk to MessageDecoder until the stream ends or fails. Each send method writes on a
 * new short-lived thread, and a write error closes the connection through cleanIOStream.
 * sendMessage, and sendMeshMsg for group devices, then resend the bytes through MQTTManager.
 * cleanIOStream is the teardown path shared by the reader and the senders, and it notifies
 * onConnectionInterrupt.
 */
package com.dalsatia.communication;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.common.Constant;
import com.dalsatia.generator.CommandGen;
import com.dalsatia.listener.ConnectionListener;
import com.dalsatia.manager.MQTTManager;
import com.dalsatia.util.DataUtil;
import com.dalsatia.util.EncryptUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TCP连接
 */
public class TCPConnection extends Thread {

    private final String TAG = this.getClass().getName();
    private EnwaveDevice enwaveDevice;
    private int port;
    private String hostIP;
    /**
     * MessageDecoder also uses this as the limit on where a frame may end in the reassembled data.
     */
    public static final int BUFFER_SIZE = 640;
    private Socket mSocket = null;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private final long RECEIVE_INTERVAL = 50;
    private byte[] endata;
    private byte[] sendAtConnected;
    private ConnectionListener connectionListener;

    public TCPConnection(EnwaveDevice enwaveDevice, int port, ConnectionListener connectionListener) {
        this.enwaveDevice = enwaveDevice;
        // The address is converted once here, so a later change to the device object's IP does not
        // affect this connection.
        this.hostIP = DataUtil.intToIp(enwaveDevice.getIpAddress());
        this.port = port;
        this.connectionListener = connectionListener;
    }

    public TCPConnection(EnwaveDevice enwaveDevice, int port, byte[] sendAtConnected,
                         ConnectionListener connectionListener) {
        this.enwaveDevice = enwaveDevice;
        this.hostIP = DataUtil.intToIp(enwaveDevice.getIpAddress());
        this.port = port;
        this.sendAtConnected = sendAtConnected;
        this.connectionListener = connectionListener;
    }

    @Override
    public void run() {
        byte[] receivedBytes = new byte[BUFFER_SIZE];
        boolean connected = false;
        try {
            mSocket = new Socket(hostIP, port);
            // Set as soon as the socket exists, so an exception after this point counts as a
            // dropped connection rather than a failed connect.
            connected = true;
            mSocket.setTcpNoDelay(true);
            mSocket.setSendBufferSize(BUFFER_SIZE); // 这两句可能无所谓
            mSocket.setReceiveBufferSize(BUFFER_SIZE);
            mSocket.setKeepAlive(true);
            mOutputStream = mSocket.getOutputStream();
            mInputStream = mSocket.getInputStream();
            connectionListener.onConnectSuccess(enwaveDevice.getDeviceId(), TCPConnection.this);
            // The first message goes out through sendMeshMsg, so it is written unchanged on its
            // own thread after the success callback.
            if (sendAtConnected != null) { // 刚建立连接时发消息
                sendMeshMsg(sendAtConnected);
            }
            while (!isInterrupted()) {
                // Interrupting does not stop a blocked read. The loop ends only when read returns
                // -1 or throws, for example after cleanIOStream closes the socket from a send
                // thread.
                while (true) {
                    int receivedSize = mInputStream.read(receivedBytes);
                    if (receivedSize == -1) { // 设备关闭了连接
                        return;
                    }
                    // receivedBytes is reused for every read; decodeOrgMessage copies the first
                    // receivedSize bytes before the next read overwrites them.
                    MessageDecoder.getInstance().decodeOrgMessage(receivedBytes, receivedSize, enwaveDevice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!connected) { // 没连上设备
                connectionListener.onConnectFailed(enwaveDevice.getDeviceId());
            }
        } finally {
            cleanIOStream();
        }

    }

    /**
     * 最主要是反应通道连接状态 因为有时线程挂起但实际通道还是连通的
     *
     * @return 通道是否可用
     */
    public boolean notAvailable() {
        // True when the reading thread has ended or was interrupted, or when the socket was torn
        // down or never connected. sendHeartBeat and sendMeshMsg check it before writing.
        return !this.isAlive() || isInterrupted() || mSocket == null || !mSocket.isConnected();
    }

    /**
     * Synchronized because the reader and several send threads may call it together. After the
     * first call mSocket is null and later calls return at once, so onConnectionInterrupt fires
     * once per socket unless close throws.
     */
    private synchronized void cleanIOStream() {
        if (mSocket == null) {
            return;
        }
        try {
            if (mOutputStream != null && mInputStream != null) { // 不知为何总会出现空指针
                mOutputStream.close();
                mInputStream.close();
            }
            mSocket.close();
            mOutputStream = null;
            mInputStream = null;
            mSocket = null;
            connectionListener.onConnectionInterrupt(enwaveDevice.getDeviceId());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向设备发心跳包来维持连接
     */
    public void sendHeartBeat() { // 发送心跳包

        if (mOutputStream != null && !notAvailable()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] data;
                        // When USER_S_MANUFACTURER equals the value tested here, the heartbeat
                        // uses the mesh format addressed with the device id; otherwise it is the
                        // standard packet wrapping "a".
                        if (Constant.USER_S_MANUFACTURER.equals("arani")) { // 使用多播格式的心跳包
                            data = CommandGen.getInstance().getCompleteMeshPacket("a",
                                    enwaveDevice.getDeviceId()); // 合并发送心跳包
                        } else {
                            data = CommandGen.getInstance().getCompletePacket("a".getBytes()); // 合并发送心跳包
                        }
                        mOutputStream.write(data);
                        mOutputStream.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        cleanIOStream();
                    }
                }
            }).start();
        }
    }

    /**
     * 发送多播格式消息
     *
     * @param data 最一开始发送的消息（不含消息头和长度位）
     */
    public void sendMeshMsg(final byte[] data) {
        // Writes the bytes exactly as given, adding no header or length.
        if (notAvailable()) {
            return;
        }
        if (mOutputStream != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mOutputStream.write(data);
                        mOutputStream.flush();
                        sendAtConnected = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        cleanIOStream();
                        // Only group devices fall back to MQTT on a failed write.
                        if (enwaveDevice != null && enwaveDevice.isGroup()) {
                            MQTTManager.getInstance().sendMessage(enwaveDevice, data);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 点播发消息
     *
     * @param msg 需要发的消息 {}表示JSON
     */
    public void sendMessage(String msg) {
        // JSON without a command field is wrapped as command 3, so {"id":1} becomes {"command":
        // 3,"data":{"id":1}}, and the text is then encrypted. Anything not in braces is replaced
        // by the one-letter heartbeat payload "a".
        if (msg.startsWith("{") && msg.endsWith("}")) { // JSON格式的
            try {
                JSONObject jsonObject = new JSONObject(msg);
                if (!jsonObject.has("command")) { // 默认command为3
                    msg = "{\"command\": 3,\"data\":" + msg + "}";
                }
            } catch (JSONException e) {
                // Text that only looks like JSON is still encrypted and sent unwrapped.
                e.printStackTrace();
            }
            endata = EncryptUtil.pkcs5PaddingEncrypt(msg).getBytes();
        } else {
            endata = "a".getBytes();
        }
        endata = CommandGen.getInstance().getCompletePacket(endata);
        final byte[] data = endata; // 各发送线程用自己的这一份

        // This checks the socket directly rather than calling notAvailable, so it can still send
        // while the reading thread is interrupted but the socket is connected.
        if (mOutputStream != null && mSocket != null && mSocket.isConnected()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mOutputStream.write(data);
                        mOutputStream.flush();
                        // Any successful write clears the pending first message.
                        sendAtConnected = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        cleanIOStream();
                        if (enwaveDevice != null) {
                            MQTTManager.getInstance().sendMessage(enwaveDevice, data);
                        }
                    }
                }
            }).start();
        }
    }

    public EnwaveDevice getEnwaveDevice() {
        return enwaveDevice;
    }

    /**
     * Later callbacks, including onConnectionInterrupt from cleanIOStream, go to the new listener.
     */
    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }
}
