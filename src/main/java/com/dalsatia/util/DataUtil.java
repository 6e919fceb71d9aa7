package com.dalsatia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.User;
import com.dalsatia.common.Constant;
import com.dalsatia.common.ESmartApplication;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";
    private static final AtomicLong MSG_NUM = new AtomicLong(System.currentTimeMillis());
    private static DataUtil instance;

    private DataUtil() {
    }

    public static synchronized DataUtil getInstance() {
        if (instance == null) {
            instance = new DataUtil();
        }
        return instance;
    }

    public static int byte2Int(byte b) {
        return b & 0xff;
    }

    /**
     * Length of a plain frame: high byte first.
     */
    public static int combineInt(int high, int low) {
        return (high << 8) | low;
    }

    public static byte[] int2bytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * Length of a mesh frame: low byte first, as the mesh header carries it.
     */
    public static int getLength(byte[] bytes) {
        return byte2Int(bytes[0]) | (byte2Int(bytes[1]) << 8);
    }

    public static byte[] int2bytesMesh(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * The int holds the first octet in its low byte, as WifiInfo gives it.
     */
    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }

    public static int ipToInt(String ip) {
        String[] parts = ip.split("\\.");
        int out = 0;
        for (int i = 0; i < 4; i++) {
            out |= Integer.parseInt(parts[i].trim()) << (8 * i);
        }
        return out;
    }

    /**
     * The 12 hex digits of a MAC: the id without colons and without its prefix (manufacturer
     * name). A comma-separated list keeps one MAC per entry.
     */
    public static String getPureDeviceMac(String deviceId) {
        StringBuilder out = new StringBuilder();
        for (String id : deviceId.split(",")) {
            String mac = id.replace(":", "").trim();
            if (out.length() > 0) {
                out.append(',');
            }
            out.append(mac.length() > 12 ? mac.substring(mac.length() - 12) : mac);
        }
        return out.toString();
    }

    public static byte[] getDeviceMac(String deviceId) {
        String hex = getPureDeviceMac(deviceId);
        byte[] mac = new byte[6];
        for (int i = 0; i < 6 && 2 * i + 1 < hex.length(); i++) {
            mac[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return mac;
    }

    public static long getMsgnum() {
        return MSG_NUM.incrementAndGet();
    }

    /**
     * The topic a lamp takes its commands from; a group's commands go to its root.
     */
    public static String genMQTTTopic(EnwaveDevice device) {
        String deviceId = device.isGroup() ? device.getRootId() : device.getDeviceId();
        return device.getManufacturer() + "/" + device.getType() + "/" + deviceId + "/command";
    }

    public static String getPhoneMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return isStrValid(mac) ? mac : DEFAULT_MAC;
    }

    /**
     * The current offset of the phone's time zone from UTC, in hours.
     */
    public static int getTimeZoneValue() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    public static boolean isStrValid(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static boolean isAPSSIDLegal(String ssid) {
        if (!isStrValid(ssid)) {
            return false;
        }
        ssid = trimSSID(ssid);
        for (String hotspot : Constant.HOTSPOT.split(",")) {
            if (ssid.startsWith(hotspot)) {
                return true;
            }
        }
        return false;
    }

    public static String trimSSID(String ssid) {
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * A link code becomes part of the user id, so it is letters and digits only.
     */
    public static boolean isLinkCodeValid(String linkCode) {
        return linkCode != null && linkCode.matches("[A-Za-z0-9]+");
    }

    public static int getOperateIndex(ArrayList<EnwaveDevice> devices, String deviceId) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getDeviceId().equals(deviceId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Like getOperateIndex, but a group also matches its group id, which its state messages carry.
     */
    public static int getOperateIndexLamp(ArrayList<EnwaveDevice> devices, String deviceId) {
        for (int i = 0; i < devices.size(); i++) {
            EnwaveDevice device = devices.get(i);
            if (deviceId.equals(device.getDeviceId()) || (device.isGroup() && deviceId.equals(device.getGroupId()))) {
                return i;
            }
        }
        return -1;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Stores the user under a new id, keeping the stored name.
     */
    public static void updateUserInfo(Context context, String userId) {
        User user = getInstance().getUserFromShared(context);
        getInstance().saveUserInfo(new User(user == null ? null : user.getName(), userId), context);
    }

    public int getResultCode(String json) throws JSONException {
        return new JSONObject(json).getInt("result");
    }

    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The time of day of an epoch time in milliseconds, e.g. "22:30".
     */
    public String formatTimeOfDay(long timer) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timer));
    }

    /**
     * The id of the stored user, or null when nobody is stored.
     */
    public String getSavedUserId(Context context) {
        User user = getUserFromShared(context);
        return user == null ? null : user.getUserId();
    }

    public void saveUserInfo(User user, Context context) {
        getPreferences(context).edit().putString(Constant.USERINFO, new Gson().toJson(user)).apply();
        ESmartApplication.USER_ID = user.getUserId();
    }

    public User getUserFromShared(Context context) {
        String json = getPreferences(context).getString(Constant.USERINFO, null);
        return json == null ? null : new Gson().fromJson(json, User.class);
    }

    public void clearUserInShared(Context context) {
        getPreferences(context).edit().remove(Constant.USERINFO).apply();
        ESmartApplication.USER_ID = null;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constant.PREFER, Context.MODE_PRIVATE);
    }
}
