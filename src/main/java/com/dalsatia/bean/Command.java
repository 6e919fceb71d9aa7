/*
 * Carries one control message: an int control id, an untyped payload, an optional string and group
 * id, a message type and a message number. Both constructors draw msg_num from
 * DataUtil.getMsgnum(), so every instance has a number before any setter runs, and setMsg_num can
 * replace it.
 */
package com.dalsatia.bean;

import com.dalsatia.util.DataUtil;

public class Command {

    private int control_id;//操作事件id
    /**
     * Typed as Object, so what the payload holds depends on the caller and the control id.
     */
    private Object control_data;//操作事件数据
    private long msg_num;
    private int messageType;
    private String control_ds;
    private String groupId;

    public  Command(int control_id, Object object){
        this.control_id = control_id;
        this.control_data = object;
        msg_num = DataUtil.getMsgnum();
    }

    public Command(){
        msg_num = DataUtil.getMsgnum();
    }

    public int getControl_id() {
        return control_id;
    }

    public void setControl_id(int control_id) {
        this.control_id = control_id;
    }

    public Object getControl_data() {
        return control_data;
    }

    public void setControl_data(Object control_data) {
        this.control_data = control_data;
    }

    public long getMsg_num() {
        return msg_num;
    }

    public void setMsg_num(long msg_num) {
        this.msg_num = msg_num;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getControl_ds() {
        return control_ds;
    }

    public void setControl_ds(String control_ds) {
        this.control_ds = control_ds;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }


    @Override
    public String toString() {
        // Prints every field, with the two strings in quotes, so an unset string shows as 'null'.
        return "Command{" +
                "control_id=" + control_id +
                ", control_data=" + control_data +
                ", control_ds='" + control_ds + '\'' +
                ", groupId='" + groupId + '\'' +
                ", msg_num=" + msg_num +
                ", messageType=" + messageType +
                '}';
    }
}
