/*
 * Called with a device's id when its heartbeat reply arrives.
 */
package com.dalsatia.listener;

public interface HeartBeatListener {
    void onHeartBeatBack(String deviceId);
}
