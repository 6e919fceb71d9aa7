/*
 * Reports, per device id, whether a TCP connection opened, failed or later dropped.
 */
package com.dalsatia.listener;

import com.dalsatia.communication.TCPConnection;

public interface ConnectionListener {

    void onConnectSuccess(String deviceId, TCPConnection tcpConnection);

    void onConnectFailed(String deviceId);

    void onConnectionInterrupt(String deviceId);
}
