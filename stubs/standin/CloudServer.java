// Stands in for the lamp maker's cloud server: devices per user, rename and delete, setup check, online control and groups, over HTTP.
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The data file holds {"userId": [device, ...], ...}, each device with EnwaveDevice fields
 * (deviceId, name, type, manufacturer, userId, version; a group also isGroup, groupId, rootId,
 * memberMac, meshNum). Answers are {"result": code}: 0 done, 1 unknown device, 9 name taken.
 */
public class CloudServer {
    private final URI prefix;
    private final File dataFile;
    private final Map<String, LampStandIn> lamps = new ConcurrentHashMap<>();
    private JsonObject users = new JsonObject();
    private HttpServer server;

    public CloudServer(String urlPrefix, File dataFile) throws IOException {
        this.prefix = URI.create(urlPrefix);
        this.dataFile = dataFile;
        if (dataFile.exists()) {
            users = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(prefix.getHost(), prefix.getPort()), 0);
        server.createContext(prefix.getPath().isEmpty() ? "/" : prefix.getPath(), this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> StandIns.thread("cloud", r)));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    // A lamp set up (or seeded) for its user joins that user's list, leaving any other user's.
    public synchronized void register(LampStandIn lamp) {
        lamps.put(lamp.deviceId, lamp);
        JsonObject device = find(lamp.deviceId);
        if (device == null || !lamp.userId.equals(str(device, "userId"))) {
            if (device != null) {
                devices(str(device, "userId")).remove(device);
            }
            device = new JsonObject();
            device.addProperty("deviceId", lamp.deviceId);
            device.addProperty("name", lamp.name);
            device.addProperty("userId", lamp.userId);
            devices(lamp.userId).add(device);
        }
        device.addProperty("type", lamp.type);
        device.addProperty("manufacturer", lamp.manufacturer);
        device.addProperty("version", lamp.version);
        save();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        try {
            Map<String, String> p = params(exchange);
            String path = exchange.getRequestURI().getPath();
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "device_list.html":
                    answer = deviceList(p.get("userId"), p.get("manufacturer"));
                    break;
                case "update_device.html":
                    answer = updateDevice(json(p.get("updateDeviceParams")));
                    break;
                case "verify_setup.html":
                    answer = verifySetup(p.get("deviceId"), p.get("userId"));
                    break;
                case "control.html":
                    answer = control(json(p.get("controlParams")));
                    break;
                case "update_group.html":
                    answer = updateGroup(json(p.get("params")));
                    break;
                default:
                    status = 404;
                    answer = "not found";
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = String.valueOf(e);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String deviceList(String userId, String manufacturer) {
        JsonArray out = new JsonArray();
        for (JsonElement e : devices(userId)) {
            JsonObject device = e.getAsJsonObject().deepCopy();
            if (manufacturer == null || manufacturer.equals(str(device, "manufacturer"))) {
                // a group is as online as its root lamp, which knows the group's rootId from its setup
                LampStandIn lamp = lamps.get(str(device, "deviceId"));
                for (LampStandIn root : lamps.values()) {
                    if (device.has("rootId") && str(device, "rootId").equals(root.rootId)) {
                        lamp = root;
                    }
                }
                device.addProperty("isOnline", lamp != null && lamp.isOnline());
                device.addProperty("isOn", lamp != null && lamp.state(1) != 0);
                if (lamp != null && lamp.timerEnd() > 0) {
                    device.addProperty("timer", lamp.timerEnd());
                    device.addProperty("timeZone", TimeZone.getDefault().getID());
                }
                out.add(device);
            }
        }
        return "{\"result\":0,\"devices\":" + out + "}";
    }

    // An empty userId deletes the device; else it takes the name (unless another device of that
    // user has it) and moves to that user.
    private synchronized String updateDevice(JsonObject update) {
        JsonObject device = find(str(update, "deviceId"));
        if (device == null) {
            return result(1);
        }
        String owner = str(device, "userId");
        String userId = str(update, "userId");
        if (userId == null || userId.isEmpty()) {
            devices(owner).remove(device);
        } else if (nameTaken(userId, str(update, "name"), str(device, "deviceId"))) {
            return result(9);
        } else {
            device.addProperty("name", str(update, "name"));
            if (!userId.equals(owner)) {
                devices(owner).remove(device);
                device.addProperty("userId", userId);
                devices(userId).add(device);
            }
        }
        save();
        return result(0);
    }

    // Done once the device is registered for that user; the answer carries the device.
    private synchronized String verifySetup(String deviceId, String userId) {
        JsonObject device = find(deviceId);
        return device != null && userId.equals(str(device, "userId")) ? "{\"result\":0,\"device\":" + device + "}" : result(1);
    }

    // {"control":{"control_id":..,"control_data":..},"deviceId":..} goes to the lamp, which must be
    // online. Not synchronized: the cloud holds no lock while it waits for the lamp.
    private String control(JsonObject request) {
        LampStandIn lamp = lamps.get(str(request, "deviceId"));
        if (lamp == null || !lamp.isOnline()) {
            return result(1);
        }
        lamp.apply(request.getAsJsonObject("control"));
        return result(0);
    }

    // DeviceGroup JSON: groupId (manufacturer + 12 hex digits + "-" + rootId), groupName, userId,
    // manufacturer, devices.
    private synchronized String updateGroup(JsonObject group) {
        String groupId = str(group, "groupId");
        String userId = str(group, "userId");
        if (nameTaken(userId, str(group, "groupName"), groupId)) {
            return result(9);
        }
        JsonObject device = find(groupId);
        if (device == null) {
            device = new JsonObject();
            devices(userId).add(device);
        }
        StringBuilder macs = new StringBuilder();
        JsonArray members = group.getAsJsonArray("devices");
        for (JsonElement member : members) {
            macs.append(macs.length() > 0 ? "," : "").append(str(member.getAsJsonObject(), "deviceId"));
        }
        device.addProperty("deviceId", groupId);
        device.addProperty("groupId", groupId);
        device.addProperty("name", str(group, "groupName"));
        device.addProperty("type", "group");
        device.addProperty("manufacturer", str(group, "manufacturer"));
        device.addProperty("userId", userId);
        device.addProperty("isGroup", true);
        device.addProperty("rootId", groupId.substring(groupId.indexOf('-') + 1));
        device.addProperty("memberMac", macs.toString());
        device.addProperty("meshNum", members.size());
        save();
        return result(0);
    }

    private boolean nameTaken(String userId, String name, String deviceId) {
        for (JsonElement e : devices(userId)) {
            if (name != null && name.equals(str(e.getAsJsonObject(), "name")) && !deviceId.equals(str(e.getAsJsonObject(), "deviceId"))) {
                return true;
            }
        }
        return false;
    }

    private JsonArray devices(String userId) {
        if (userId != null && !users.has(userId)) {
            users.add(userId, new JsonArray());
        }
        return userId == null ? new JsonArray() : users.getAsJsonArray(userId);
    }

    private JsonObject find(String deviceId) {
        for (Map.Entry<String, JsonElement> user : users.entrySet()) {
            for (JsonElement e : user.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("deviceId").getAsString().equals(deviceId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private void save() {
        try {
            dataFile.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(dataFile.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(users).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : (query + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String result(int code) {
        return "{\"result\":" + code + "}";
    }
}
