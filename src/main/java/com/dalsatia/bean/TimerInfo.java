package com.dalsatia.bean;

/**
 * One timer of TimerInfos, as MessageDecoder reports it: id, time, timeZone, repeat, gear.
 */
public class TimerInfo {
    private int id;
    private String time;
    private int timeZone;
    private int repeat;
    private int gear;
}
