/*
 * Drives DeviceManger and SocketManager against lamps listening on local addresses and the
 * moquette broker in standIns.broker. Commands are checked by the state each lamp records, replies
 * by DeviceStateListener events, and setup by the user id and network the lamp receives. The timer
 * helper turns the operateTimer callback into a blocking result, and field reads private
 * DeviceManger fields by reflection to check the SmartConfig shutdown. Several tests undo changes
 * to shared singletons (listeners, USER_ID, broker interceptors, connections) in finally blocks.
 */
package com.dalsatia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.dalsatia.airkiss.ReceiveNewDevice;
import com.dalsatia.bean.Command;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.LampState;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.communication.MessageDecoder;
import com.dalsatia.communication.TCPConnection;
import com.dalsatia.generator.CommandGen;
import com.dalsatia.listener.ConnectionListener;
import com.dalsatia.listener.DeviceStateListener;
import com.dalsatia.listener.RequestListener;
import com.dalsatia.util.DataUtil;
import com.dalsatia.util.EncryptUtil;

import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.AppTest;
import standin.LampStandIn;

/** Commands to a lamp over TCP or MQTT, its timers, and setting up new lamps by hotspot and SmartConfig. */
public class DeviceMangerTest extends AppTest {

    /**
     * Looks up a lamp already prepared in standIns.lamps by id; an unknown id throws
     * IllegalArgumentException carrying that id.
     */
    static LampStandIn lamp(String deviceId) {
        for (LampStandIn lamp : standIns.lamps) {
            if (lamp.deviceId.equals(deviceId)) {
                return lamp;
            }
        }
        throw new IllegalArgumentException(deviceId);
    }

    /**
     * Only the id, the type and the int IP from ipToInt are set on the device.
     */
    static EnwaveDevice device(LampStandIn lamp) {
        EnwaveDevice device = new EnwaveDevice();
        device.setDeviceId(lamp.deviceId);
        device.setType(lamp.type);
        device.setIpAddress(DataUtil.ipToInt(lamp.address));
        return device;
    }

    /**
     * Runs the same command set twice. The first round runs with a TCP link up, when nothing may
     * be published to the lamp's MQTT topic; the second runs after the link is removed, when
     * publishes must appear.
     */
    @Test
    public void commandsReachTheLampOverTcpElseMqtt() throws Exception {
        final LampStandIn lamp = lamp("enwave5ccf7f0a1b02");
        final EnwaveDevice device = device(lamp);
        final List<String> replies = new CopyOnWriteArrayList<>();
        final List<String> published = new CopyOnWriteArrayList<>();
        AbstractInterceptHandler spy = new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "commands";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onPublish(InterceptPublishMessage message) {
                // Only publishes from client ids starting with android- on this device's topic are
                // counted, so the lamp's own publishes are ignored; the base handler then gets the
                // message as usual.
                if (message.getClientID().startsWith("android-") && message.getTopicName().equals(DataUtil.genMQTTTopic(device))) {
                    published.add(message.getTopicName());
                }
                super.onPublish(message);
            }
        };
        standIns.broker.addInterceptHandler(spy);
        // The MQTT client must be connected before the listener is set and before the second
        // round, which can only go over MQTT.
        waitFor(AppTest::mqttConnected);
        DeviceManger.getInstance().setDeviceStateListener(device, RuntimeEnvironment.getApplication(), new DeviceStateListener() {
            @Override
            public void onStateChange(String deviceId, LampState state) {
                replies.add(deviceId + " " + state.getState3() + " " + state.getState4());
            }

            @Override
            public void onVersionGet(String deviceId, String version) {
                replies.add(deviceId + " " + version);
            }
        });
        try {
            SocketManager.getInstance().establish(device);
            waitFor(() -> SocketManager.getInstance().isAvailable(device));
            runCommands(lamp, device, 40, 30, 10, 3, replies);
            assertTrue(published.isEmpty());

            SocketManager.getInstance().removeConnection(device);
            // These values differ from the first round, so each wait can only pass on state that
            // the MQTT commands set.
            runCommands(lamp, device, 100, 50, 255, 4, replies);
            assertFalse(published.isEmpty());
        } finally {
            // Removing the interceptor keeps publishes from later tests out of this list.
            standIns.broker.removeInterceptHandler(spy);
        }
    }

    /**
     * Sends each command and waits for the lamp's numbered state to match before sending the next,
     * then asks for state and version and waits for the listener's replies.
     */
    private static void runCommands(final LampStandIn lamp, EnwaveDevice device, final int bright, final int temper, final int colour,
                                    final int scene, final List<String> replies) throws Exception {
        DeviceManger manager = DeviceManger.getInstance();
        manager.switchOff(device);
        waitFor(() -> lamp.state(1) == 0);
        manager.switchOn(device);
        waitFor(() -> lamp.state(1) == 1);
        manager.setScene(device, scene);
        // A scene sets state 14 to 1 and state 15 to the scene number; the next brightness change
        // must put state 14 back to 0.
        waitFor(() -> lamp.state(14) == 1 && lamp.state(15) == scene);
        manager.changeBright(device, bright);
        waitFor(() -> lamp.state(3) == bright && lamp.state(14) == 0);
        manager.changeTemper(device, temper);
        waitFor(() -> lamp.state(4) == temper);
        manager.changeColor(device, colour, colour, colour);
        waitFor(() -> lamp.state(5) == colour && lamp.state(6) == colour && lamp.state(7) == colour);
        manager.setTimer(device, 3600);
        waitFor(() -> lamp.state(2) == 3600);
        // CMD_SCENE_NO_TIMER, sent through setScene, clears the timer that setTimer put in state 2
        // as 3600.
        manager.setScene(device, CommandGen.CMD_SCENE_NO_TIMER);
        waitFor(() -> lamp.state(2) == 0);
        manager.backSwitchOn(device);
        waitFor(() -> lamp.state(9) == 1);
        manager.backSwitchOff(device);
        waitFor(() -> lamp.state(9) == 0);

        // Clearing first means only replies to these two requests can satisfy the waits; the state
        // reply must carry state3 and state4 as bright and temper.
        replies.clear();
        manager.getDeviceState(device);
        waitFor(() -> replies.contains(lamp.deviceId + " " + bright + " " + temper));
        manager.getFirmwareVersion(device);
        waitFor(() -> replies.contains(lamp.deviceId + " " + lamp.version));
    }

    /**
     * A lamp of its own at .250 on the standin.lampNet prefix checks that a live link carries raw
     * packets, exeCommand and back-to-back messages, and that the link goes away when the lamp
     * closes.
     */
    @Test
    public void aLinkCarriesEachMessageAndEndsWhenTheLampCloses() throws Exception {
        final LampStandIn lamp = new LampStandIn("enwave5ccf7f0a1bfa", "rgb", null, System.getProperty("standin.lampNet", "127.0.0.") + 250, null, null);
        lamp.start();
        final EnwaveDevice device = device(lamp);
        final TCPConnection link = SocketManager.getInstance().establish(device);
        try {
            waitFor(() -> SocketManager.getInstance().isAvailable(device));
            // a message for a lamp that is linked already goes over that link
            SocketManager.getInstance().sendMessageAtOnce(device, CommandGen.getInstance().getCompletePacket(
                    EncryptUtil.pkcs5PaddingEncrypt("{\"control_id\":4,\"control_data\":33}").getBytes()));
            waitFor(() -> lamp.state(3) == 33);
            DeviceManger.getInstance().exeCommand(device, new Command(CommandGen.CMD_SET_TEMPER, 44));
            waitFor(() -> lamp.state(4) == 44);
            // commands, each right followed by a heartbeat
            for (String command : new String[]{"{\"control_id\":1,\"control_data\":1}", "{\"control_id\":4,\"control_data\":55}",
                    "{\"control_id\":6,\"control_data\":66}", "{\"control_id\":3,\"control_data\":{\"data1\":7,\"data2\":8,\"data3\":9}}"}) {
                link.sendMessage(command);
                link.sendMessage("a");
            }
            // Each condition tests the command of one pair: control 1 sets state1, 4 sets state3,
            // 6 sets state4, and 3 puts data3 into state7.
            waitFor(() -> lamp.state(1) == 1 && lamp.state(3) == 55 && lamp.state(4) == 66 && lamp.state(7) == 9);

            lamp.stop();
            // Stopping the lamp must end the link thread and remove the link from SocketManager.
            waitFor(() -> !link.isAlive() && SocketManager.getInstance().getTCPconnection(device) == null);
        } finally {
            // Stopping again and interrupting the link ends both even when an earlier wait failed.
            lamp.stop();
            link.interrupt();
        }
    }

    /**
     * No lamp is started at .251, so establish must report onConnectFailed with the device id; the
     * listener is reset to null afterwards.
     */
    @Test
    public void aLinkToALampThatIsNotThereReportsTheFailure() throws Exception {
        final EnwaveDevice device = device(new LampStandIn("enwave5ccf7f0a1bfc", "rgb", null, System.getProperty("standin.lampNet", "127.0.0.") + 251, null, null));
        final List<String> failed = new CopyOnWriteArrayList<>();
        SocketManager.getInstance().setConnectionListener(new ConnectionListener() {
            public void onConnectSuccess(String deviceId, TCPConnection tcpConnection) {}
            public void onConnectFailed(String deviceId) { failed.add(deviceId); }
            public void onConnectionInterrupt(String deviceId) {}
        });
        try {
            SocketManager.getInstance().establish(device);
            waitFor(() -> failed.contains(device.getDeviceId()));
        } finally {
            SocketManager.getInstance().setConnectionListener(null);
        }
    }

    /**
     * Publishes as the lamp on the device's state topic, to show that a report without state1 and
     * a payload that does not decrypt still let later reports through.
     */
    @Test
    public void unreadableStateMessagesLeaveTheMqttLinkUp() throws Exception {
        final EnwaveDevice device = new EnwaveDevice();
        device.setDeviceId("enwave5ccf7f0a1bfb");
        device.setType("rgb");
        final List<Integer> states = new CopyOnWriteArrayList<>();
        waitFor(AppTest::mqttConnected);
        DeviceManger.getInstance().setDeviceStateListener(device, RuntimeEnvironment.getApplication(), new DeviceStateListener() {
            @Override
            public void onStateChange(String deviceId, LampState state) {
                states.add(state.getState3());
            }
        });
        final String topic = device.getManufacturer() + "/rgb/enwave5ccf7f0a1bfb/state";
        final MqttClient lampSide = new MqttClient(System.getProperty("enwave.mqttServer"), "lamp-" + System.nanoTime(), new MemoryPersistence());
        lampSide.connect();
        try {
            // The first report is published again on each check until one arrives, since the app's
            // subscription may not be in place yet.
            waitFor(() -> {
                lampSide.publish(topic, EncryptUtil.pkcs5PaddingEncrypt("{\"state3\":1}").getBytes(), 0, false);
                return !states.isEmpty();
            });
            // a switch report without state1, then text that does not decrypt
            lampSide.publish(topic, EncryptUtil.pkcs5PaddingEncrypt("{\"state2\":60}").getBytes(), 0, false);
            lampSide.publish(topic, "offline".getBytes(), 0, false);
            lampSide.publish(topic, EncryptUtil.pkcs5PaddingEncrypt("{\"state3\":2}").getBytes(), 0, false);
            waitFor(() -> states.contains(2));
        } finally {
            lampSide.disconnect();
            lampSide.close();
        }
    }

    /**
     * Over a TCP link, cmd 11 adds a timer and echoes its fields with a new id, 13 lists timers,
     * 12 deletes by id, and 100 returns the lamp's temperature.
     */
    @Test
    public void timersAndTemperatureOfALamp() throws Exception {
        final LampStandIn lamp = lamp("enwave5ccf7f0a1b03");
        final EnwaveDevice device = device(lamp);
        SocketManager.getInstance().establish(device);
        try {
            waitFor(() -> SocketManager.getInstance().isAvailable(device));
            JSONObject added = timer(device, new JSONObject().put("cmd", 11).put("time", "07:30").put("timeZone", 8).put("repeat", 31).put("gear", 2));
            assertEquals("SUCCESS", added.getString("result"));
            assertEquals("add", added.getString("action"));
            assertEquals("07:30 8 31 2", added.getString("time") + " " + added.getInt("timeZone") + " " + added.getInt("repeat") + " " + added.getInt("gear"));
            int id = added.getInt("id");

            JSONObject listed = timerById(timer(device, new JSONObject().put("cmd", 13)).getJSONArray("timers"), id);
            assertEquals("07:30 8 31 2", listed.getString("time") + " " + listed.getInt("timeZone") + " " + listed.getInt("repeat") + " " + listed.getInt("gear"));

            JSONObject deleted = timer(device, new JSONObject().put("cmd", 12).put("id", id));
            assertEquals("delete " + id, deleted.getString("action") + " " + deleted.getInt("id"));
            // After the delete, the listing must no longer hold that id.
            assertEquals(null, timerById(timer(device, new JSONObject().put("cmd", 13)).getJSONArray("timers"), id));

            assertEquals(lamp.temperature, timer(device, new JSONObject().put("cmd", 100)).getInt("temperature"));
        } finally {
            SocketManager.getInstance().removeConnection(device);
        }
    }

    /**
     * Turns the callback into a return value: the result is queued and polled for up to 10
     * seconds. onFailed adds nothing, so a failure shows as a null result and assertNotNull fails.
     */
    private static JSONObject timer(EnwaveDevice device, JSONObject request) throws Exception {
        final BlockingQueue<JSONObject> results = new LinkedBlockingQueue<>();
        DeviceManger.getInstance().operateTimer(device, request, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                results.add(result);
            }

            @Override
            public void onFailed() {
            }
        });
        JSONObject result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull(result);
        return result;
    }

    /**
     * Returns null when no timer has the id, which the delete check relies on.
     */
    private static JSONObject timerById(JSONArray timers, int id) throws Exception {
        for (int i = 0; i < timers.length(); i++) {
            if (timers.getJSONObject(i).getInt("id") == id) {
                return timers.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * In hotspot setup the lamp must receive the user id, SSID and password, and the verify answer
     * must carry result code 0 with the lamp marked online.
     */
    @Test
    public void hotspotSetupRegistersTheLampAndVerifies() throws Exception {
        final LampStandIn lamp = newSetupLamp("enwave5ccf7f0a1b0b", "rgb");
        final List<String> verified = new CopyOnWriteArrayList<>();
        DeviceManger.getInstance().setNetwork4APdevice("enwave0123456789ab", "amzn1.account.APSETUP", "HomeWifi", "secret12",
                new RequestListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        verified.add(response);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
        try {
            waitFor(() -> "amzn1.account.APSETUP".equals(lamp.userId));
            assertEquals("HomeWifi secret12", lamp.ssid + " " + lamp.password);
            // MessageDecoder asks the cloud from 10 s after the lamp's answer on
            waitFor(() -> !verified.isEmpty());
            assertEquals(0, DataUtil.getInstance().getResultCode(verified.get(0)));
            assertTrue(lamp.isOnline());
        } finally {
            SocketManager.getInstance().removeConnection("123456");
        }
    }

    @Test
    public void smartConfigReportsANewLampAndSendsItTheNetwork() throws Exception {
        final LampStandIn lamp = newSetupLamp("enwave5ccf7f0a1b0c", "rgb");
        // USER_ID is static and shared, so the old value is kept here and put back in finally.
        String userId = ESmartApplication.USER_ID;
        final List<EnwaveDevice> found = new CopyOnWriteArrayList<>();
        ESmartApplication.USER_ID = "amzn1.account.SCSETUP";
        try {
            DeviceManger.getInstance().startSimpleLink("HomeWifi", "secret12", new RequestListener<EnwaveDevice>() {
                @Override
                public void onSuccess(EnwaveDevice device) {
                    found.add(device);
                }

                @Override
                public void onFailed() {
                }
            });
            waitFor(() -> !found.isEmpty());
            assertEquals("HomeWifi secret12", lamp.ssid + " " + lamp.password);
            // The reported device must have the lamp's id and its address, turned back from an int
            // by intToIp.
            assertEquals(lamp.deviceId + " " + lamp.address, found.get(0).getDeviceId() + " " + DataUtil.intToIp(found.get(0).getIpAddress()));

            // Runs the main-looper tasks that fall due within the next 7 seconds; only after that
            // must the lamp receive the user id.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            waitFor(() -> "amzn1.account.SCSETUP".equals(lamp.userId));

            // The receiver thread and the AirKiss task are taken before stopSimpleLink, which must
            // cancel the task at once and let both finish.
            final Thread receiver = (Thread) field("receiveNewDevice");
            final AsyncTask<?, ?, ?> airKiss = (AsyncTask<?, ?, ?>) field("airKissTask");
            DeviceManger.getInstance().stopSimpleLink();
            assertTrue(airKiss.isCancelled());
            waitFor(() -> !receiver.isAlive() && airKiss.getStatus() == AsyncTask.Status.FINISHED);
        } finally {
            // stopVerifyRequest and removeConnection clear what this setup left on the singletons.
            MessageDecoder.getInstance().stopVerifyRequest();
            SocketManager.getInstance().removeConnection(lamp.deviceId);
            ESmartApplication.USER_ID = userId;
        }
    }

    /**
     * Three identical announcements of a bare id, sent a second apart on port 12476, must give one
     * report under the enwave-prefixed id.
     */
    @Test
    public void aLampThatRepeatsItsAnnouncementIsReportedOnce() throws Exception {
        final List<String> found = new CopyOnWriteArrayList<>();
        final ReceiveNewDevice receiver = new ReceiveNewDevice("HomeWifi", "secret12", new RequestListener<EnwaveDevice>() {
            @Override
            public void onSuccess(EnwaveDevice device) {
                found.add(device.getDeviceId());
            }

            @Override
            public void onFailed() {
            }
        });
        receiver.start();
        // a lamp that announces its bare id, once a second as the lamps do
        byte[] text = "5ccf7f0a1b0d,127.0.0.9".getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket lamp = new DatagramSocket()) {
            for (int i = 0; i < 3; i++) {
                lamp.send(new DatagramPacket(text, text.length, InetAddress.getByName(System.getProperty("enwave.broadcastAddress")), 12476));
                Thread.sleep(1000);
            }
            // Counting by id keeps reports of other lamps from affecting the result.
            assertEquals(1, found.stream().filter("enwave5ccf7f0a1b0d"::equals).count());
        } finally {
            receiver.interrupt();
        }
        // Interrupting must end the receiver thread.
        waitFor(() -> !receiver.isAlive());
    }

    /**
     * With port 12476 already bound here, the receiver must end by itself within the 3000 limit
     * given to waitFor.
     */
    @Test
    public void smartConfigWithItsPortTakenEndsTheReceiver() throws Exception {
        try (DatagramSocket taken = new DatagramSocket(12476)) {
            final ReceiveNewDevice receiver = new ReceiveNewDevice("HomeWifi", "secret12", null);
            receiver.start();
            waitFor(() -> !receiver.isAlive(), 3000);
            receiver.interrupt();
        }
    }

    /**
     * Reads a private instance field of the DeviceManger singleton by reflection.
     */
    private static Object field(String name) throws Exception {
        Field field = DeviceManger.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(DeviceManger.getInstance());
    }
}
