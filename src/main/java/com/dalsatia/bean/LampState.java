/*
 * Holds one lamp status message for data binding: a message type, a group id, a message number and
 * sixteen integer state slots, state0 to state15. It extends BaseObservable, so a bound layout
 * reads values through the getters and re-reads a slot when that slot's setter calls
 * notifyPropertyChanged with its generated BR id. An object is built empty or with a type and
 * number, then filled one slot at a time through the setters. Nothing here checks the range of any
 * value.
 */
package com.dalsatia.bean;

import android.databinding.BaseObservable;

import com.dalsatia.BR;

public class LampState extends BaseObservable {
    /**
     * Integer kind of message carried; its setter does not notify bindings.
     */
    private int messageType;
    /**
     * Group identifier as text; null after the no-argument constructor, and toString wraps it in
     * single quotes, so an unset value prints as 'null'.
     */
    private String groupId;
    /**
     * First of sixteen state slots; each int is 0 until its setter runs.
     */
    private int state0;
    private int state1;
    private int state2;
    private int state3;
    private int state4;
    private int state5;
    private int state6;
    private int state7;
    private int state8;
    private int state9;
    private int state10;
    private int state11;
    private int state12;
    private int state13;
    private int state14;
    private int state15;
    /**
     * Paired with messageType in the two-argument constructor; it has no BR notification either.
     */
    private int msg_num;

    /**
     * Leaves every int at 0 and groupId null.
     */
    public LampState() {
    }

    /**
     * Sets only the type and number; groupId stays null and all sixteen slots stay 0 until set one
     * by one.
     */
    public LampState(int messageType, int msg_num) {
        this.messageType = messageType;
        this.msg_num = msg_num;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getState0() {
        return state0;
    }

    /**
     * Stores the value before notifying, so an observer reacting to BR.state0 already reads the
     * new value through getState0; every other setter here that notifies uses the same order.
     */
    public void setState0(int state0) {
        this.state0 = state0;
        notifyPropertyChanged(BR.state0);
    }

    public int getState1() {
        return state1;
    }

    public void setState1(int state1) {
        this.state1 = state1;
        notifyPropertyChanged(BR.state1);
    }

    public int getState2() {
        return state2;
    }

    public void setState2(int state2) {
        this.state2 = state2;
        notifyPropertyChanged(BR.state2);
    }

    public int getState3() {
        return state3;
    }

    public void setState3(int state3) {
        this.state3 = state3;
        notifyPropertyChanged(BR.state3);
    }

    public int getState4() {
        return state4;
    }

    public void setState4(int state4) {
        this.state4 = state4;
        notifyPropertyChanged(BR.state4);
    }

    public int getState5() {
        return state5;
    }

    public void setState5(int state5) {
        this.state5 = state5;
        notifyPropertyChanged(BR.state5);
    }

    public int getState6() {
        return state6;
    }

    public void setState6(int state6) {
        this.state6 = state6;
        notifyPropertyChanged(BR.state6);
    }

    public int getState7() {
        return state7;
    }

    public void setState7(int state7) {
        this.state7 = state7;
        notifyPropertyChanged(BR.state7);
    }

    public int getMsg_num() {
        return msg_num;
    }

    public void setMsg_num(int msg_num) {
        this.msg_num = msg_num;
    }

    public int getState8() {
        return state8;
    }

    public void setState8(int state8) {
        this.state8 = state8;
        notifyPropertyChanged(BR.state8);
    }

    public int getState9() {
        return state9;
    }

    public void setState9(int state9) {
        this.state9 = state9;
    }

    public int getState10() {
        return state10;
    }

    public void setState10(int state10) {
        this.state10 = state10;
        notifyPropertyChanged(BR.state10);
    }

    public int getState11() {
        return state11;
    }

    public void setState11(int state11) {
        this.state11 = state11;
        notifyPropertyChanged(BR.state11);
    }

    public int getState12() {
        return state12;
    }

    public void setState12(int state12) {
        this.state12 = state12;
        notifyPropertyChanged(BR.state12);
    }

    public int getState13() {
        return state13;
    }

    public void setState13(int state13) {
        this.state13 = state13;
        notifyPropertyChanged(BR.state13);
    }

    public int getState14() {
        return state14;
    }

    public void setState14(int state14) {
        this.state14 = state14;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getState15() {
        return state15;
    }

    public void setState15(int state15) {
        this.state15 = state15;
    }

    /**
     * Dumps all fields on one line in declaration order, with msg_num last, for logging.
     */
    @Override
    public String toString() {
        return "LampState{" +
                "messageType=" + messageType +
                ", groupId='" + groupId + '\'' +
                ", state0=" + state0 +
                ", state1=" + state1 +
                ", state2=" + state2 +
                ", state3=" + state3 +
                ", state4=" + state4 +
                ", state5=" + state5 +
                ", state6=" + state6 +
                ", state7=" + state7 +
                ", state8=" + state8 +
                ", state9=" + state9 +
                ", state10=" + state10 +
                ", state11=" + state11 +
                ", state12=" + state12 +
                ", state13=" + state13 +
                ", state14=" + state14 +
                ", state15=" + state15 +
                ", msg_num=" + msg_num +
                '}';
    }
}
