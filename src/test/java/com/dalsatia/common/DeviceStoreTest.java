/*
 * Exercises the EnwaveDevice static store calls on the application's own DaoSession: inserting one
 * device or a list, looking up by id, updating, listing all, and reading back timer info and the
 * type name. Each check first clears the session, so values come from the stored rows rather than
 * from objects held in memory.
 */
package com.dalsatia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalsatia.bean.DaoSession;
import com.dalsatia.bean.EnwaveDevice;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.AppTest;
import org.robolectric.RuntimeEnvironment;

/** The local device store on the database that the application opens. */
public class DeviceStoreTest extends AppTest {

    /**
     * Builds an unsaved device with manufacturer enwave. The lookups below show that the store
     * keeps its id as the manufacturer plus the id with colons removed, so AA:BB:CC:00:00:01 is
     * found as enwaveAABBCC000001.
     */
    private static EnwaveDevice device(String deviceId, String name, String type) {
        EnwaveDevice device = new EnwaveDevice();
        device.setManufacturer("enwave");
        device.setDeviceId(deviceId);
        device.setName(name);
        device.setType(type);
        return device;
    }

    @Test
    public void storesFindsUpdatesAndListsDevices() {
        DaoSession session = ((ESmartApplication) RuntimeEnvironment.getApplication()).daoSession;

        EnwaveDevice hall = device("AA:BB:CC:00:00:01", "Hall", "wrgb");
        EnwaveDevice.insert(session, hall);
        EnwaveDevice.insertUserList(session, Arrays.asList(device("AABBCC000002", "Desk", "rgb"),
                device("AABBCC000003", "Porch", "dimmable")));
        // A null list must be accepted without throwing and must add nothing; the count of three
        // below depends on it.
        EnwaveDevice.insertUserList(session, null);

        session.clear();
        EnwaveDevice found = EnwaveDevice.queryBydeviceId(session, "enwaveAABBCC000001");
        assertEquals("Hall", found.getName());
        assertEquals("wrgb", found.getType());
        // An id that was never stored gives null, not an exception.
        assertNull(EnwaveDevice.queryBydeviceId(session, "enwaveFFFFFFFFFFFF"));

        found.setName("Hallway");
        found.setIsOnline(true);
        EnwaveDevice.update(session, found);
        session.clear();
        EnwaveDevice updated = EnwaveDevice.queryBydeviceId(session, "enwaveAABBCC000001");
        assertEquals("Hallway", updated.getName());
        assertEquals(true, updated.getIsOnline());

        List<EnwaveDevice> all = EnwaveDevice.queryAll(session);
        // Three rows means the database starts empty for this test, and the third entry in the
        // list is the last one inserted.
        assertEquals(3, all.size());
        assertEquals("enwaveAABBCC000003", all.get(2).getDeviceId());
    }

    @Test
    public void aRefreshKeepsTheStoredTimerInfo() {
        DaoSession session = ((ESmartApplication) RuntimeEnvironment.getApplication()).daoSession;
        EnwaveDevice bedroom = device("AABBCC000004", "Bedroom", "rgb");
        bedroom.setTimeZone("Europe/Paris");
        bedroom.setTimer(1700000000000L);
        EnwaveDevice.insert(session, bedroom);

        session.clear();
        EnwaveDevice found = EnwaveDevice.queryBydeviceId(session, "enwaveAABBCC000004");
        // refresh re-reads the row into the same object, and the timer info must still match what
        // was set before insert, both after a reload and after a refresh.
        assertEquals(bedroom.getTimerInfo(), found.getTimerInfo());
        session.getEnwaveDeviceDao().refresh(found);
        assertEquals(bedroom.getTimerInfo(), found.getTimerInfo());
    }

    @Test
    public void theTypeNameReadsTheSameAfterSavesAndReloads() {
        DaoSession session = ((ESmartApplication) RuntimeEnvironment.getApplication()).daoSession;
        EnwaveDevice.insert(session, device("AABBCC000005", "Kitchen", "rgb"));

        session.clear();
        EnwaveDevice found = EnwaveDevice.queryBydeviceId(session, "enwaveAABBCC000005");
        // The rgb type reads as this label, and an update followed by a reload must not change it.
        assertEquals("Type:RGB Color Changing", found.getTypeName());
        EnwaveDevice.update(session, found);
        session.clear();
        assertEquals("Type:RGB Color Changing", EnwaveDevice.queryBydeviceId(session, "enwaveAABBCC000005").getTypeName());
    }
}
