/*
 * Starts SearchDeviceService and acts as a device that sends UDP datagrams to the multicast group
 * on port 30001 from an address ending in .9. It collects the SmartZ objects the service posts on
 * the default EventBus. It announces until the first datagram is heard, discards that warm-up,
 * then sends one malformed and two valid announcements and expects exactly two events, in order,
 * with the parsed fields.
 */
package com.quanorex.enwavesmart.Service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.quanorex.enwavesmart.Bean.SmartZ;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.AppTest;

/** Device announcements heard on the multicast group become SmartZ events. */
public class SearchDeviceServiceTest extends AppTest {

    public static class Heard {
        /**
         * EventBus delivers on the posting thread by default, here the service's, while the test
         * thread reads, hence a thread-safe list.
         */
        final List<SmartZ> devices = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onDevice(SmartZ device) {
            devices.add(device);
        }
    }

    @Test
    public void eachAnnouncementIsPosted() throws Exception {
        final Heard heard = new Heard();
        // Registered before the service starts, so no post is missed.
        EventBus.getDefault().register(heard);
        ServiceController<SearchDeviceService> service = Robolectric.buildService(SearchDeviceService.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchDeviceService.class)).create().startCommand(0, 1);
        // Port 0 takes a free local port; only the source address is fixed.
        try (MulticastSocket device = new MulticastSocket(new InetSocketAddress(System.getProperty("standin.lampNet", "127.0.0.") + "9", 0))) {
            device.setNetworkInterface(NetworkInterface.getByName(System.getProperty("enwave.searchInterface")));
            InetAddress group = InetAddress.getByName(System.getProperty("enwave.searchGroup", "239.12.12.1"));
            // the service joins the group on its own thread: a device announces until it is heard
            waitFor(() -> {
                announce(device, group, "{\"DeviceInfo\":{\"name\":\"SmartZ-0\"}}");
                Thread.sleep(100);
                return !heard.devices.isEmpty();
            });
            // Gives late copies of the warm-up announcement time to arrive before the clear, so
            // they are not counted below.
            Thread.sleep(300);
            heard.devices.clear();
            // The malformed datagram must yield no event, so exactly the two valid ones are
            // counted.
            announce(device, group, "not json");
            announce(device, group, "{\"DeviceInfo\":{\"name\":\"SmartZ-1\",\"firmwareVersion\":\"1.2.0\"}}");
            announce(device, group, "{\"DeviceInfo\":{\"name\":\"SmartZ-2\",\"firmwareVersion\":\"1.3.1\"}}");
            waitFor(() -> heard.devices.size() == 2);
            assertEquals("SmartZ-1", heard.devices.get(0).getName());
            // Events keep send order, and firmwareVersion is read from DeviceInfo.
            assertEquals("1.3.1", heard.devices.get(1).getFirmwareVersion());
        } finally {
            // The service is destroyed and the subscriber unregistered even on failure, so later
            // tests get no stray events.
            service.destroy();
            EventBus.getDefault().unregister(heard);
        }
    }

    private static void announce(MulticastSocket device, InetAddress group, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The service must listen on port 30001 of the group.
        device.send(new DatagramPacket(bytes, bytes.length, group, 30001));
    }
}
