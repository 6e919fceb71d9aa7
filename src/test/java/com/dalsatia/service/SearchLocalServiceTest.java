/*
 * Tests SearchLocalService together with SocketManager's link map. A device list makes the service
 * open TCP links to the user's online lamps. Links that answer heartbeats stay, and the link of a
 * lamp that stops answering is removed and closed. Two more tests use TCPConnection subclasses
 * that change the map, or report a reply, while the service works through it. Both require
 * heartbeats and the alive check to keep running afterward. Each test starts and ends with
 * releaseAll, so no link carries over between tests.
 */
package com.dalsatia.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.communication.TCPConnection;
import com.dalsatia.listener.RequestListListener;
import com.dalsatia.manager.RequestManager;
import com.dalsatia.manager.SocketManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.AppTest;
import standin.LampStandIn;

/** Local discovery: TCP links to the user's lamps on this network, kept alive by heartbeats. */
public class SearchLocalServiceTest extends AppTest {

    /**
     * Builds an EnwaveDevice that holds only an id, which is all that the lookups here use.
     */
    private static EnwaveDevice device(String deviceId) {
        EnwaveDevice device = new EnwaveDevice();
        device.setDeviceId(deviceId);
        return device;
    }

    /**
     * Returns the link only if it exists and is usable. null covers both a missing entry and an
     * unusable one.
     */
    private static TCPConnection link(String deviceId) {
        TCPConnection connection = SocketManager.getInstance().getTCPconnection(device(deviceId));
        return connection == null || connection.notAvailable() ? null : connection;
    }

    @Test
    public void discoveryLinksTheCloudListsLampsAndDropsOneThatStopsAnswering() throws Exception {
        SocketManager.getInstance().releaseAll();
        ServiceController<SearchLocalService> service = Robolectric.buildService(SearchLocalService.class).create();
        LampStandIn desk = null;
        for (LampStandIn lamp : standIns.lamps) {
            desk = lamp.deviceId.equals("enwave5ccf7f0a1b01") ? lamp : desk;
        }
        try {
            // the list the app asks for is posted to the service
            RequestManager.getInstance().requestDeviceList("amzn1.account.ENWAVEDEMO", RuntimeEnvironment.getApplication(),
                    new RequestListListener<EnwaveDevice>() {
                        @Override
                        public void onSuccess(ArrayList<EnwaveDevice> list) {
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
            // The request only triggers discovery; its callbacks stay empty because the test
            // watches SocketManager instead.
            waitFor(() -> link("enwave5ccf7f0a1b01") != null && link("enwave5ccf7f0a1b02") != null && link("enwave5ccf7f0a1b03") != null);
            // offline, or not the user's
            assertNull(link("enwave5ccf7f0a1b04"));
            // b05 is not in the demo user's list, so no link is opened to it.
            assertNull(link("enwave5ccf7f0a1b05"));

            // links that answer heartbeats outlive the 5 s check
            TCPConnection deskLink = link("enwave5ccf7f0a1b01");
            TCPConnection livingRoomLink = link("enwave5ccf7f0a1b02");
            // Real time, not a looper clock: 8 s passes the 5 s check. assertSame proves that the
            // desk link was neither dropped nor replaced.
            Thread.sleep(8000);
            assertSame(deskLink, link("enwave5ccf7f0a1b01"));

            desk.setOffline(true);
            // Waits for the entry to be removed, not just made unusable. The old object must then
            // report itself unavailable, and the living room keeps its same link.
            waitFor(() -> SocketManager.getInstance().getTCPconnection(device("enwave5ccf7f0a1b01")) == null);
            assertTrue(deskLink.notAvailable());
            assertSame(livingRoomLink, link("enwave5ccf7f0a1b02"));
        } finally {
            // Puts the lamp back online so later tests find it answering.
            desk.setOffline(false);
            service.destroy();
            SocketManager.getInstance().releaseAll();
        }
    }

    @Test
    public void heartbeatsGoOnAfterALinkIsAddedDuringAPass() throws Exception {
        SocketManager.getInstance().releaseAll();
        final HashMap<String, TCPConnection> links = SocketManager.getInstance().getAllConnection();
        final AtomicInteger beats = new AtomicInteger();
        // A link that always reports itself usable and counts heartbeats instead of sending them.
        // It is built on port 20008 with SocketManager as the third argument.
        class Link extends TCPConnection {
            Link(String deviceId) {
                super(device(deviceId), 20008, SocketManager.getInstance());
            }

            @Override
            public boolean notAvailable() {
                return false;
            }

            @Override
            public void sendHeartBeat() {
                // while the first pass runs, discovery links one more lamp
                if (beats.getAndIncrement() == 0) {
                    links.put("enwave5ccf7f0a1b09", new Link("enwave5ccf7f0a1b09"));
                }
            }
        }
        links.put("enwave5ccf7f0a1b07", new Link("enwave5ccf7f0a1b07"));
        links.put("enwave5ccf7f0a1b08", new Link("enwave5ccf7f0a1b08"));
        ServiceController<SearchLocalService> service = Robolectric.buildService(SearchLocalService.class).create();
        try {
            // The second argument raises the wait limit to 10000 ms, enough for several heartbeat
            // passes.
            waitFor(() -> beats.get() >= 5, 10000);
        } finally {
            service.destroy();
            SocketManager.getInstance().releaseAll();
        }
    }

    @Test
    public void theAliveCheckGoesOnAfterAReplyDuringASweep() throws Exception {
        SocketManager.getInstance().releaseAll();
        final HashMap<String, TCPConnection> links = SocketManager.getInstance().getAllConnection();
        // Built but not yet created, so both links are in the map before onCreate runs.
        final ServiceController<SearchLocalService> service = Robolectric.buildService(SearchLocalService.class);
        // a link that stops answering; while the check drops it, the other link's reply comes in
        links.put("enwave5ccf7f0a1b07", new TCPConnection(device("enwave5ccf7f0a1b07"), 20008, SocketManager.getInstance()) {
            @Override
            public void interrupt() {
                service.get().onHeartBeatBack("enwave5ccf7f0a1b08");
                super.interrupt();
            }
        });
        links.put("enwave5ccf7f0a1b08", new TCPConnection(device("enwave5ccf7f0a1b08"), 20008, SocketManager.getInstance()));
        service.create();
        try {
            // One reply from b07. After that it stays silent, so the check must remove it.
            service.get().onHeartBeatBack("enwave5ccf7f0a1b07");
            waitFor(() -> !links.containsKey("enwave5ccf7f0a1b07"), 10000);
            // the other link answers no more either
            waitFor(() -> !links.containsKey("enwave5ccf7f0a1b08"), 10000);
        } finally {
            service.destroy();
            SocketManager.getInstance().releaseAll();
        }
    }
}
