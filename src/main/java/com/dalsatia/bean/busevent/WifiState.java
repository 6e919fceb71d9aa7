package com.dalsatia.bean.busevent;

/**
 * Posted on a network change. The no-argument form (mobile data) leaves ssid null.
 */
public class WifiState {
    private int state;
    private String ssid;

    public WifiState() {
    }

    public WifiState(int state, String ssid) {
        this.state = state;
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }
}
