/*
 * Pins the DataUtil helpers with fixed inputs: the hotspot SSID check, reading the result code
 * from a JSON answer, converting an IPv4 address between text and int in both directions, and
 * deriving MAC bytes from a device id.
 */
package com.dalsatia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;

import standin.AppTest;

/** The DataUtil rules that setup, cloud requests and the TCP links rest on. */
public class DataUtilTest extends AppTest {

    @Test
    public void hotspotSsidMustStartWithADeviceName() {
        // A quoted SSID passes, so surrounding quotes are ignored. A name counts only at the start
        // ("my EnWave" fails). null gives false rather than an exception.
        assertTrue(DataUtil.isAPSSIDLegal("\"EnWave_1A2B\""));
        assertTrue(DataUtil.isAPSSIDLegal("LUXON-77"));
        assertFalse(DataUtil.isAPSSIDLegal("HomeNetwork"));
        assertFalse(DataUtil.isAPSSIDLegal("my EnWave"));
        assertFalse(DataUtil.isAPSSIDLegal(null));
    }

    @Test
    public void resultCodeIsReadFromTheAnswer() throws JSONException {
        assertEquals(0, DataUtil.getInstance().getResultCode("{\"result\":0,\"devices\":[]}"));
        assertEquals(9, DataUtil.getInstance().getResultCode("{\"result\":9}"));
    }

    @Test(expected = JSONException.class)
    public void resultCodeOfABrokenAnswerThrows() throws JSONException {
        // A non-JSON answer throws JSONException instead of returning a code.
        DataUtil.getInstance().getResultCode("<html>");
    }

    @Test
    public void ipTextAndNumberConvertBothWays() {
        int ip = DataUtil.ipToInt("192.168.5.1");
        // The first octet goes into the lowest byte: 192 → 0xC0 at the low end, then 168 → 0xA8, 5
        // → 0x05 and 1 → 0x01 at the top.
        assertEquals(0x0105A8C0, ip);
        assertEquals("192.168.5.1", DataUtil.intToIp(ip));
        assertEquals("10.0.0.254", DataUtil.intToIp(DataUtil.ipToInt("10.0.0.254")));
    }

    @Test
    public void macBytesComeFromTheDeviceId() {
        byte[] mac = {(byte) 0xAA, (byte) 0xBB, (byte) 0xCC, 0x01, 0x02, (byte) 0xEF};
        // The same six bytes come from "enwave" followed by 12 hex digits, or from colon-separated
        // pairs. getPureDeviceMac removes the prefix and keeps the 12 hex digits.
        assertArrayEquals(mac, DataUtil.getDeviceMac("enwaveAABBCC0102EF"));
        assertArrayEquals(mac, DataUtil.getDeviceMac("AA:BB:CC:01:02:EF"));
        assertEquals("AABBCC0102EF", DataUtil.getPureDeviceMac("enwaveAABBCC0102EF"));
    }
}
