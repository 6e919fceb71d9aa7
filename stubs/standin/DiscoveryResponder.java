// Stands in for the lamps' side of local discovery: answers each UDP query with one reply per online lamp, sent from that lamp's own address.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Query {"cmd":"discover"}; reply {"deviceId":..,"type":..}.
 */
public class DiscoveryResponder {
    private final DatagramSocket socket;
    private final Collection<LampStandIn> lamps;

    public DiscoveryResponder(String address, int port, Collection<LampStandIn> lamps) throws IOException {
        this.socket = StandIns.udp(address, port);
        this.lamps = lamps;
    }

    public void start() {
        StandIns.thread("discovery", this::run).start();
    }

    public void stop() {
        socket.close();
    }

    private void run() {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                DatagramPacket query = new DatagramPacket(buffer, buffer.length);
                socket.receive(query);
                try {
                    JsonObject json = new JsonParser().parse(new String(buffer, 0, query.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
                    if (!"discover".equals(CloudServer.str(json, "cmd"))) {
                        continue;
                    }
                } catch (JsonSyntaxException | IllegalStateException e) {
                    continue;
                }
                for (LampStandIn lamp : lamps) {
                    if (lamp.isOnline()) {
                        JsonObject reply = new JsonObject();
                        reply.addProperty("deviceId", lamp.deviceId);
                        reply.addProperty("type", lamp.type);
                        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
                        try (DatagramSocket out = new DatagramSocket(new InetSocketAddress(lamp.address, 0))) {
                            out.send(new DatagramPacket(bytes, bytes.length, query.getSocketAddress()));
                        }
                    }
                }
            }
        } catch (IOException e) {
            // socket closed
        }
    }
}
