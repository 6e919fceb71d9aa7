/*
 * Response holder pairing a result string with a list of TimerInfo entries; the list is null until
 * set, so check it before iterating.
 */
package com.dalsatia.bean;

import java.util.ArrayList;

public class TimerInfos {
    private String result;
    private ArrayList<TimerInfo> timers;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ArrayList<TimerInfo> getTimers() {
        return timers;
    }

    public void setTimers(ArrayList<TimerInfo> timers) {
        this.timers = timers;
    }
}
