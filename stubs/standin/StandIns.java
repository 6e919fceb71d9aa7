// Starts the servers and devices that the app talks to: MQTT broker (Moquette), cloud server, lamps, discovery responder, AirKiss listener.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Seed: {"users":[{"userId":..,"lamps":[{"deviceId":..,"type":..,"name":..,"version":..,
 * "offline":true}]}],"setupLamp":{"deviceId":..,"type":..}}. Lamps get 127.0.0.2, .3, ... in seed
 * order, the lamp waiting for setup the next one; it listens on the hotspot address until set up.
 * The cloud's data file starts from the seed on each start.
 */
public class StandIns {
    public static final int DISCOVERY_PORT = 30001;
    public static final int AIRKISS_PORT = 10000;

    public final List<LampStandIn> lamps = new CopyOnWriteArrayList<>();
    public LampStandIn setupLamp;
    public CloudServer cloud;
    public Server broker;
    private DiscoveryResponder discovery;
    private AirKissListener airKiss;
    private String mqttServer, hotspotAddress;

    public void start(File seedFile, File dataFile) throws Exception {
        mqttServer = System.getProperty("enwave.mqttServer", "tcp://127.0.0.1:1883");
        String urlPrefix = System.getProperty("enwave.urlPrefix", "http://127.0.0.1:8080/");
        hotspotAddress = System.getProperty("enwave.hotspotAddress", "192.168.5.1");
        final String broadcastAddress = System.getProperty("enwave.broadcastAddress", "255.255.255.255");

        URI mqtt = URI.create(mqttServer);
        Properties config = new Properties();
        config.setProperty("host", mqtt.getHost());
        config.setProperty("port", String.valueOf(mqtt.getPort()));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(config);
        System.out.println("MQTT broker on " + mqttServer);

        Files.deleteIfExists(dataFile.toPath());
        cloud = new CloudServer(urlPrefix, dataFile);
        cloud.start();
        System.out.println("cloud server on " + urlPrefix + ", devices in " + dataFile);

        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            for (JsonElement e : user.getAsJsonObject().getAsJsonArray("lamps")) {
                JsonObject entry = e.getAsJsonObject();
                LampStandIn lamp = lamp(entry, mqttServer);
                lamp.userId = CloudServer.str(user.getAsJsonObject(), "userId");
                lamp.setOffline(entry.has("offline") && entry.get("offline").getAsBoolean());
                cloud.register(lamp);
                lamp.start();
                System.out.println("lamp " + lamp.deviceId + " (" + lamp.type + ", " + lamp.userId + ") on " + lamp.address + ":" + lamp.port
                        + (lamp.isOnline() ? "" : ", offline"));
            }
        }
        if (seed.has("setupLamp")) {
            newSetupLamp(seed.getAsJsonObject("setupLamp"));
            System.out.println("lamp " + setupLamp.deviceId + " (" + setupLamp.type + ") waiting for setup on " + hotspotAddress + ":"
                    + setupLamp.port + " and by AirKiss, then on " + setupLamp.address);
        }

        discovery = new DiscoveryResponder(broadcastAddress, DISCOVERY_PORT, lamps);
        discovery.start();
        System.out.println("discovery responder on " + broadcastAddress + ":" + DISCOVERY_PORT);
        airKiss = new AirKissListener(broadcastAddress, AIRKISS_PORT, (ssid, password) -> {
            System.out.println("AirKiss: network " + ssid + " received");
            if (setupLamp != null) {
                setupLamp.joinNetwork(ssid, password, broadcastAddress);
            }
        });
        airKiss.start();
        System.out.println("AirKiss listener on " + broadcastAddress + ":" + AIRKISS_PORT);
    }

    public void stop() {
        airKiss.stop();
        discovery.stop();
        for (LampStandIn lamp : lamps) {
            lamp.stop();
        }
        cloud.stop();
        broker.stopServer();
    }

    // A new lamp waiting for setup ({"deviceId":..,"type":..}); one still waiting before it stops.
    public synchronized LampStandIn newSetupLamp(JsonObject entry) throws IOException, InterruptedException {
        if (setupLamp != null && !setupLamp.isOnline()) {
            setupLamp.stop();
        }
        setupLamp = lamp(entry, mqttServer);
        for (int i = 1; ; i++) {
            try {
                setupLamp.startSetup(hotspotAddress);
                return setupLamp;
            } catch (BindException e) {
                // the stopped lamp's listener lets the address go once its accept has returned
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private LampStandIn lamp(JsonObject entry, String mqttServer) {
        LampStandIn lamp = new LampStandIn(CloudServer.str(entry, "deviceId"), CloudServer.str(entry, "type"), CloudServer.str(entry, "name"),
                System.getProperty("standin.lampNet", "127.0.0.") + (lamps.size() + 2), mqttServer, cloud);
        if (entry.has("version")) {
            lamp.version = CloudServer.str(entry, "version");
        }
        lamps.add(lamp);
        return lamp;
    }

    static Thread thread(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }

    static DatagramSocket udp(String address, int port) throws IOException {
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(address, port));
        return socket;
    }

    /**
     * Arguments: seed file (default stubs/standin/seed.json), data file (default
     * target/standin/cloud.json). Runs until killed.
     */
    public static void main(String[] args) throws Exception {
        new StandIns().start(new File(args.length > 0 ? args[0] : "stubs/standin/seed.json"),
                new File(args.length > 1 ? args[1] : "target/standin/cloud.json"));
        Thread.currentThread().join();
    }
}
