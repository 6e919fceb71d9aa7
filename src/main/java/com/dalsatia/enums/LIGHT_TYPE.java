/*
 * Ties each light kind to an integer code, a type string and a display name, and offers static
 * lookups between them. Each lookup scans values() in declaration order and returns the first
 * match; codes and type strings are all distinct, so at most one constant can match. A miss yields
 * -1 for a code and an empty string for a name or type.
 */
package com.dalsatia.enums;

public enum LIGHT_TYPE {
    NORMAL(-1, "stc101", "Normal"),
    DIM(0, "dimmable", "On/Off/Dim"),
    CCT(1, "ccttunable", "Tunable White"),
    RGBW(2, "wrgb", "RGBW Color"),
    RGB_CCT(3, "cctwrgb", "Tunable White and RGBW Color"),
    RGB(4, "rgb", "RGB Color Changing"),
    AROMA(5, "aroma", "Aroma"),
    GROUP(6, "group", "Group");

    private int code;
    private String type;
    private String typeName;

    LIGHT_TYPE(int code, String type, String typeName) {
        this.code = code;
        this.type = type;
        this.typeName = typeName;
    }

    public final int getCode() {
        return code;
    }

    public final String getType() {
        return type;
    }

    public final String getTypeName() {
        return typeName;
    }

    /**
     * A type string that matches nothing, including null, also returns -1, the same code NORMAL
     * carries, so the result alone cannot tell NORMAL from an unknown type.
     */
    public static int getCode(String typeValue) {
        int value = -1;
        for (LIGHT_TYPE t : LIGHT_TYPE.values()) {
            if (t.getType().equals(typeValue)) {
                value = t.getCode();
                break;
            }
        }
        return value;
    }

    public static String getTypeName(int code) {
        String value = "";
        for (LIGHT_TYPE t : LIGHT_TYPE.values()) {
            if (t.getCode() == code) {
                value = t.getTypeName();
                break;
            }
        }
        return value;
    }

    public static String getType(int code) {
        String value = "";
        for (LIGHT_TYPE t : LIGHT_TYPE.values()) {
            if (t.getCode() == code) {
                value = t.getType();
                break;
            }
        }
        return value;
    }

    public static String getTypeName(String typeValue) {
        String value = "";
        for (LIGHT_TYPE t : LIGHT_TYPE.values()) {
            if (t.getType().equals(typeValue)) {
                value = t.getTypeName();
                break;
            }
        }
        return value;
    }
}
