/*
 * Listens on its own thread for broadcast datagrams on port 10000, but only while SocketManager's
 * root connection exists and is available. Each datagram is copied into a reusable buffer, with 50
 * ms pauses between receives. Once the root connection goes away, the thread interrupts itself and
 * closes the socket.
 */
package com.dalsatia.communication;

import com.dalsatia.manager.SocketManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.nio.ByteBuffer;

/**
 * 接收网内其他设备发来的广播
 */
public class ReceiveRootMessage extends Thread {

    private final String TAG = this.getClass().getName();
    private static ReceiveRootMessage instance = null;
    private MulticastSocket multicastSocket;


    private ReceiveRootMessage() {
        try {
            // If the socket cannot be opened it stays null, and run exits at once.
            multicastSocket = new MulticastSocket(RECEIVE_PORT);
            multicastSocket.setBroadcast(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static final int BUFFER_SIZE = 1024;
    private static final int RECEIVE_PORT = 10000;

    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
        byte[] temp = new byte[BUFFER_SIZE];
        DatagramPacket packet = new DatagramPacket(temp, temp.length);
        while (!isInterrupted() && multicastSocket != null) {
            while (!isInterrupted() && SocketManager.getInstance().getRootConnection() != null
                    && !SocketManager.getInstance().getRootConnection().notAvailable()) {
                try {
                    multicastSocket.receive(packet);
                    buffer.put(temp, 0, packet.getLength());
                    buffer.clear();
                    sleep(50);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupt(); // sleep清掉了中断标志，恢复它以结束循环
                }
            }
            // Reached when the root connection is missing or unavailable; the interrupt it sets
            // also ends the outer loop.
            closeReceiveFromRoot();
        }
    }

    public void closeReceiveFromRoot() {
        interrupt();
        if (multicastSocket != null) {
            multicastSocket.close();
        }
    }
}
