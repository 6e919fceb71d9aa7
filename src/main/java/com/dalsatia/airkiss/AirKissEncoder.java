package com.dalsatia.airkiss;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// AirKiss: the data (password, random char, SSID) is carried in the lengths of UDP packets.
public class AirKissEncoder {

    private final char randomChar = (char) new Random().nextInt(0x7F);
    private final List<Integer> lengths = new ArrayList<>();

    public AirKissEncoder(String ssid, String password) {
        byte[] ssidBytes = ssid.getBytes();
        byte[] pwdBytes = password.getBytes();
        byte[] data = new byte[pwdBytes.length + 1 + ssidBytes.length];
        System.arraycopy(pwdBytes, 0, data, 0, pwdBytes.length);
        data[pwdBytes.length] = (byte) randomChar;
        System.arraycopy(ssidBytes, 0, data, pwdBytes.length + 1, ssidBytes.length);

        // leading field: 1, 2, 3, 4 repeated
        for (int i = 0; i < 200; i++) {
            lengths.add(i % 4 + 1);
        }
        // magic code field: total data length and CRC8 of the SSID
        int crc = crc8(ssidBytes);
        int lengthHigh = data.length >> 4 & 0xF;
        for (int i = 0; i < 20; i++) {
            add(lengthHigh == 0 ? 0x08 : lengthHigh, 0x10 | data.length & 0xF, 0x20 | crc >> 4, 0x30 | crc & 0xF);
        }
        int pwdCrc = crc8(new byte[]{(byte) pwdBytes.length});
        for (int r = 0; r < 15; r++) {
            // prefix code field: password length and its CRC8
            add(0x40 | pwdBytes.length >> 4 & 0xF, 0x50 | pwdBytes.length & 0xF, 0x60 | pwdCrc >> 4, 0x70 | pwdCrc & 0xF);
            // sequence fields: CRC8 of index and block, the index, then up to 4 data bytes
            for (int index = 0; index * 4 < data.length; index++) {
                int start = index * 4;
                int end = Math.min(start + 4, data.length);
                byte[] block = new byte[end - start + 1];
                block[0] = (byte) index;
                System.arraycopy(data, start, block, 1, end - start);
                add(0x80 | crc8(block) & 0x7F, 0x80 | index);
                for (int k = start; k < end; k++) {
                    add(0x100 | data[k] & 0xFF);
                }
            }
        }
    }

    private void add(int... values) {
        for (int value : values) {
            lengths.add(value);
        }
    }

    // CRC-8/MAXIM (reflected polynomial 0x8C, initial value 0)
    private static int crc8(byte[] bytes) {
        int crc = 0;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc;
    }

    public char getRandomChar() {
        return randomChar;
    }

    public int[] getEncodedData() {
        int[] encoded = new int[lengths.size()];
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] = lengths.get(i);
        }
        return encoded;
    }
}
