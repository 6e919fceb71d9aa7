// Stands in for one Wi-Fi lamp's firmware: framed TCP commands on port 20008, MQTT commands and state, hotspot and SmartConfig setup.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/*
 * State slots (LampState state0..state15) and the control ids that set them: state0 online;
 * state1 switch (1); state2 countdown in seconds (2, also from control.html), at its end the lamp
 * switches off; state3 brightness (4); state4 colour temperature (6); state5..7 red, green, blue
 * (3); state8 mesh member count; state9 backlight and state10 white channel (10, data1); state11
 * colour channel (10, data2); state12 countdown in hours (aroma timer); state13 mist (scene 6 weak
 * = 1, scene 7 strong = 2); state14 a light scene runs; state15 that scene (5). Scene 8 clears the
 * countdown. Brightness, colour and temperature end a scene. An aroma diffuser switched on gets
 * mist 2 and a 3 hour countdown.
 */
public class LampStandIn {
    private static final SecretKeySpec KEY = new SecretKeySpec("EnWaveSmartLamp!".getBytes(StandardCharsets.UTF_8), "AES");

    public final String deviceId;
    public final String type;
    public final String address;
    public String name;
    public volatile String userId;
    public String version = "1.0.0";
    public String manufacturer = "enwave";
    public String children = "";
    // A mesh root (type "group") takes the root id of its registration info as its MQTT identity.
    public volatile String rootId;
    public String ssid, password;
    public int port = 20008;
    public int temperature = 25;

    private final String mqttServer;
    private final CloudServer cloud;
    private final int[] state = {0, 1, 0, 100, 50, 255, 255, 255, 0, 0, 0, 0, 0, 0, 0, 0};
    private final List<JsonObject> timers = new ArrayList<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService exec;
    private int timerIds;
    private ServerSocket server, hotspot;
    private MqttClient mqtt;
    private ScheduledFuture<?> countdown;
    private volatile boolean joined, offline;

    // mqttServer and cloud may be null (no MQTT link, no registration).
    public LampStandIn(String deviceId, String type, String name, String address, String mqttServer, CloudServer cloud) {
        this.deviceId = deviceId;
        this.type = type;
        this.name = name != null ? name : manufacturer + "_" + deviceId.substring(deviceId.length() - 6);
        this.address = address;
        this.mqttServer = mqttServer;
        this.cloud = cloud;
        this.exec = Executors.newScheduledThreadPool(4, r -> StandIns.thread("lamp " + deviceId, r));
    }

    // Joins the network: TCP on its own address and MQTT, unless taken offline.
    public synchronized void start() throws IOException, MqttException {
        if (!joined) {
            joined = true;
            if (!offline) {
                goOnline();
            }
        }
    }

    // Waits for setup in hotspot (AP) mode: TCP on the hotspot address.
    public void startSetup(String hotspotAddress) throws IOException {
        hotspot = listen(hotspotAddress);
    }

    // The network that SmartConfig brought: joins it and announces "deviceId,address" to the app
    // (UDP port 12476) once a second until it is set up.
    public void joinNetwork(String ssid, String password, final String announceAddress) {
        this.ssid = ssid;
        this.password = password;
        if (!joined) {
            exec.execute(this::join);
        }
        exec.execute(() -> {
            byte[] text = (deviceId + "," + address).getBytes(StandardCharsets.UTF_8);
            try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, 0))) {
                for (int i = 0; i < 120 && userId == null; i++) {
                    socket.send(new DatagramPacket(text, text.length, InetAddress.getByName(announceAddress), 12476));
                    Thread.sleep(1000);
                }
            } catch (IOException | InterruptedException e) {
                // stopped
            }
        });
    }

    // Offline, the lamp closes its listener and MQTT link and answers nothing, not even discovery.
    public synchronized void setOffline(boolean off) throws IOException, MqttException {
        if (off != offline) {
            offline = off;
            if (joined && off) {
                goOffline();
            } else if (joined) {
                goOnline();
            }
        }
    }

    public boolean isOnline() {
        return joined && !offline;
    }

    public int state(int index) {
        return state[index];
    }

    // When the running countdown ends (epoch ms), 0 without one. Unlocked: the cloud asks while it holds its own lock.
    public long timerEnd() {
        ScheduledFuture<?> running = countdown;
        return running == null || running.isDone() ? 0 : System.currentTimeMillis() + running.getDelay(TimeUnit.MILLISECONDS);
    }

    // A command from the cloud ({"control_id":..,"control_data":..}); the new state goes to MQTT.
    public synchronized void apply(JsonObject command) {
        control(command, null);
    }

    public synchronized void stop() {
        joined = false;
        goOffline();
        close(hotspot);
        for (Socket socket : clients) {
            close(socket);
        }
        exec.shutdownNow();
    }

    private void join() {
        close(hotspot);
        try {
            start();
        } catch (IOException | MqttException e) {
            e.printStackTrace();
        }
    }

    private void goOnline() throws IOException, MqttException {
        server = listen(address);
        if (mqttServer != null) {
            // Paho shuts its executor down on close, so each link gets its own; a client id of its
            // own keeps the broker from mixing it up with the link it just closed
            mqtt = new MqttClient(mqttServer, "lamp-" + deviceId + "-" + System.nanoTime(), new MemoryPersistence(),
                    Executors.newScheduledThreadPool(4, r -> StandIns.thread("lamp " + deviceId + " mqtt", r)));
            MqttConnectOptions options = new MqttConnectOptions();
            options.setWill(topic("state"), encrypt("{\"state0\":0}").getBytes(StandardCharsets.UTF_8), 0, false);
            for (int attempt = 1; ; attempt++) {
                try {
                    if (!mqtt.isConnected()) {
                        mqtt.connect(options);
                    }
                    subscribe();
                    break;
                } catch (MqttException e) {
                    // a broker that has just started may drop the first connections
                    if (attempt == 20) {
                        throw e;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ie) {
                        throw e;
                    }
                }
            }
            publish("{\"state0\":1}");
            publish(stateJson(null));
        }
    }

    private void subscribe() throws MqttException {
        mqtt.subscribe(topic("command"), (topic, message) -> exec.execute(() -> read(new ByteArrayInputStream(message.getPayload()), null)));
    }

    private void goOffline() {
        close(server);
        if (mqtt != null) {
            publish("{\"state0\":0}");
            try {
                mqtt.disconnect(0);
                mqtt.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            mqtt = null;
        }
    }

    private ServerSocket listen(String host) throws IOException {
        final ServerSocket serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(host, port));
        StandIns.thread("lamp " + deviceId, () -> {
            try {
                while (true) {
                    final Socket socket = serverSocket.accept();
                    clients.add(socket);
                    StandIns.thread("lamp " + deviceId, () -> {
                        try {
                            read(socket.getInputStream(), socket);
                        } catch (IOException e) {
                            // closed
                        }
                        close(socket);
                        clients.remove(socket);
                    }).start();
                }
            } catch (IOException e) {
                // listener closed
            }
        }).start();
        return serverSocket;
    }

    // Frames: FF 56, payload length (high byte first), payload, checksum (the bytes from the length
    // on sum to 0); or mesh: 10 08, total length (low byte first), two MACs, payload. A reply goes
    // back in the same kind of frame, or to MQTT when socket is null.
    private void read(InputStream input, final Socket socket) {
        DataInputStream in = new DataInputStream(new BufferedInputStream(input));
        try {
            int previous = -1;
            for (int b = in.read(); b >= 0; b = in.read()) {
                if (previous == 0xFF && b == 0x56) {
                    byte[] payload = new byte[in.readUnsignedShort()];
                    int sum = payload.length + (payload.length >> 8);
                    in.readFully(payload);
                    for (byte x : payload) {
                        sum += x;
                    }
                    if (((sum + in.readUnsignedByte()) & 0xFF) == 0) {
                        handle(new String(payload, StandardCharsets.UTF_8), socket == null ? null : text -> send(socket, null, text));
                    }
                    b = -1;
                } else if (previous == 0x10 && b == 0x08) {
                    final byte[] header = new byte[14];
                    in.readFully(header);
                    byte[] payload = new byte[(header[0] & 0xFF | (header[1] & 0xFF) << 8) - 16];
                    in.readFully(payload);
                    handle(new String(payload, StandardCharsets.UTF_8), socket == null ? null : text -> send(socket, header, text));
                    b = -1;
                }
                previous = b;
            }
        } catch (IOException e) {
            // connection closed
        }
    }

    private void send(Socket socket, byte[] meshHeader, String text) {
        byte[] payload = (text.length() > 1 ? encrypt(text) : text).getBytes(StandardCharsets.UTF_8);
        byte[] out = meshHeader == null ? frame(payload) : new byte[payload.length + 16];
        if (meshHeader != null) {
            out[0] = 0x18;
            out[1] = 0x08;
            out[2] = (byte) out.length;
            out[3] = (byte) (out.length >> 8);
            System.arraycopy(meshHeader, 2, out, 4, 12);
            System.arraycopy(payload, 0, out, 16, payload.length);
        }
        try {
            synchronized (socket) {
                socket.getOutputStream().write(out);
            }
        } catch (IOException e) {
            close(socket);
        }
    }

    // "a" is a heartbeat; else JSON, plain or encrypted: {"command":1|3|12,"data":..} or a control
    // command itself.
    private synchronized void handle(String text, Consumer<String> reply) {
        if (offline) {
            return;
        }
        if (text.equals("a")) {
            if (reply != null) {
                reply.accept("e");
            }
            return;
        }
        try {
            JsonObject message = new JsonParser().parse(decrypt(text)).getAsJsonObject();
            int command = message.has("command") ? message.get("command").getAsInt() : 3;
            JsonObject data = message.has("command") ? message.getAsJsonObject("data") : message;
            if (command == 1) {
                setup(data, reply);
            } else if (command == 3) {
                control(data, reply);
            } else if (command == 12) {
                JsonObject answer = new JsonObject();
                answer.addProperty("children", children);
                answer.add("userId", data.get("userId"));
                answer(reply, "{\"response\":12,\"data\":" + answer + "}");
            }
        } catch (RuntimeException e) {
            System.err.println("lamp " + deviceId + " cannot handle " + text + ": " + e);
        }
    }

    // NetworkSetup JSON: ssid, password, registrationInfo {manufacturer, rootId, timeZone, userId}.
    private void setup(JsonObject data, Consumer<String> reply) {
        ssid = CloudServer.str(data, "ssid");
        password = CloudServer.str(data, "password");
        userId = CloudServer.str(data.getAsJsonObject("registrationInfo"), "userId");
        if (cloud != null) {
            cloud.register(this);
        }
        if (type.equals("group")) {
            rootId = CloudServer.str(data.getAsJsonObject("registrationInfo"), "rootId");
            try {
                if (mqtt != null) {
                    subscribe();
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        answer(reply, "{\"response\":1,\"data\":{\"deviceId\":\"" + (rootId != null ? rootId : deviceId) + "\"}}");
        if (!joined) {
            exec.execute(this::join);
        }
    }

    private void control(JsonObject command, Consumer<String> reply) {
        int id = command.get("control_id").getAsInt();
        JsonElement data = command.get("control_data");
        // a command to a group member names the group, and so does the answer
        String groupId = CloudServer.str(command, "groupId");
        if (id == 1) {
            state[1] = data.getAsInt();
            if (type.equals("aroma") && state[1] == 1) {
                state[13] = 2;
                setCountdown(3 * 3600);
            }
        } else if (id == 2) {
            setCountdown(data.getAsInt());
        } else if (id == 3) {
            for (int i = 1; i <= 3; i++) {
                state[4 + i] = data.getAsJsonObject().get("data" + i).getAsInt();
            }
            state[14] = 0;
        } else if (id == 4 || id == 6) {
            state[id == 4 ? 3 : 4] = data.getAsInt();
            state[14] = 0;
        } else if (id == 5) {
            int scene = data.getAsInt();
            if (scene == 8) {
                setCountdown(0);
            } else if (scene == 6 || scene == 7) {
                state[13] = scene - 5;
            } else {
                state[14] = 1;
                state[15] = scene;
            }
        } else if (id == 10) {
            JsonObject light = data.getAsJsonObject();
            if (light.has("data1")) {
                state[9] = state[10] = light.get("data1").getAsInt();
            }
            if (light.has("data2")) {
                state[11] = light.get("data2").getAsInt();
            }
        } else if (id == 11 || id == 12 || id == 13 || id == 100) {
            timer(id, data, reply);
            return;
        } else if (id == 236) {
            answer(reply, "{\"Ver\":\"" + version + "\"" + (groupId == null ? "" : ",\"groupId\":\"" + groupId + "\"") + "}");
            return;
        } else if (id != 9) {
            return;
        }
        answer(reply, reply != null ? "{\"response\":6,\"data\":" + stateJson(groupId) + "}" : stateJson(groupId));
        if (reply != null && id != 9) {
            publish(stateJson(groupId));
        }
    }

    private void setCountdown(int seconds) {
        if (countdown != null) {
            countdown.cancel(false);
        }
        state[2] = seconds;
        state[12] = seconds / 3600;
        if (seconds > 0) {
            countdown = exec.schedule(() -> {
                synchronized (this) {
                    state[1] = state[2] = state[12] = 0;
                    publish("{\"state1\":0,\"state2\":0}");
                    publish(stateJson(null));
                }
            }, seconds, TimeUnit.SECONDS);
        }
    }

    // Timers (11 add, 12 delete, 13 list) and the temperature (100), answered with response 3.
    private void timer(int id, JsonElement data, Consumer<String> reply) {
        JsonObject result = new JsonObject();
        result.addProperty("res", id);
        if (id == 11) {
            JsonObject request = object(data);
            JsonObject timer = new JsonObject();
            timer.addProperty("id", ++timerIds);
            timer.addProperty("t", request.get("data2").getAsString());
            timer.add("z", request.get("data3"));
            timer.add("rep", request.get("data5"));
            timer.add("a", object(request.get("data1")));
            timers.add(timer);
            for (Map.Entry<String, JsonElement> e : timer.entrySet()) {
                result.add(e.getKey(), e.getValue());
            }
        } else if (id == 12) {
            timers.removeIf(timer -> timer.get("id").getAsInt() == data.getAsInt());
            result.addProperty("id", data.getAsInt());
        } else if (id == 13) {
            JsonArray list = new JsonArray();
            timers.forEach(list::add);
            result.add("list", list);
        } else {
            result.addProperty("d", temperature);
        }
        answer(reply, "{\"response\":3,\"data\":" + result + "}");
    }

    // The app builds this control_data from org.json objects, which Gson writes as
    // {"nameValuePairs":{..}}.
    private static JsonObject object(JsonElement element) {
        JsonObject o = element.getAsJsonObject();
        return o.has("nameValuePairs") ? o.getAsJsonObject("nameValuePairs") : o;
    }

    private void answer(Consumer<String> reply, String json) {
        if (reply != null) {
            reply.accept(json);
        } else {
            publish(json);
        }
    }

    private String stateJson(String groupId) {
        state[0] = isOnline() ? 1 : 0;
        JsonObject json = new JsonObject();
        for (int i = 0; i < state.length; i++) {
            json.addProperty("state" + i, state[i]);
        }
        if (groupId != null) {
            json.addProperty("groupId", groupId);
        }
        return json.toString();
    }

    private void publish(String json) {
        try {
            if (mqtt != null && mqtt.isConnected()) {
                mqtt.publish(topic("state"), encrypt(json).getBytes(StandardCharsets.UTF_8), 0, false);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private String topic(String kind) {
        return manufacturer + "/" + type + "/" + (rootId != null ? rootId : deviceId) + "/" + kind;
    }

    private static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    // A plain frame around the payload, as the app's CommandGen builds it.
    public static byte[] frame(byte[] payload) {
        byte[] out = new byte[payload.length + 5];
        out[0] = (byte) 0xFF;
        out[1] = 0x56;
        out[2] = (byte) (payload.length >> 8);
        out[3] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 4, payload.length);
        for (int i = 2; i < out.length - 1; i++) {
            out[out.length - 1] -= out[i];
        }
        return out;
    }

    // AES/ECB/PKCS5Padding under the app's key, as Base64 text; text that does not decrypt comes
    // back unchanged.
    public static String encrypt(String text) {
        return crypt(Cipher.ENCRYPT_MODE, text);
    }

    public static String decrypt(String text) {
        return crypt(Cipher.DECRYPT_MODE, text);
    }

    private static String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return text;
        }
    }
}
