/*
 * Reassembles device frames from TCP chunks and routes their decoded contents to listeners and the
 * event bus. decodeOrgMessage appends each chunk to the static remainBuffer and calls decode.
 * decode picks the point-to-point or mesh parser from the first two bytes. Each parser walks the
 * frames, decrypts their payloads, passes them to handleResult, and puts any incomplete tail back
 * in remainBuffer for the next chunk. handleResult dispatches JSON by its response code to the
 * verify timer, Global's RequestListener, the DeviceStateListener or EventBus, and sends the bare
 * heartbeat reply to the HeartBeatListener.
 */
package com.dalsatia.communication;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.LampState;
import com.dalsatia.bean.PrepareInfo;
import com.dalsatia.bean.busevent.DeviceId;
import com.dalsatia.bean.busevent.UpgradeState;
import com.dalsatia.common.Constant;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.common.Global;
import com.dalsatia.generator.CommandGen;
import com.dalsatia.listener.DeviceStateListener;
import com.dalsatia.listener.HeartBeatListener;
import com.dalsatia.listener.RequestListener;
import com.dalsatia.manager.RequestManager;
import com.dalsatia.util.CodeChallengeWorkflow;
import com.dalsatia.util.DataUtil;
import com.dalsatia.util.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析部分
 */
public class MessageDecoder {

    private final String TAG = this.getClass().getName();
    private static final byte CMD_HEADER_1 = (byte) 0xFF;
    private static final byte CMD_HEADER_2 = 0x56;
    private static final byte CMD_HEADER_MESH_1 = 0x10; // 多播数据头
    private static final byte CMD_HEADER_MESH_2 = 0x08; // 多播数据头

    public static final byte GET_DEVICE_INFO = 0x14;
    public static final byte RES_FLASHBURN_PERCENTAGE = 0x4A;

    /**
     * Shared by every connection because it is static. It holds the bytes of a frame that has not
     * fully arrived, written from offset 0 so that getBufferContent can read array()[0..position).
     * Its 1024 bytes bound the carried-over data, and decodeOrgMessage clears it when a chunk
     * would overflow it.
     */
    private static ByteBuffer remainBuffer = ByteBuffer.allocate(1024); // 不够长度的数据报保留到这里

    public static final int ONLINE_STATE_ON = 0x01;
    public static final int ONLINE_STATE_OFF = 0x00;
    public static final int ONLINE_STATE_LOCAL_ON = 0x02;

    private static MessageDecoder instance;
    private HeartBeatListener heartBeatListener;
    private TimerTask requestTask;
    private Timer requestTimer;
    private DeviceStateListener stateListener;

    private MessageDecoder() {
    }

    /**
     * Lazily creates the single instance; synchronized so that connection threads calling at once
     * share one decoder and therefore the same listeners.
     */
    public static synchronized MessageDecoder getInstance() {
        if (instance == null) {
            instance = new MessageDecoder();
        }
        return instance;
    }

    /**
     * 根据设备和content解析数据
     *
     * @param buffer 要解析的数据
     */
    public void decode(ByteBuffer buffer, EnwaveDevice enwaveDevice) {

        // Reads what has been put so far without moving remainBuffer's position, so a decode that
        // returns early keeps those bytes for the next chunk.
        final byte[] bytes = getBufferContent(buffer);
        if (bytes.length < 2) {
            return;
        }
        // Data that starts with no known header is left in remainBuffer until a chunk beginning
        // with a header clears it.
        if (bytes[0] == CMD_HEADER_1 && bytes[1] == CMD_HEADER_2) { // 点播
            decodeMessage(bytes, enwaveDevice);
        } else if ((bytes[0] == CMD_HEADER_MESH_1 && bytes[1] == CMD_HEADER_MESH_2)
                || (bytes[0] == 0x18 && bytes[1] == 0x08)) { // 多播
            decodeMeshMessage(bytes, enwaveDevice, bytes[0], bytes[1]);
        }
    }

    /**
     * 解析tcp点播消息
     *
     * @param bytes  完整tcp数据报
     * @param device 设备
     */
    private void decodeMessage(final byte[] bytes, final EnwaveDevice device) {
        // In this layout the two header bytes are followed by a length in bytes 2 and 3 that
        // counts only the payload, and the payload starts at HEADER_LEN.
        final int cmdLen = CommandGen.HEADER_LEN;
        byte[] temp = null;
        if (bytes.length < (cmdLen + 2)) {
            return;
        }
        int step = 1;
        for (int i = 0; i + 1 < bytes.length; i += step) {
            if (bytes[i] == CMD_HEADER_1 && bytes[i + 1] == CMD_HEADER_2) { // FF56头-----判断
                // hex值转10进制换int字节个数
                int jsonLength = i + cmdLen <= bytes.length
                        ? DataUtil.combineInt(DataUtil.byte2Int(bytes[i + 2]), DataUtil.byte2Int(bytes[i + 3])) : 0;
                if (jsonLength < 0) {
                    step = 1;
                    continue;
                }
                String result = "";
                // A frame is parsed only if its payload ends inside the received data and within
                // TCPConnection.BUFFER_SIZE from the start of that data. Otherwise everything from
                // this header on is kept as the incomplete tail.
                if (i + cmdLen + jsonLength <= TCPConnection.BUFFER_SIZE && i + cmdLen + jsonLength <= bytes.length) {
                    byte[] payload = new byte[jsonLength];
                    System.arraycopy(bytes, i + cmdLen, payload, 0, jsonLength);
                    try {
                        result = new String(payload, "utf-8");
                        result = result.trim();
                        // One-character payloads, such as the heartbeat reply, stay plain text;
                        // longer ones are decrypted first.
                        if (result.length() > 1) {
                            result = EncryptUtil.pkcs5PaddingDecrypt(result);
                        }
                        handleResult(result, device);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    step = jsonLength + cmdLen + 1;
                } else { // 超出单次接收长度的部分保留下来
                    temp = new byte[bytes.length - i];
                    System.arraycopy(bytes, i, temp, 0, temp.length);
                }
                // remainBuffer is reset at each header found. After the loop it therefore holds
                // only the tail of an incomplete last frame, or nothing when every frame was
                // complete.
                remainBuffer.clear();
                if (temp != null) {
                    remainBuffer.put(temp);
                }
            } else {
                step = 1;
            }
        }
    }


    /**
     * 解析tcp多播消息
     *
     * @param bytes  完整tcp数据报
     * @param device 设备
     * @param header1 自定义消息头头1
     * @param header2 自定义消息头头2
     */
    private void decodeMeshMessage(final byte[] bytes, final EnwaveDevice device, byte header1, byte header2) {
        // In mesh frames the header pair is followed by a two-byte length that counts the whole
        // frame including HEADER_LEN_MESH, then six address bytes from offset 4, then the payload.
        final int cmdLen = CommandGen.HEADER_LEN_MESH;
        byte[] temp = null;
        if (bytes.length < (cmdLen + 1)) {
            return;
        }
        int step = 1;
        for (int i = 0; i + 1 < bytes.length; i += step) {
            if (bytes[i] == header1 && bytes[i + 1] == header2) { // 消息头判断
                byte[] address = new byte[6];
                if (i + cmdLen <= bytes.length) {
                    System.arraycopy(bytes, i + 4, address, 0, 6); // 字节内容是设备对应的一些地址
                }
                // 16进制值转10进制换int字节个数；头还没收全时按只有头算，留到下次
                int jsonLength = i + cmdLen <= bytes.length
                        ? DataUtil.getLength(new byte[]{bytes[i + 2], bytes[i + 3]}) : cmdLen;
                // A length shorter than the header cannot describe a frame, so this match is
                // skipped and the search moves on one byte.
                if (jsonLength < cmdLen) {
                    step = 1;
                    continue;
                }
                String result = "";
                byte[] payload = new byte[jsonLength - cmdLen];
                if (i + jsonLength <= TCPConnection.BUFFER_SIZE && i + jsonLength <= bytes.length) {
                    System.arraycopy(bytes, i + cmdLen, payload, 0, payload.length);
                    try {
                        result = new String(payload, "utf-8");
                        result = result.trim();
                        // Only Base64-looking payloads are decrypted and handled. Other
                        // multi-character text is dropped, while a one-character payload is the
                        // heartbeat reply.
                        boolean isBase64Str = result.matches(
                                "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$");
                        if (result.length() > 1 && isBase64Str) {
                            result = EncryptUtil.pkcs5PaddingDecrypt(result);
                            handleResult(result, device);
                        } else if (result.length() == 1) { // 心跳包
                            handleResult(result, device);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The length covers header and payload, so this step lands exactly on the next
                    // frame's first byte.
                    step = jsonLength;
                } else { // 超出单次接收长度的部分保留下来
                    temp = new byte[bytes.length - i];
                    System.arraycopy(bytes, i, temp, 0, temp.length);
                }
                remainBuffer.clear();
                if (temp != null) {
                    remainBuffer.put(temp);
                }
            } else {
                step = 1;
            }
        }
    }

    /**
     * 处理解析的结果集
     *
     * @param message 解析的消息
     * @param device 要解析的设备
     * @throws JSONException json解析出错
     */
    private void handleResult(String message, EnwaveDevice device) throws JSONException {
        // Only JSON objects and the one-letter heartbeat reply are handled; any other text is
        // ignored.
        if (message.startsWith("{") && message.endsWith("}")) {
            JSONObject jsonObject = new JSONObject(message);
            // Replies with a response code are processed unless forapp is present and not 1.
            // Unknown codes match no case and have no effect.
            if (jsonObject.has("response") && (!jsonObject.has("forapp") || jsonObject.getInt("forapp") == 1)) {
                Gson gson = new Gson();
                switch (jsonObject.getInt("response")) {
                    case CommandGen.CMD_SET_USERINFO: // 设备
                        final DeviceId deviceId = gson.fromJson(jsonObject.getJSONObject("data").toString(), DeviceId.class);
                        // Unless USER_S_MANUFACTURER equals the one value tested here, a reported
                        // device id starts periodic verification. The previous timer is cancelled
                        // first so that only one verifyDevice loop runs; the new one fires after
                        // VERI_DELAY and then every VERI_INTERVAL until stopVerifyRequest.
                        if (!Constant.USER_S_MANUFACTURER.equals("arani")) {
                            stopVerifyRequest();
                            requestTimer = new Timer();
                            requestTask = new TimerTask() {
                                @Override
                                public void run() {
                                    RequestManager.getInstance().verifyDevice(deviceId.getDeviceId(),
                                            Global.getInstance().getUserId(),
                                            Global.getInstance().getListener());
                                }
                            };
                            requestTimer.schedule(requestTask, CommandGen.VERI_DELAY, CommandGen.VERI_INTERVAL);
                        }
                        // The DeviceId is posted whether or not the timer was started.
                        EventBus.getDefault().post(deviceId);
                        break;
                    // The sub-result code res decides which fields are copied into resultObj. An
                    // unrecognized res still reaches the listener, with an empty object.
                    case 3: // 定时/温度查询结果
                        if (jsonObject.has("data")) {
                            final JSONObject dataObj = jsonObject.getJSONObject("data");
                            JSONObject resultObj = new JSONObject();
                            switch (dataObj.getInt("res")) {
                                case CommandGen.CMD_SET_TIMER_W350: // 增加定时
                                    resultObj.put("result", "SUCCESS");
                                    resultObj.put("action", "add");
                                    resultObj.put("id", dataObj.getInt("id"));
                                    resultObj.put("time", dataObj.getString("t"));
                                    resultObj.put("timeZone", dataObj.getInt("z"));
                                    resultObj.put("repeat", dataObj.getInt("rep"));
                                    resultObj.put("gear", dataObj.getJSONObject("a").getInt("d2"));
                                    break;
                                case CommandGen.CMD_DELETE_TIMER_W350: // 删除定时
                                    resultObj.put("result", "SUCCESS");
                                    resultObj.put("action", "delete");
                                    resultObj.put("id", dataObj.getInt("id"));
                                    break;
                                case CommandGen.CMD_GET_TIMER_W350: // 查询定时
                                    resultObj.put("result", "SUCCESS");
                                    JSONArray jsonArr = new JSONArray();
                                    JSONArray listArr = dataObj.getJSONArray("list");
                                    // Each timer entry has its fields renamed: "a" {"d2":2}
                                    // becomes gear 2, "z" becomes timeZone and "rep" becomes
                                    // repeat.
                                    for (int i = 0; i < listArr.length(); i++) {
                                        JSONObject timerObj = listArr.getJSONObject(i);
                                        JSONObject temp = new JSONObject();
                                        temp.put("id", timerObj.getInt("id"));
                                        temp.put("time", timerObj.getString("t"));
                                        temp.put("timeZone", timerObj.getInt("z"));
                                        temp.put("repeat", timerObj.getInt("rep"));
                                        temp.put("gear", timerObj.getJSONObject("a").getInt("d2"));
                                        jsonArr.put(i, temp);
                                    }
                                    resultObj.put("timers", jsonArr);
                                    break;
                                case CommandGen.CMD_GET_TEMPER_W350: // 查询温度
                                    resultObj.put("result", "SUCCESS");
                                    resultObj.put("temperature", dataObj.getInt("d"));
                                default:
                                    break;
                            }
                            // The result goes to whichever RequestListener Global holds at this
                            // moment; if none is set, it is discarded.
                            final RequestListener listener = Global.getInstance().getListener();
                            if (listener != null) {
                                listener.onSuccess(resultObj);
                            }
                        }
                        break;
                    case CommandGen.CMD_REALTIME_STATE: // 灯状态
                        final LampState lampState = gson.fromJson(jsonObject.getJSONObject("data").toString(), LampState.class);
                        if (stateListener != null) {
                            // The state is tagged with the id of the device this connection
                            // belongs to, not with an id taken from the message.
                            stateListener.onStateChange(device.getDeviceId(), lampState);
                        }
                        break;
                    case CommandGen.CMD_GET_CHILD: // 群组搜索结果

                        // {"response":12,"data":{"children":"3,66,7","userId":"wweweweee"}}
                        String children = jsonObject.getJSONObject("data").getString("children");
                        String userId = jsonObject.getJSONObject("data").getString("userId");
                        List<EnwaveDevice> childDevices = new ArrayList<>();
                        // The list stays empty, but is still posted, when children is invalid or
                        // userId belongs to another user. For example, "3,66,7" yields three
                        // devices with ids 3, 66 and 7, and "5" yields one.
                        if (DataUtil.isStrValid(children) && userId.equals(ESmartApplication.USER_ID)) {
                            if (children.contains(",")) {
                                String[] strings = children.split(",");
                                for (String s : strings) {
                                    EnwaveDevice enwaveDevice = new EnwaveDevice();
                                    enwaveDevice.setDeviceId(s);
                                    childDevices.add(enwaveDevice);
                                }
                            } else {
                                EnwaveDevice enwaveDevice = new EnwaveDevice();
                                enwaveDevice.setDeviceId(children);
                                childDevices.add(enwaveDevice);
                            }
                        }
                        EventBus.getDefault().post(childDevices);

                        break;
                }
            } else if (jsonObject.has("Ver")) { // 设备版本
                String version = jsonObject.getString("Ver");
                if (stateListener != null) {
                    stateListener.onVersionGet(device.getDeviceId(), version);
                }
            }
        } else if (message.equals("e")) { // 心跳包回复
            if (heartBeatListener != null) {
                heartBeatListener.onHeartBeatBack(device.getDeviceId());
            }
        }
    }

    /**
     * Cancels the task and its timer and clears both fields, so a second call, or a call with no
     * timer running, does nothing.
     */
    public void stopVerifyRequest() {
        if (requestTimer != null) {
            requestTask.cancel();
            requestTimer.cancel();
            requestTask = null;
            requestTimer = null;
        }
    }

    /**
     * Copies bytes 0 up to position from the backing array, leaving position and limit unchanged.
     * This needs a heap buffer filled from index 0.
     */
    private static byte[] getBufferContent(ByteBuffer buffer) {
        byte[] content = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, content, 0, buffer.position());
        return content;
    }

    /**
     * Skips a four-byte prefix, reads the object under PrepareInfo, adds the current code
     * challenge and posts the result on EventBus.
     */
    private void decodeDevice(byte[] bytes) {
        byte[] deviceBytes = new byte[bytes.length - 4];
        System.arraycopy(bytes, 4, deviceBytes, 0, deviceBytes.length);
        String result = new String(deviceBytes);
        String json = "";
        try {
            JSONObject root = new JSONObject(result);
            json = root.getJSONObject("PrepareInfo").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        PrepareInfo info = gson.fromJson(json, PrepareInfo.class);
        info.setCodeChallenge(CodeChallengeWorkflow.getInstance().getCodeChallenge());
        EventBus.getDefault().post(info);
    }

    /**
     * 将json解析成对应对象
     *
     * @param bytes 要解析的内容
     * @param clz   返回的对象
     * @param <T>   对象
     * @return 解析出来的数据
     */
    public <T> T decodeBean(byte[] bytes, Class<T> clz) {
        // Whatever clz is, the bean is read from the PrepareInfo object after the four-byte
        // prefix. If that object is missing, the JSON text stays empty and Gson yields null.
        byte[] deviceBytes = new byte[bytes.length - 4];
        System.arraycopy(bytes, 4, deviceBytes, 0, deviceBytes.length);
        String result = new String(deviceBytes);
        String json = "";
        try {
            JSONObject root = new JSONObject(result);
            json = root.getJSONObject("PrepareInfo").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        Object object = gson.fromJson(json, (Type) clz);
        // Primitives.wrap lets a primitive token such as int.class cast through its wrapper type.
        return Primitives.wrap(clz).cast(object);

    }

    /**
     * Uses the same four-byte skip as decodeDevice, but reads the UpgradeState object and posts it
     * on EventBus.
     */
    private void decodeFirmwareUpgradePercent(byte[] bytes) {
        byte[] stateBytes = new byte[bytes.length - 4];
        System.arraycopy(bytes, 4, stateBytes, 0, stateBytes.length);
        String result = new String(stateBytes);
        String json = "";
        try {
            JSONObject root = new JSONObject(result);
            json = root.getJSONObject("UpgradeState").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        UpgradeState state = gson.fromJson(json, UpgradeState.class);
        EventBus.getDefault().post(state);
    }

    /**
     * The listener set here applies to replies decoded afterwards; with null, state and version
     * replies are dropped.
     */
    public void setStateListener(DeviceStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setHeartBeatListener(HeartBeatListener listener) {
        this.heartBeatListener = listener;
    }


    /**
     * 解析最原始的数据包
     *
     * @param msg          数据
     * @param receivedSize 数据长度
     * @param device       设备
     */
    public synchronized void decodeOrgMessage(byte[] msg, int receivedSize, EnwaveDevice device) {
        // A chunk that begins with any frame header starts fresh, discarding a partial frame still
        // waiting in remainBuffer.
        if ((msg[0] == CMD_HEADER_1 && msg[1] == CMD_HEADER_2) || (msg[0] == CMD_HEADER_MESH_1 && msg[1] == CMD_HEADER_MESH_2)
                || (msg[0] == 0x18 && msg[1] == 0x08)) { // 开头是消息头-》新消息
            remainBuffer.clear();
        }
        // A chunk larger than the space left drops the stored bytes instead of overflowing. For
        // example, 700 bytes held plus a 400-byte chunk clears the buffer and keeps only the new
        // 400.
        if (receivedSize > remainBuffer.remaining()) {
            remainBuffer.clear();
        }
        // Every connection thread feeds the same static buffer, so appending and decoding run
        // under this method's lock. The chunk is appended at position, extending any tail left by
        // the previous decode.
        remainBuffer.put(msg, 0, receivedSize);
        decode(remainBuffer, device);
    }
}
