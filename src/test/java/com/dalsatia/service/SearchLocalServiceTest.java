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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.AppTest;
import standin.LampStandIn;

/** Local discovery: TCP links to the user's lamps on this network, kept alive by heartbeats. */
public class SearchLocalServiceTest extends AppTest {

    private static EnwaveDevice device(String deviceId) {
        EnwaveDevice device = new EnwaveDevice();
        device.setDeviceId(deviceId);
        return device;
    }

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
            waitFor(() -> link("enwave5ccf7f0a1b01") != null && link("enwave5ccf7f0a1b02") != null && link("enwave5ccf7f0a1b03") != null);
            // offline, or not the user's
            assertNull(link("enwave5ccf7f0a1b04"));
            assertNull(link("enwave5ccf7f0a1b05"));

            // links that answer heartbeats outlive the 5 s check
            TCPConnection deskLink = link("enwave5ccf7f0a1b01");
            TCPConnection livingRoomLink = link("enwave5ccf7f0a1b02");
            Thread.sleep(8000);
            assertSame(deskLink, link("enwave5ccf7f0a1b01"));

            desk.setOffline(true);
            waitFor(() -> SocketManager.getInstance().getTCPconnection(device("enwave5ccf7f0a1b01")) == null);
            assertTrue(deskLink.notAvailable());
            assertSame(livingRoomLink, link("enwave5ccf7f0a1b02"));
        } finally {
            desk.setOffline(false);
            service.destroy();
            SocketManager.getInstance().releaseAll();
        }
    }
}
