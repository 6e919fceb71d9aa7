package com.dalsatia.bean;

/**
 * Serialized as {"command":..,"data":..}, the form of the local (TCP) commands.
 */
public class LocalCommand {
    private int command;
    private Object data;

    public LocalCommand(int command, Object data) {
        this.command = command;
        this.data = data;
    }
}
