/*
 * Bundles four registration strings, all set together by the constructor; the constructor is the
 * only way to set three of them.
 */
package com.dalsatia.bean;

/**
 * Registration info that a device gets during setup, inside NetworkSetup.
 */
public class REGINFO {
    private String manufacturer;
    private String rootId;
    private String timeZone;
    private String userId;

    public REGINFO(String manufacturer, String rootId, String timeZone, String userId) {
        this.manufacturer = manufacturer;
        this.rootId = rootId;
        this.timeZone = timeZone;
        this.userId = userId;
    }

    /**
     * Only the root id can change after construction; the other three fields keep their
     * constructor values.
     */
    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    @Override
    public String toString() {
        // Each value is single-quoted, so a null field prints as 'null' and an empty one as ''.
        return "REGINFO{" +
                "manufacturer='" + manufacturer + '\'' +
                ", rootId='" + rootId + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
