/*
 * Keeps one TCPConnection per device id, plus a single one under the key "root". It creates a
 * connection when none is stored or the stored one reports notAvailable, and it interrupts
 * connections when they are removed. The port is fixed once, at construction, from the
 * manufacturer constant. The manager is the ConnectionListener of every connection it creates and
 * forwards success, failure and interrupt events to one external listener. On an interrupt, it
 * removes the connection from the map before forwarding the event.
 */
package com.dalsatia.manager;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.common.Constant;
import com.dalsatia.communication.TCPConnection;
import com.dalsatia.listener.ConnectionListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 对socket进行管理
 */

public class SocketManager implements ConnectionListener {
    private final String TAG = getClass().getName();
    /**
     * A plain HashMap, static and shared. The "root" slot may hold null after removal, so readers
     * must check values for null.
     */
    private static HashMap<String,TCPConnection> socketMap;

    private static SocketManager instance;

    /**
     * Static but assigned in the constructor, so it is set only once the singleton has been
     * created.
     */
    private static int PORT_COMMU;
    private final int PORT_MESH = 7000;
    private final int PORT_COMMON = 20008;

    private static final String ROOT_NAME = "root";

    private ConnectionListener connectionListener;

    private SocketManager(){
        socketMap = new HashMap<>();
        // Port 7000 is used when the manufacturer equals this literal; every other value uses
        // 20008.
        if(Constant.USER_S_MANUFACTURER.equals("arani"))
            PORT_COMMU = PORT_MESH;
        else PORT_COMMU = PORT_COMMON;
    }

    public  synchronized static SocketManager getInstance(){
        if(instance == null){
            instance = new SocketManager();
        }
        return instance;
    }

    public TCPConnection establish(EnwaveDevice device){
        TCPConnection connection = socketMap.get(device.getDeviceId());
        // A stored connection is reused unless it is missing or reports notAvailable. In that case
        // a new one is started and replaces the entry.
        if(connection == null || connection.notAvailable() ){
            connection = new TCPConnection(device,PORT_COMMU,this);
            connection.start();
            socketMap.put(device.getDeviceId(),connection);
        }
        return socketMap.get(device.getDeviceId());
    }

    public TCPConnection establishRoot(EnwaveDevice rootDevice){
        // The root is stored under the fixed key, not under its device id, so only one root exists
        // at a time. Calling with a different device while the current root is available returns
        // the existing root connection.
        if(socketMap.get(ROOT_NAME) == null || socketMap.get(ROOT_NAME).notAvailable()){
            new StringBuilder("establishRoot: --和root建立连接-->").append(rootDevice.getDeviceId()).toString();
            TCPConnection connection = new TCPConnection(rootDevice,PORT_COMMU,this);
            socketMap.put(ROOT_NAME,connection);
            connection.start();
        }
        return socketMap.get(ROOT_NAME) ;
    }

    public TCPConnection getTCPconnection(EnwaveDevice device){
        return socketMap.get(device.getDeviceId());
    }

    public TCPConnection getRootConnection(){
        return socketMap.get(ROOT_NAME);
    }

    /**
     * Returns the live map itself, so callers see, and can change, the manager's state.
     */
    public HashMap<String,TCPConnection> getAllConnection(){
        return socketMap;
    }

    public void removeConnection(EnwaveDevice device){
        TCPConnection connection = socketMap.get(device.getDeviceId());

        // Only an available connection is interrupted, but the entry is removed either way.
        if(connection != null && !connection.notAvailable()){
            connection.interrupt();
        }
        socketMap.remove(device.getDeviceId());
    }

    public void removeConnection(String deviceId){
        TCPConnection connection = socketMap.get(deviceId);
        // When the id has no entry of its own, it may belong to the current root. If so, the root
        // is interrupted and its slot is set to null, so getRootConnection then returns null.
        if(connection == null){
            if(getRootConnection() != null){
                if(getRootConnection().getEnwaveDevice().getDeviceId().equals(deviceId)){
                    getRootConnection().interrupt();
                    socketMap.put(ROOT_NAME,null);
                }
            }
        }else{
            connection.interrupt();
            socketMap.remove(deviceId);
        }
    }

    public void removeRootConnection(){
        TCPConnection connection = socketMap.get(ROOT_NAME);

        if(connection != null && !connection.notAvailable()){
            connection.interrupt();
        }
        // The key stays in the map with a null value, and establishRoot treats that as missing.
        socketMap.put(ROOT_NAME,null);
    }

    public void releaseAll(){
        for(TCPConnection socket : socketMap.values()){
            // The null check is needed because removal of the root leaves a null value under its
            // key.
            if(socket != null && !socket.notAvailable()){
                socket.interrupt();
            }
        }
        socketMap.clear();
    }

    public void releaseAllExceptRoot(){
        for(Map.Entry<String,TCPConnection> entry:socketMap.entrySet()){
            if(!entry.getKey().equals(ROOT_NAME)){
                // The entries stay in the map after interrupt. establish and sendMessageAtOnce
                // replace an entry only once its notAvailable returns true.
                entry.getValue().interrupt();
            }
        }
    }

    public void sendMessageAtOnce(EnwaveDevice device,byte[] message){
        TCPConnection connection = socketMap.get(device.getDeviceId());
        // When there is no usable connection, the message goes to the new connection's
        // constructor. Otherwise, it is sent on the existing connection with sendMeshMsg.
        if(connection == null || connection.notAvailable()){
            connection = new TCPConnection(device, PORT_COMMU , message, this);
            connection.start();
            socketMap.put(device.getDeviceId(),connection);
        }else{
            connection.sendMeshMsg(message);
        }
    }

    public boolean isAvailable(EnwaveDevice device){
        if(socketMap.get(device.getDeviceId()) == null){
            return false;
        }
        return !socketMap.get(device.getDeviceId()).notAvailable();
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    @Override
    public void onConnectSuccess(String deviceId,TCPConnection connection) {
        if (connectionListener != null)
            connectionListener.onConnectSuccess(deviceId,connection);
    }

    @Override
    public void onConnectFailed(String deviceId) {
        if(connectionListener != null)
            connectionListener.onConnectFailed(deviceId);
    }

    @Override
    public void onConnectionInterrupt(String deviceId) {
        // The entry is removed before the external listener is told, so the listener already sees
        // a map without the broken connection.
        removeConnection(deviceId);
        if(connectionListener != null)
            connectionListener.onConnectionInterrupt(deviceId);
    }
}
