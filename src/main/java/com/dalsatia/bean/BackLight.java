package com.dalsatia.bean;

/**
 * control_data of CMD_SET_BACK_LIGHT: {"data1":on}.
 */
public class BackLight {
    private int data1;

    public BackLight(int data1) {
        this.data1 = data1;
    }
}
