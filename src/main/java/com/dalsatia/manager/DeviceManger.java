/*
 * Turns light-control requests into messages and sends them over a local TCP connection, the root
 * device's mesh link, or MQTT. Most control methods fill a Command or build a JSON string and pass
 * it to sendMessage, which serialises, encrypts with pkcs5PaddingEncrypt, frames with CommandGen
 * and picks the transport from whether the device is a group and whether a usable TCP connection
 * exists. Setup methods send registration and network info, listener methods subscribe devices
 * through MQTTManager, and startSimpleLink and stopSimpleLink manage a receiver thread and an
 * AirKiss task kept in the two fields.
 */
package com.dalsatia.manager;

import android.content.Context;

import com.activeandroid.Model;
import com.dalsatia.airkiss.AirKissEncoder;
import com.dalsatia.airkiss.AirKissTask;
import com.dalsatia.airkiss.ReceiveNewDevice;
import com.dalsatia.bean.BackLight;
import com.dalsatia.bean.Command;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.LocalCommand;
import com.dalsatia.bean.NetworkSetup;
import com.dalsatia.bean.REGINFO;
import com.dalsatia.bean.RGBInfo;
import com.dalsatia.bean.SpecificClassExclusionStrategy;
import com.dalsatia.common.Constant;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.common.Global;
import com.dalsatia.communication.MessageDecoder;
import com.dalsatia.communication.TCPConnection;
import com.dalsatia.generator.CommandGen;
import com.dalsatia.listener.DeviceStateListener;
import com.dalsatia.listener.RequestListener;
import com.dalsatia.util.DataUtil;
import com.dalsatia.util.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * provides apis to control the device.
 */
public class DeviceManger {
    private final String TAG = getClass().getName();
    private static DeviceManger instance;
    /**
     * Read once at class load from the system property, falling back to the literal default;
     * setNetwork4APdevice sends to this address.
     */
    private static final String LOCAL_IP = System.getProperty("enwave.hotspotAddress", "192.168.5.1");
    /**
     * One shared serialiser for every outgoing message, built with an exclusion strategy given
     * ActiveAndroid's Model class.
     */
    private static Gson gson = new GsonBuilder().setExclusionStrategies(new SpecificClassExclusionStrategy(null, Model.class)).create();
    /**
     * Set by startSimpleLink and cleared by stopSimpleLink; a second start overwrites both fields
     * without stopping what they held.
     */
    private ReceiveNewDevice receiveNewDevice;
    private AirKissTask airKissTask;

    private DeviceManger() {
    }

    public static DeviceManger getInstance() {
        if (instance == null) {
            instance = new DeviceManger();
        }
        return instance;
    }

    /**
     * Sends the registration info to the device through the root connection's mesh.
     *
     * @param enwaveDevice  the device to configure
     * @param networkSetup  router or ssid info, SSID and password is needed.
     * @param userId        the user info filled during registration.
     * @return the generated root id, or an empty string when the device is null.
     */
    public String setUserInfo(EnwaveDevice enwaveDevice, NetworkSetup networkSetup, String userId) {
        String rootId = "";
        if (enwaveDevice != null) {
            // Slashes in the zone id become asterisks, so "Europe/Berlin" is sent as
            // "Europe*Berlin"; the root id is left null here and set once generated below.
            REGINFO regInfo = new REGINFO(Constant.USER_S_MANUFACTURER, null, TimeZone.getDefault().getID().replace("/", "*"), userId);
            String uuid = UUID.randomUUID().toString();
            // The manufacturer prefix plus the last group of a random UUID, so a UUID ending in
            // "-1a2b3c4d5e6f" gives the prefix followed by 1a2b3c4d5e6f, and each call yields a
            // new id.
            rootId = Constant.USER_S_MANUFACTURER + uuid.split("-")[4];
            regInfo.setRootId(rootId);
            networkSetup.setRegistrationInfo(regInfo);
            LocalCommand localCommand = new LocalCommand(CommandGen.CMD_SET_USERINFO, networkSetup);
            String commandBody = gson.toJson(localCommand);
            String command = EncryptUtil.pkcs5PaddingEncrypt(commandBody);
            // Uses the mesh framing, which has no checksum, and goes out through the root
            // connection, which must exist since getCompleteMeshPacket dereferences it.
            byte[] cmdBytes = CommandGen.getInstance().getCompleteMeshPacket(command, enwaveDevice.getDeviceId());
            SocketManager.getInstance().getRootConnection().sendMeshMsg(cmdBytes);
        }
        return rootId;
    }

    /**
     * Sends the same registration shape as setUserInfo but with the caller's root id, framed with
     * getCompletePacket and sent at once to the hotspot address; the listener is only stored in
     * Global, not called here.
     */
    public void setNetwork4APdevice(final String rootId, String userId, final String networkName, String password, final RequestListener listener) {
        Global.getInstance().setUserId(userId);
        Global.getInstance().setListener(listener);
        REGINFO regInfo = new REGINFO(Constant.USER_S_MANUFACTURER, rootId, TimeZone.getDefault().getID().replace("/", "*"), userId);
        NetworkSetup networkSetup = new NetworkSetup();
        networkSetup.setSsid(networkName);
        networkSetup.setPassword(password);
        networkSetup.setRegistrationInfo(regInfo);
        LocalCommand localCommand = new LocalCommand(CommandGen.CMD_SET_USERINFO, networkSetup);
        String commandBody = gson.toJson(localCommand);
        String command = EncryptUtil.pkcs5PaddingEncrypt(commandBody);
        byte[] fullCmdBytes = CommandGen.getInstance().getCompletePacket(command.getBytes());
        // The device object only carries the fixed id and LOCAL_IP as an int so SocketManager can
        // address the packet.
        EnwaveDevice enwaveDevice = new EnwaveDevice();
        enwaveDevice.setDeviceId("123456");
        enwaveDevice.setIpAddress(DataUtil.ipToInt(LOCAL_IP));
        SocketManager.getInstance().sendMessageAtOnce(enwaveDevice, fullCmdBytes);
    }

    /**
     * Same payload as setNetwork4APdevice but sent to the given device, and Global's listener is
     * left unchanged.
     */
    public void setNetwork4SCdevice(EnwaveDevice enwaveDevice, final String rootId, String userId, String networkName, String password) {
        Global.getInstance().setUserId(userId);
        REGINFO regInfo = new REGINFO(Constant.USER_S_MANUFACTURER, rootId, TimeZone.getDefault().getID().replace("/", "*"), userId);
        NetworkSetup networkSetup = new NetworkSetup();
        networkSetup.setSsid(networkName);
        networkSetup.setPassword(password);
        networkSetup.setRegistrationInfo(regInfo);
        LocalCommand localCommand = new LocalCommand(CommandGen.CMD_SET_USERINFO, networkSetup);
        String command = gson.toJson(localCommand);
        String commandEncrypt = EncryptUtil.pkcs5PaddingEncrypt(command);
        byte[] fullCmdBytes = CommandGen.getInstance().getCompletePacket(commandEncrypt.getBytes());
        SocketManager.getInstance().sendMessageAtOnce(enwaveDevice, fullCmdBytes);
    }

    public void getDevicesInMesh(EnwaveDevice enwaveDevice) {
        // The JSON already has a "command" key, so sendMessage does not wrap it when the device is
        // a group.
        String childCommand = "{\"data\":{\"userId\":\"" + ESmartApplication.USER_ID + "\"},\"command\":" + CommandGen.CMD_GET_CHILD + "}";
        sendMessage(enwaveDevice, childCommand);
    }

    public void sendCMD2Device(EnwaveDevice enwaveDevice, Command command) {
        sendMessage(enwaveDevice, command);
    }

    /**
     * Switch state goes as control data 1 for on and 0 for off under CMD_SET_SWITCH.
     */
    public void switchOn(EnwaveDevice enwaveDevice) {
        Command command = new Command();
        command.setControl_id(CommandGen.CMD_SET_SWITCH);
        command.setControl_data(1);
        sendMessage(enwaveDevice, command);
    }

    public void rgbSwitchOn(EnwaveDevice enwaveDevice) {
        // Passed as a ready string, so sendMessage adds no control_ds or groupId for group
        // members, unlike the Command-based backSwitchOn and backSwitchOff; each call embeds the
        // value of DataUtil.getMsgnum().
        String msg = "{\"control_id\" : " + CommandGen.CMD_SET_BACK_LIGHT + ",\"control_data\":{\"data2\" : 1},\"msg_num\" :" + DataUtil.getMsgnum() + "}";
        sendMessage(enwaveDevice, msg);
    }

    public void rgbSwitchOff(EnwaveDevice enwaveDevice) {
        String msg = "{\"control_id\" : " + CommandGen.CMD_SET_BACK_LIGHT + ",\"control_data\":{\"data2\" : 0},\"msg_num\" :" + DataUtil.getMsgnum() + "}";
        sendMessage(enwaveDevice, msg);
    }

    public void wSwitchOff(EnwaveDevice enwaveDevice) {
        // Same message shape as the RGB pair but keyed data1 instead of data2.
        String msg = "{\"control_id\" : " + CommandGen.CMD_SET_BACK_LIGHT + ",\"control_data\":{\"data1\" : 0},\"msg_num\" :" + DataUtil.getMsgnum() + "}";
        sendMessage(enwaveDevice, msg);
    }

    public void wSwitchOn(EnwaveDevice enwaveDevice) {
        String msg = "{\"control_id\" : " + CommandGen.CMD_SET_BACK_LIGHT + ",\"control_data\":{\"data1\" : 1},\"msg_num\" :" + DataUtil.getMsgnum() + "}";
        sendMessage(enwaveDevice, msg);
    }

    public void backSwitchOn(EnwaveDevice enwaveDevice) {
        Command command = new Command();
        command.setControl_id(CommandGen.CMD_SET_BACK_LIGHT);
        command.setControl_data(new BackLight(1));
        sendMessage(enwaveDevice, command);
    }

    public void backSwitchOff(EnwaveDevice enwaveDevice) {
        Command command = new Command();
        command.setControl_id(CommandGen.CMD_SET_BACK_LIGHT);
        command.setControl_data(new BackLight(0));
        sendMessage(enwaveDevice, command);
    }

    public void switchOff(EnwaveDevice enwaveDevice) {
        Command command = new Command();
        command.setControl_id(CommandGen.CMD_SET_SWITCH);
        command.setControl_data(0);
        sendMessage(enwaveDevice, command);
    }

    public void setTimer(EnwaveDevice enwaveDevice, int milliSecond) {
        Command command = new Command();
        command.setControl_id(CommandGen.CMD_SET_TIMER);
        command.setControl_data(milliSecond);
        sendMessage(enwaveDevice, command);
    }

    public void changeColor(EnwaveDevice enwaveDevice, int r, int g, int b) {
        Command command = new Command();
        command.setControl_id(CommandGen.CMD_SET_COLOR);
        command.setControl_data(new RGBInfo(r, g, b));
        sendMessage(enwaveDevice, command);
    }

    public void changeBright(EnwaveDevice enwaveDevice, int percentage) {
        Command command = new Command();
        command.setControl_id(CommandGen.CMD_SET_BRIGHT);
        command.setControl_data(percentage);
        sendMessage(enwaveDevice, command);
    }

    public void changeTemper(EnwaveDevice enwaveDevice, int percentage) {
        Command command = new Command();
        command.setControl_id(CommandGen.CMD_SET_TEMPER);
        command.setControl_data(percentage);
        sendMessage(enwaveDevice, command);
    }

    public void setScene(EnwaveDevice enwaveDevice, int id) {
        Command command = new Command();
        command.setControl_id(CommandGen.CMD_SET_SCENE);
        command.setControl_data(id);
        sendMessage(enwaveDevice, command);
    }

    public void getDeviceState(EnwaveDevice enwaveDevice) {
        sendMessage(enwaveDevice, new Command(CommandGen.CMD_GET_STATE, 0));
    }

    public void getFirmwareVersion(EnwaveDevice enwaveDevice) {
        Command command = new Command();
        command.setControl_id(CommandGen.CMD_GET_VERSION);
        command.setControl_data(0);
        sendMessage(enwaveDevice, command);
    }

    public void exeCommand(EnwaveDevice enwaveDevice, Command command) {
        // Serialised to a string before sendMessage, so a group device's member MAC and group id
        // are not added, unlike sendCMD2Device, which passes the Command itself.
        sendMessage(enwaveDevice, gson.toJson(command));
    }

    /**
     * A null or empty list does nothing, not even setting the listener. Every element must be an
     * EnwaveDevice or the cast throws.
     */
    public void setDeviceStateListener(ArrayList list, Context context, DeviceStateListener listener) {
        if (list != null && list.size() > 0) {
            MQTTManager.getInstance().setStateListener(listener);
            MessageDecoder.getInstance().setStateListener(listener);
            for (int i = 0; i < list.size(); i++) {
                EnwaveDevice enwaveDevice = (EnwaveDevice) list.get(i);
                MQTTManager.getInstance(context.getApplicationContext()).subStateOfDevice(enwaveDevice);
            }
        }
    }

    /**
     * Gives the listener to both MQTTManager and MessageDecoder, then subscribes this one device;
     * a null device changes nothing.
     */
    public void setDeviceStateListener(EnwaveDevice enwaveDevice, Context context, DeviceStateListener listener) {
        if (enwaveDevice != null) {
            MQTTManager.getInstance().setStateListener(listener);
            MessageDecoder.getInstance().setStateListener(listener);
            MQTTManager.getInstance(context.getApplicationContext()).subStateOfDevice(enwaveDevice);
        }
    }

    /**
     * Asks the root for its firmware version over MQTT and calls onSuccess when a version reply
     * arrives. A group device object with rootID as both device id and root id is built so the
     * subscription targets the root, and when rootDevice is a group its MAC goes into control_ds.
     * Only MQTTManager gets the new listener, and the packet goes straight to MQTT rather than
     * through sendMessage.
     */
    public void verifyRootOnline(final EnwaveDevice rootDevice, String rootID, final RequestListener<String> listener, Context context) {
        if (rootDevice != null) {
            EnwaveDevice enwaveDevice = new EnwaveDevice();
            enwaveDevice.setDeviceId(rootID);
            enwaveDevice.setRootId(rootID);
            enwaveDevice.setType(rootDevice.getType());
            enwaveDevice.setIsGroup(true);
            enwaveDevice.setManufacturer(Constant.USER_S_MANUFACTURER);
            MQTTManager.getInstance().setStateListener(new DeviceStateListener() {
                @Override
                public void onVersionGet(String deviceId, String version) {
                    super.onVersionGet(deviceId, version);
                    if (listener != null) {
                        listener.onSuccess(deviceId);
                    }
                }
            });
            MQTTManager.getInstance(context.getApplicationContext()).subStateOfDevice(enwaveDevice);
            Command command = new Command();
            command.setControl_id(CommandGen.CMD_GET_VERSION);
            command.setControl_data(0);
            if (rootDevice.isGroup()) {
                command.setControl_ds(DataUtil.getPureDeviceMac(rootDevice.getDeviceId()));
            }
            String commandFull = gson.toJson(command);
            // Same encrypt-then-frame steps as sendMessage's MQTT path.
            byte[] commandEncryptBytes = EncryptUtil.pkcs5PaddingEncrypt(commandFull).getBytes();
            byte[] fullCmdBytes = CommandGen.getInstance().getCompletePacket(commandEncryptBytes);
            MQTTManager.getInstance().sendMessage(enwaveDevice, fullCmdBytes);//send to root
        }
    }

    public void cancelListener(EnwaveDevice enwaveDevice, Context context) {
        if (enwaveDevice != null) {
            MQTTManager.getInstance(context.getApplicationContext()).unsubStateOfDevice(enwaveDevice);
        }
    }

    /**
     * The list itself must not be null; null entries are skipped.
     */
    public void cancelListener(ArrayList<EnwaveDevice> deviceList, Context context) {
        for (EnwaveDevice enwaveDevice : deviceList) {
            if (enwaveDevice != null) {
                MQTTManager.getInstance(context.getApplicationContext()).unsubStateOfDevice(enwaveDevice);
            }
        }
    }

    /**
     * Starts two things side by side: a ReceiveNewDevice thread that gets the listener, and an
     * AirKissTask built from an AirKissEncoder of the SSID and password.
     */
    public void startSimpleLink(String SSID, String password, RequestListener<EnwaveDevice> listener) {
        receiveNewDevice = new ReceiveNewDevice(SSID, password, listener);
        receiveNewDevice.start();
        airKissTask = new AirKissTask(new AirKissEncoder(SSID, password));
        airKissTask.execute();
    }

    /**
     * Interrupts the receiver thread and cancels the task with interruption; a task already
     * cancelled keeps its reference in the field.
     */
    public void stopSimpleLink() {
        if (receiveNewDevice != null) {
            receiveNewDevice.interrupt();
            receiveNewDevice = null;
        }
        if (airKissTask != null) {
            if (!airKissTask.isCancelled()) {
                airKissTask.cancel(true);
                airKissTask = null;
            }

        }
    }

    /**
     * The request for operating the dev's timer
     *
     * @param dev         the device to send the request to
     * @param jsonObject  the request, its "cmd" selects the operation
     * @param listener    the listener for the response
     * @throws JSONException
     */
    public void operateTimer(EnwaveDevice dev, JSONObject jsonObject, RequestListener<JSONObject> listener) throws JSONException {
        // getInt throws JSONException when "cmd" is missing or not a number, before the listener
        // is stored.
        int command = jsonObject.getInt("cmd");
        Global.getInstance().setListener(listener);
        Command cmd = new Command();
        cmd.setControl_id(command);
        // Each known operation fills control_data differently; any other cmd is sent with
        // control_data never set.
        switch (command) {
            case CommandGen.CMD_DELETE_TIMER_W350:
                cmd.setControl_data(jsonObject.get("id"));
                break;
            case CommandGen.CMD_GET_TIMER_W350:
                cmd.setControl_data(0);
                break;
            case CommandGen.CMD_GET_TEMPER_W350:
                cmd.setControl_data(0);
                break;
            case CommandGen.CMD_SET_TIMER_W350:
                // For example time, timeZone, repeat and gear become
                // {"data2":time,"data3":timeZone,"data5":repeat,"data1":{"d1":1,"d2":gear}}; a
                // missing key throws JSONException from get.
                JSONObject controlJson = new JSONObject();
                controlJson.put("data2", jsonObject.get("time"));
                controlJson.put("data3", jsonObject.get("timeZone"));
                controlJson.put("data5", jsonObject.get("repeat"));

                JSONObject data1Json = new JSONObject();
                data1Json.put("d1", 1);
                data1Json.put("d2", jsonObject.get("gear"));
                controlJson.put("data1", data1Json);
                cmd.setControl_data(controlJson);
                break;
        }
        sendMessage(dev, cmd);
    }

    /**
     * Turns a Command, String or LocalCommand into JSON text; any other object leaves the text
     * empty. A Command for a group device with a valid member MAC also gets that MAC, via
     * getPureDeviceMac, as control_ds, plus the device's group id.
     */
    private void sendMessage(EnwaveDevice enwaveDevice, Object command) {
        String commandFull = "";
        if (command instanceof Command) {
            Command cmd = (Command) command;
            String memberMac = enwaveDevice.getMemberMac();
            if (enwaveDevice.isGroup() && DataUtil.isStrValid(memberMac)) {
                cmd.setControl_ds(DataUtil.getPureDeviceMac(memberMac));
                cmd.setGroupId(enwaveDevice.getGroupId());
            }
            commandFull = gson.toJson(cmd);
        } else if (command instanceof String) {
            commandFull = (String) command;
        } else if (command instanceof LocalCommand) {
            commandFull = gson.toJson(command);
        }
        String commandEncrypt = EncryptUtil.pkcs5PaddingEncrypt(commandFull);
        byte[] commandEncryptBytes = commandEncrypt.getBytes();
        // These framed bytes are built from the unwrapped text and used only by the MQTT fallbacks
        // below.
        byte[] fullCmdBytes = CommandGen.getInstance().getCompletePacket(commandEncryptBytes);
        // Group devices go through the root's mesh link when that connection is present and
        // available, otherwise through MQTT.
        if (enwaveDevice.isGroup()) {
            TCPConnection tcpConnection = SocketManager.getInstance().getRootConnection();
            if (tcpConnection != null && !tcpConnection.notAvailable()) {
                // A JSON object without a "command" key is wrapped and re-encrypted, so
                // {"control_id":1,"control_data":1} becomes
                // {"command":3,"data":{"control_id":1,"control_data":1}}; 3 equals
                // CMD_SET_MQTT_CMD. Only the mesh packet carries the wrapped form.
                if (commandFull.startsWith("{") && commandFull.endsWith("}")) {
                    try {
                        JSONObject jsonObject = new JSONObject(commandFull);
                        if (!jsonObject.has("command")) {
                            commandFull = "{\"command\":3,\"data\":" + commandFull + "}";
                            commandEncrypt = EncryptUtil.pkcs5PaddingEncrypt(commandFull);
                        }
                    } catch (JSONException e) {
                        // If parsing fails, the original encrypted text is still sent unwrapped.
                        e.printStackTrace();
                    }
                }
                byte[] cmdBytes = CommandGen.getInstance().getCompleteMeshPacket(commandEncrypt, enwaveDevice.getDeviceId());
                tcpConnection.sendMeshMsg(cmdBytes);
            } else {
                MQTTManager.getInstance().sendMessage(enwaveDevice, fullCmdBytes);
            }
        } else {
            // A single device uses its own TCP connection when usable; that path passes the plain
            // JSON text rather than the encrypted, framed bytes.
            TCPConnection tcpConnection = SocketManager.getInstance().getTCPconnection(enwaveDevice);
            if (tcpConnection != null && !tcpConnection.notAvailable()) {
                tcpConnection.sendMessage(commandFull);
            } else {
                MQTTManager.getInstance().sendMessage(enwaveDevice, fullCmdBytes);
            }
        }
    }
}
