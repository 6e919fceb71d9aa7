/*
 * Frames command payloads into the two byte layouts sent to devices. getCompletePacket wraps bytes
 * as header 0xff 0x56, a two-byte payload length, the payload and a trailing checksum;
 * getCompleteMeshPacket prefixes a string's bytes with a 16-byte mesh header carrying the total
 * length and two MAC fields. The class also holds the numeric ids that callers place inside
 * payload JSON.
 */
package com.dalsatia.generator;

import com.dalsatia.common.ESmartApplication;
import com.dalsatia.manager.SocketManager;
import com.dalsatia.util.DataUtil;

public class CommandGen {
    /**
     * Scene ids are declared out of numeric order; together with the groups below they cover every
     * value from 1 to 29 exactly once.
     */
    public static final int CMD_SCENE_NO_TIMER = 8;
    public static final int CMD_SCENE_TV = 12;
    public static final int CMD_SCENE_CAMP_FIRE = 13;
    public static final int CMD_SCENE_SUNSET = 15;
    public static final int CMD_SCENE_SUNLIGHT = 16;
    public static final int CMD_SCENE_PARTY = 17;
    public static final int CMD_SCENE_GRADIENT = 18;
    public static final int CMD_SCENE_FOREST = 19;
    public static final int CMD_SCENE_SEA = 20;
    public static final int CMD_SCENE_SLEEPING = 21;
    public static final int CMD_SCENE_NIGHTLIGHT = 22;
    public static final int CMD_SCENE_WAKE_UP = 23;
    public static final int CMD_SCENE_WORKING = 24;
    public static final int CMD_SCENE_FLASH_LAC = 26;
    public static final int CMD_SCENE_CHASING = 27;
    public static final int CMD_SCENE_JUMP = 28;
    public static final int CMD_SCENE_METEOR = 29;

    public static final int CMD_SCENE_RELAX = 14;
    public static final int CMD_SCENE_CYCLE = 25;

    public static final int CMD_SCENE_FLASH_QM = 10;
    public static final int CMD_SCENE_SMOOTH_QM = 11;

    private static final byte CMD_HEADER_1 = (byte) 0xff;
    private static final byte CMD_HEADER_2 = 0x56;

    private static final byte CMD_MESH_BYTE1_REQ = 0x10;
    private static final byte CMD_MESH_BYTE1_RES = 0x08;
    private static final byte CMD_MESH_BYTE2 = 0x08;

    public static final int HEADER_LEN = 4;
    public static final int HEADER_LEN_MESH = 16;

    public static final int CMD_SCENE_STROBE = 1;
    public static final int CMD_SCENE_FADE = 2;
    public static final int CMD_SCENE_SMOOTH = 3;
    public static final int CMD_SCENE_FLASH = 4;
    public static final int CMD_SCENE_NIGHT_LIGHT = 5;
    public static final int CMD_SCENE_WEAK = 6;
    public static final int CMD_SCENE_STRONG = 7;
    public static final int CMD_SCENE_AUTO = 9;

    /**
     * Control ids and local command codes reuse numbers, for example CMD_SET_SWITCH and
     * CMD_SET_USERINFO are both 1 and CMD_SET_TEMPER and CMD_REALTIME_STATE are both 6, so a value
     * only has meaning together with the message it sits in.
     */
    public static final int CMD_SET_SWITCH = 1;
    public static final int CMD_SET_TIMER = 2;
    public static final int CMD_SET_COLOR = 3;
    public static final int CMD_SET_BRIGHT = 4;
    public static final int CMD_SET_SCENE = 5;
    public static final int CMD_SET_TEMPER = 6;
    public static final int CMD_GET_WIFI_LIST = 7;
    public static final int CMD_GET_STATE = 9;
    public static final int CMD_SET_BACK_LIGHT = 10;
    public static final int CMD_REALTIME_STATE = 6;
    public static final int CMD_SET_USERINFO = 1;
    public static final int CMD_SET_PARAMS = 2;
    public static final int CMD_FEED_BACK = 3;
    public static final int CMD_START_UPGRADE = 5;
    public static final int CMD_GET_UPGRADE_PATH = 4;
    public static final int CMD_SET_MQTT_CMD = 3;

    public static final int CMD_GET_VERSION = 236;

    public static final int CMD_SET_TIMER_W350 = 11;
    public static final int CMD_DELETE_TIMER_W350 = 12;
    public static final int CMD_GET_TIMER_W350 = 13;

    public static final int CMD_GET_TEMPER_W350 = 100;

    public static final int CMD_GET_CHILD = 12;

    public static final int VERI_DELAY = 10000;
    public static final int VERI_INTERVAL = 5000;


    private static final byte[] CMD_MESH_DEST = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    private static final byte[] CMD_MESH_SRC = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    private CommandGen() {
    }

    private static CommandGen instance;

    /**
     * Lazily creates the single instance on first call, without locking.
     */
    public static CommandGen getInstance() {
        if (instance == null) {
            instance = new CommandGen();
        }
        return instance;
    }

    /**
     * Byte 0 is 0x10, byte 1 is 0x08, bytes 2-3 the total length from int2bytesMesh, bytes 4-9
     * DataUtil.getDeviceMac of the root connection's device id, bytes 10-15 that of USER_MAC, then
     * the content in the platform charset. A 32-byte content gives a 48-byte packet with 48 in the
     * length field. The root connection and its device must exist, as both are dereferenced
     * directly.
     */
    public byte[] getCompleteMeshPacket(String content, String destAdd) {
        int len;
        byte[] bytes;
        byte[] out;
        byte[] lenBytes;
        byte[] srcBytes = DataUtil.getDeviceMac(SocketManager.getInstance().getRootConnection().getEnwaveDevice().getDeviceId());
        bytes = content.getBytes();
        len = bytes.length + HEADER_LEN_MESH;
        lenBytes = DataUtil.int2bytesMesh(len);
        out = new byte[len];
        out[0] = CMD_MESH_BYTE1_REQ;
        out[1] = CMD_MESH_BYTE2;
        System.arraycopy(lenBytes, 0, out, 2, 2);
        System.arraycopy(srcBytes, 0, out, 4, 6);
        System.arraycopy(DataUtil.getDeviceMac(ESmartApplication.USER_MAC), 0, out, 10, 6);
        System.arraycopy(bytes, 0, out, HEADER_LEN_MESH, bytes.length);
        return out;
    }

    /**
     * Output is the payload length plus five bytes: two header bytes, two length bytes holding
     * only the payload length, and one checksum byte; a 10-byte payload gives 15 bytes with 10 in
     * the length field.
     */
    public byte[] getCompletePacket(byte[] bytes) {
        int len;
        byte[] out;

        len = bytes.length;
        byte[] head = new byte[]{CMD_HEADER_1, CMD_HEADER_2};
        byte[] lenBytes = DataUtil.int2bytes(len);
        out = new byte[len + HEADER_LEN + 1];
        System.arraycopy(head, 0, out, 0, 2);
        System.arraycopy(lenBytes, 0, out, 2, 2);
        System.arraycopy(bytes, 0, out, HEADER_LEN, len);
        // checksum covers everything after the header bytes, with the checksum slot still zero
        byte[] checkSum = new byte[]{getChecksumOfData(out)};
        System.arraycopy(checkSum, 0, out, out.length - 1, 1);
        return out;
    }

    /**
     * Subtracts every byte from index 2 onward with byte wraparound, so the header is skipped and
     * the later bytes plus the checksum sum to 0 mod 256; for post-header bytes 0x00 0x02 0x01
     * 0x01 the sum is 4 and the checksum is 0xFC.
     */
    private byte getChecksumOfData(byte[] bytes) {
        byte out = 0;
        int len = bytes.length;
        for (int i = 2; i < len; i++) {
            out -= bytes[i];
        }
        return out;
    }
}
