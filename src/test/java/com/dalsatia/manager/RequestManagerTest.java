/*
 * Exercises RequestManager against the HTTP cloud reached through Constant.BASE_URL: listing a
 * user's devices, renaming with refusal of a taken name, setup verification, deletion, and failure
 * when the cloud cannot be reached or sends an unusable answer. Two helpers turn the asynchronous
 * listener callbacks into plain return values. Each collects the first callback into a list, and
 * waitFor polls that list. Tests that point BASE_URL elsewhere restore it in finally, because it
 * is a static field that every later test reads.
 */
package com.dalsatia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.common.Constant;
import com.dalsatia.listener.RequestListListener;
import com.dalsatia.listener.RequestListener;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.AppTest;
import standin.LampStandIn;

/** Requests to the cloud: a user's device list, rename, delete, setup check. */
public class RequestManagerTest extends AppTest {

    /**
     * Fetches the user's device list and indexes it by device id. Only onSuccess records anything,
     * so a failed request never satisfies the wait.
     */
    private static Map<String, EnwaveDevice> devices(String userId) throws Exception {
        // A CopyOnWriteArrayList, because the callback writes to it while the test thread polls it
        // through waitFor.
        final List<ArrayList<EnwaveDevice>> answers = new CopyOnWriteArrayList<>();
        RequestManager.getInstance().requestDeviceList(userId, RuntimeEnvironment.getApplication(), new RequestListListener<EnwaveDevice>() {
            @Override
            public void onSuccess(ArrayList<EnwaveDevice> list) {
                answers.add(list);
            }

            @Override
            public void onFailed() {
            }
        });
        waitFor(() -> !answers.isEmpty());
        Map<String, EnwaveDevice> byId = new HashMap<>();
        // Only the first answer is used; if two devices shared an id, the later one would replace
        // the earlier in the map.
        for (EnwaveDevice device : answers.get(0)) {
            byId.put(device.getDeviceId(), device);
        }
        return byId;
    }

    /**
     * Runs any request that takes a RequestListener and reports its first callback as one word:
     * "done", "failed" or "name taken". Assertions can then compare a single string.
     */
    private static String outcome(Consumer<RequestListener<String>> request) throws Exception {
        final List<String> outcomes = new CopyOnWriteArrayList<>();
        request.accept(new RequestListener<String>() {
            @Override
            public void onSuccess(String response) {
                outcomes.add("done");
            }

            @Override
            public void onFailed() {
                outcomes.add("failed");
            }

            @Override
            public void onNameDuplicate() {
                outcomes.add("name taken");
            }
        });
        waitFor(() -> !outcomes.isEmpty());
        return outcomes.get(0);
    }

    @Test
    public void deviceListOfAUser() throws Exception {
        Map<String, EnwaveDevice> list = devices("amzn1.account.ENWAVEDEMO");
        // The demo user owns four devices in the cloud.
        assertEquals(4, list.size());
        EnwaveDevice desk = list.get("enwave5ccf7f0a1b01");
        // Joins five fields with spaces so that one assertion checks them all, e.g. type
        // "ccttunable" and version "2.1.0".
        assertEquals("Desk lamp ccttunable enwave 2.1.0 amzn1.account.ENWAVEDEMO",
                desk.getName() + " " + desk.getType() + " " + desk.getManufacturer() + " " + desk.getVersion() + " " + desk.getUserId());
        assertEquals(true, desk.getIsOnline());
        assertEquals(false, list.get("enwave5ccf7f0a1b04").getIsOnline());
        assertEquals("aroma", list.get("enwave5ccf7f0a1b03").getType());
    }

    @Test
    public void renameDeleteAndVerifySetup() throws Exception {
        String user = "amzn1.account.CLOUDTEST";
        // Registers two lamps for a separate user, so a rename can collide with an existing name
        // ("Kitchen") without changing the demo user's list.
        for (String[] seed : new String[][]{{"enwave5ccf7f0a1b0d", "Hall"}, {"enwave5ccf7f0a1b0e", "Kitchen"}}) {
            LampStandIn lamp = new LampStandIn(seed[0], "rgb", seed[1], "127.0.0.1", null, null);
            lamp.userId = user;
            standIns.cloud.register(lamp);
        }
        // This one EnwaveDevice object is passed to every later request, including after its cloud
        // name has changed.
        final EnwaveDevice hall = devices(user).get("enwave5ccf7f0a1b0d");

        assertEquals("done", outcome(listener -> RequestManager.getInstance().renameDevice(hall, "Garden", listener)));
        assertEquals("Garden", devices(user).get("enwave5ccf7f0a1b0d").getName());
        // Renaming to the other lamp's name must call onNameDuplicate, and the next line checks
        // that the cloud kept "Garden".
        assertEquals("name taken", outcome(listener -> RequestManager.getInstance().renameDevice(hall, "Kitchen", listener)));
        assertEquals("Garden", devices(user).get("enwave5ccf7f0a1b0d").getName());

        assertEquals("done", outcome(listener -> RequestManager.getInstance().verifyDevice(hall.getDeviceId(), user, listener)));

        assertEquals("done", outcome(listener -> RequestManager.getInstance().deleteDevice(hall, listener)));
        Map<String, EnwaveDevice> left = devices(user);
        assertNull(left.get("enwave5ccf7f0a1b0d"));
        // Deleting Hall still leaves Kitchen, so the user's list is not empty.
        assertFalse(left.isEmpty());

        String cloud = Constant.BASE_URL;
        // Swaps the port in BASE_URL so the rename cannot reach the cloud and must end in
        // onFailed. This only works while BASE_URL contains ":8080/"; otherwise replace changes
        // nothing.
        Constant.BASE_URL = cloud.replace(":8080/", ":9/");
        try {
            assertEquals("failed", outcome(listener -> RequestManager.getInstance().renameDevice(hall, "Porch", listener)));
        } finally {
            Constant.BASE_URL = cloud;
        }
    }

    @Test
    public void aRefusedOrUnreadableDeviceListFails() throws Exception {
        // A one-element array, so the server handler (a lambda) can read the body that the loop
        // sets before each request.
        final String[] answer = new String[1];
        String cloud = Constant.BASE_URL;
        HttpServer server = HttpServer.create(new InetSocketAddress(URI.create(cloud).getHost(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Constant.BASE_URL = "http://" + URI.create(cloud).getHost() + ":" + server.getAddress().getPort() + "/";
        final List<String> outcomes = new CopyOnWriteArrayList<>();
        RequestListListener<EnwaveDevice> listener = new RequestListListener<EnwaveDevice>() {
            @Override
            public void onSuccess(ArrayList<EnwaveDevice> list) {
                outcomes.add("done");
            }

            @Override
            public void onFailed() {
                outcomes.add("failed");
            }
        };
        try {
            // Both answers must fail: one has a non-zero result code, and the other is truncated
            // JSON that cannot be parsed.
            for (String body : new String[]{"{\"result\":1}", "{\"result\":0,\"devices\":"}) {
                answer[0] = body;
                // Cleared each round, so the wait and the assertion see only this round's
                // callback.
                outcomes.clear();
                RequestManager.getInstance().requestDeviceList("amzn1.account.ENWAVEDEMO", RuntimeEnvironment.getApplication(), listener);
                waitFor(() -> !outcomes.isEmpty());
                // The body is the assertion message, so a failure shows which answer was wrongly
                // accepted.
                assertEquals(body, "failed", outcomes.get(0));
            }
        } finally {
            Constant.BASE_URL = cloud;
            // stop(0) shuts the server without waiting for exchanges to finish.
            server.stop(0);
        }
    }
}
