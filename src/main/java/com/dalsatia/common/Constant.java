/*
 * Static settings shared across the app: storage paths, preference keys, hotspot names, server
 * addresses and socket ports. Every field is a mutable static, not a final constant.
 */
package com.dalsatia.common;

import android.os.Environment;

public class Constant {
    /**
     * Built once at class load from the external storage root; the photo and audio paths below
     * append to it at that moment, so changing this later does not move them.
     */
    public static String WOWLAMP = Environment.getExternalStorageDirectory() + "/EnwaveSmart/";
    public static String PHOTO_ORG = WOWLAMP + "photo/org/";
    public static String PHOTO_THUM = WOWLAMP + "photo/thumbnail/";
    public static String AUDIO = WOWLAMP + "audio/";

    public static String REQUEST_KEY = "requestParams";
    /// data Store
    public static String USERINFO = "USERINFO";
    public static String PREFER = "PREFER";
    public static String DS_WIFIINFO = "DS_WIFIINFO";
    public static String DS_WIFI_PASSWORD = "DS_WIFI_PASSWORD";
    public static String DS_LINKED_DEVICE = "DS_LINKED_DEVICE";
    public static String DS_NEW_DEVICE = "DS_NEW_DEVICE";
    public static String RN_OLD_NAME = "RN_OLD_NAME";
    public static String RN_NEW_NAME = "RN_NEW_NAME";
    public static String EXIT_APP = "EXIT_APP";

    /**
     * Both stay null until ESmartApplication.initiateData fills them from the native library.
     */
    public static String BASE_URL;
    public static String MQTT_SERVER;

    public static int RN_NAME = 50;
    /**
     * One comma-separated string, not an array.
     */
    public static String HOTSPOT = "WowLamp,EnWave,Teranovo,WeStar,Linkteck,ANKEE,Acosmart,Kingfrom,LAC,SuperWarm,SmartLight,QM,LUXON";
    public static String HOTSPOT_PWD = "12345678";

    public static String USER_S_TYPE = "stc101";
    public static String USER_S_TYPE1 = "smartz";
    public static String USER_S_MANUFACTURER;

    public static int PORT_SOCKET_SERVER = 9888;
    /**
     * Same value as PORT_BROAD.
     */
    public static int PORT_GROUP_BROAD = 30001;
    public static int PORT_BROAD = 30001;

}
