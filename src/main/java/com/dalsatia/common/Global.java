/*
 * Process-wide singleton holding a request listener, a user id and the time of the last operation.
 * All of them are static fields, so every call through getInstance reads and writes the same
 * values. Only getInstance is synchronized; the accessors are not.
 */
package com.dalsatia.common;

import com.dalsatia.listener.RequestListener;

public class Global {

    private static Global instance;

    private static RequestListener listener;

    private static String userId;

    private static long lastOptime;

    /**
     * 1700 milliseconds.
     */
    public static final int TIME_FRESH_INTERVAL = 1000 + 700;

    private Global() {

    }

    public synchronized static Global getInstance() {
        if (instance == null) {
            instance = new Global();
        }
        return instance;
    }

    public RequestListener getListener() {
        return listener;
    }

    public void setListener(RequestListener listener) {
        Global.listener = listener;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        Global.userId = userId;
    }

    public long getLastOptime() {
        return lastOptime;
    }

    /**
     * Records wall-clock milliseconds since the epoch; resetOptime sets 0, the same value it has
     * before the first call.
     */
    public void setLastOptime() {
        lastOptime = System.currentTimeMillis();
    }

    public void resetOptime(){
        lastOptime = 0;
    }
}
