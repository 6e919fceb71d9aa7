/*
 * Holds one colour as three ints, red then green then blue.
 */
package com.dalsatia.bean;

/**
 * control_data of CMD_SET_COLOR: {"data1":r,"data2":g,"data3":b}.
 */
public class RGBInfo {
    private int data1;
    private int data2;
    private int data3;

    public RGBInfo(int r, int g, int b) {
        this.data1 = r;
        this.data2 = g;
        this.data3 = b;
    }
}
