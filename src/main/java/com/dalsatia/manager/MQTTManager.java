/*
 * Keeps one Paho MQTT client that subscribes to per-device state topics, decrypts each incoming
 * payload, and routes it by its JSON keys to a shared DeviceStateListener; it also publishes
 * outgoing device commands. The constructor creates the client, installs the callback and connects
 * on a background thread. getInstance(Context) builds everything again whenever the instance or
 * the client is missing, for example after releaseMQTT has nulled the client. Subscribe,
 * unsubscribe, publish and reconnect each run their blocking client call on a new thread.
 * subTopics records which state topics have been requested, so repeated requests subscribe only
 * once. The client, callback, options and listener are static and shared by every caller.
 */
package com.dalsatia.manager;

import android.content.Context;
import android.databinding.BaseObservable;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.LampState;
import com.dalsatia.bean.SpecificClassExclusionStrategy;
import com.dalsatia.common.Constant;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.listener.DeviceStateListener;
import com.dalsatia.util.DataUtil;
import com.dalsatia.util.EncryptUtil;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责MQTT连接的管理。
 * 输出：对device进行操作转化成MQTT消息
 * <p>
 */
public class MQTTManager {
    private final String TAG = getClass().getName();

    //接受灯的信息包含Ver
    //接受灯状态的信息包含state2和state1
    private static Map<String,String> subTopics ;

    //静态属性
    private static MqttCallback mqttCallback ;
    private static MQTTManager instance;

    /**
     * releaseMQTT sets this to null, and that makes the next getInstance(Context) build a new
     * manager and client.
     */
    private static MqttClient stateClient; //mqtt连接客户端,用于订阅所有设备的状态
    private static DeviceStateListener stateListener; //设备状态监听类
    private boolean needSyncState ;

    /**
     * The same options object serves the first connect in the constructor and every later call to
     * reconnect.
     */
    private static MqttConnectOptions connOpts ;
    private static SSLSocketFactory sslSocketFactory ;

    private MQTTManager(Context context) {
        try {
            // The client id is "android-" plus USER_MAC plus the value from DataUtil.getMsgnum().
            // With MemoryPersistence, in-flight QoS state lives only in this process's memory.
            stateClient = new MqttClient(Constant.MQTT_SERVER, "android-" + ESmartApplication.USER_MAC+ DataUtil.getMsgnum(),
                    new MemoryPersistence());

            subTopics = new ConcurrentHashMap<>(); // 订阅线程和取消订阅线程都会改它

            mqttCallback = new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    new StringBuilder("connectionLost: --client lost -->").append(cause.toString()).toString();
                    // reconnect starts a connect only when the client exists and is not connected.
                    // Automatic reconnect is also enabled in connOpts.
                    reconnect();
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // The third topic segment is the device id, matching the
                    // manufacturer/type/deviceId/state form built in subStateOfDevice; for
                    // example, "m/t/abc/state" gives "abc".
                    String deviceId = topic.split("/")[2];
                    String payload = new String(message.getPayload());
                    // The payload is decrypted before parsing, and this line is outside the
                    // JSONException catch below.
                    payload = EncryptUtil.pkcs5PaddingDecrypt(payload);
                    try { // 解不开或缺字段的消息不能断开连接
                    // Keys are tested in a fixed order: Ver, then state3/state4/state5, then
                    // state0, then state2. A message that matches several keys only reaches the
                    // first matching branch; for example, one with both state0 and state2 is
                    // reported only as an online change.
                    JSONObject jsonObject = new JSONObject(payload);
                    if(jsonObject.has("Ver")){
                        // 获取到信号灯的版本信息
                        if(MQTTManager.stateListener != null){
                            // When groupId is present, it replaces the id taken from the topic.
                            // Group messages arrive on the root's topic, so this is how they reach
                            // the listener under the group's own id.
                            if(jsonObject.has("groupId")){
                                deviceId = jsonObject.getString("groupId");
                            }
                            stateListener.onVersionGet(deviceId,jsonObject.getString("Ver"));
                        }
                    }else if(jsonObject.has("state3")||jsonObject.has("state5")||jsonObject.has("state4")){
                        //获取到了LED状态的消息
                        LampState state = new GsonBuilder().setExclusionStrategies(new SpecificClassExclusionStrategy(null,BaseObservable.class)).create().fromJson(payload,LampState.class);
                        if(jsonObject.has("groupId")){
                            deviceId = jsonObject.getString("groupId");
                        }
                        if(stateListener != null){
                            stateListener.onStateChange(deviceId,state);
                        }
                    }else if(jsonObject.has("state0")){
                        //获取到了online信息
                        if(stateListener != null){
                            // The integer value of state0 is passed through unchanged as the
                            // online state.
                            stateListener.onOnlineStateChange(deviceId,jsonObject.getInt("state0"));
                        }
                    }else if(jsonObject.has("state2")){
                        //获取到了开关状态的消息
                        LampState state = new LampState();
                        // state1 is read with getInt, so a message that has state2 but lacks
                        // state1 throws JSONException here; the catch below then drops the
                        // message.
                        state.setState1(jsonObject.getInt("state1"));
                        if(jsonObject.has("state9")){
                            state.setState9(jsonObject.getInt("state9"));
                        }
                        if(jsonObject.has("groupId")){
                            deviceId = jsonObject.getString("groupId");
                        }
                        if(stateListener != null){
                            // The switch counts as on only when state1 equals 1; any other value
                            // reports off.
                            stateListener.onSwitchChange(deviceId,jsonObject.getInt("state1") == 1);
                            // The value of state2 is reported as the timer value.
                            stateListener.onTimerChange(deviceId,jsonObject.getInt("state2"));
                        }
                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            };

            // The callback is installed before the connect on the next thread starts, so messages
            // that arrive at connect time already have a handler.
            stateClient.setCallback(mqttCallback);

            connOpts = new MqttConnectOptions();
            // With cleanSession false, the broker keeps this client id's subscriptions and queued
            // QoS 1/2 messages across reconnects.
            connOpts.setCleanSession(false);
            // 断开后，是否自动连接
            connOpts.setAutomaticReconnect(true);

            // connect blocks, and Android forbids network calls on the main thread. A failure here
            // is only printed; later subscribe and publish failures call reconnect.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        stateClient.connect(connOpts);
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void setNeedSyncState(boolean needSyncState) {
        this.needSyncState = needSyncState;
    }

    /**
     * The listener is static, so setting it replaces the listener for every user of the manager;
     * passing null stops all state callbacks.
     */
    public void setStateListener(DeviceStateListener listener){
        stateListener = listener ;
    }

    public static MQTTManager getInstance(Context context){
        // This check also covers a released client, so a call made after releaseMQTT creates a
        // fresh client and connection.
        if(instance == null || stateClient == null){
            instance = new MQTTManager(context);
        }
        return instance ;
    }

    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static MQTTManager getInstance(){
        return instance ;
    }

    /**
     * 订阅某灯状态
     * @param enwaveDevice
     */
    public synchronized void subStateOfDevice(EnwaveDevice enwaveDevice){
        // Example: manufacturer "m", type "t" and id "d1" give the topic "m/t/d1/state". Groups
        // use their root's id, so every group under one root shares that root's topic.
        String deviceId = enwaveDevice.getDeviceId();
        if(enwaveDevice.isGroup()){
            //如果是群组咱们订阅root的状态
            deviceId = enwaveDevice.getRootId();
        }
        final String topic = enwaveDevice.getManufacturer()+"/"+enwaveDevice.getType()+"/"+deviceId+"/state";
        // put returns null only for a topic not yet recorded. Because the topic is recorded before
        // the thread starts, a second call made before the first subscribe finishes does not start
        // another subscription.
        if(subTopics.put(topic,topic) == null){ // 先记下，连着两次订阅只订一次
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        stateClient.subscribe(topic);
                    } catch (MqttException e) {
                        e.printStackTrace();
                        // The topic is dropped on failure so that a later call can subscribe again
                        // once reconnect has run.
                        subTopics.remove(topic);
                        reconnect();
                    }
                }
            }).start();
        }
    }

    /**
     * Builds the topic by the same rule as subStateOfDevice, so the two stay matched.
     */
    public void unsubStateOfDevice(final EnwaveDevice enwaveDevice){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //群组订阅的是root的状态
                String topic = enwaveDevice.getManufacturer()+"/"+enwaveDevice.getType()+"/"
                        +(enwaveDevice.isGroup() ? enwaveDevice.getRootId() : enwaveDevice.getDeviceId())+"/state";
                try {
                    stateClient.unsubscribe(topic);
                    // The topic is removed only after unsubscribe succeeds. If unsubscribe fails,
                    // the topic stays recorded, and subStateOfDevice will not subscribe to it
                    // again.
                    subTopics.remove(topic);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 发送MQTT信息
     * <p>
     */
    public void sendMessage(final EnwaveDevice enwaveDevice, final byte[] message) {
        final String topic = DataUtil.genMQTTTopic(enwaveDevice);
        new Thread(new Runnable() {
            @Override
            public void run() {
                MqttMessage mqttMessage = new MqttMessage(message); // 初始化mqtt消息实体对象
                mqttMessage.setQos(2);
                // 2=只交付至接收者一次，保证消息送达

                try {
                    // If publish fails, the message is not retried; reconnect is only triggered so
                    // that later sends can go through.
                    stateClient.publish(topic, mqttMessage);
                } catch (MqttException e) {
                    e.printStackTrace();
                    reconnect();
                }
            }
        }).start();
    }

    /**
     * 手动释放MQTT资源
     *
     */
    public void releaseMQTT() {
        if (stateClient != null) {
            try {
                // disconnect is attempted only while connected, but close runs either way. If
                // either call throws, stateClient keeps its old value.
                if (stateClient.isConnected()) {
                    stateClient.disconnect();
                }
                stateClient.close();
                // After this, getInstance() returns an instance whose client is null until
                // getInstance(Context) rebuilds it.
                stateClient = null;
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    public void reconnect(){
        if(stateClient != null && !stateClient.isConnected()){
            //连接已经断开了
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        stateClient.connect(connOpts);
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Builds a TLS socket factory that trusts only the CA in the asset file ca.crt. It reads one
     * X.509 certificate, stores it in an empty keystore under alias "ca", initialises a
     * TrustManagerFactory from that keystore, and creates the context with the AndroidOpenSSL
     * provider.
     */
    private static SSLSocketFactory initSSLFactory(Context context) throws Exception {
        //CertificateFactory用来证书生成
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

        //SSL公钥/证书
        InputStream cert_crt = new BufferedInputStream(context.getAssets().open("ca.crt"));

        Certificate certificate ;
        //从证书文件读取
        try {
            certificate = certificateFactory.generateCertificate(cert_crt);
        } finally {
            // The stream is closed in finally, so it is released even when the certificate fails
            // to parse.
            cert_crt.close();
        }

        //Create a KeyStore containing our trusted CAs
        //创建默认类型的keystore
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null initialises an empty keystore; setCertificateEntry throws if the
        // keystore has not been loaded first.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", certificate);

        //Create a TrustManager that trusts the CAs in our keyStore
        //TrustManager维护了一个包含信任的证书对象keyStore
        String tmfAlg = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlg);
        tmf.init(keyStore);

        // Create an SSLContext that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS", "AndroidOpenSSL");
        // Null key managers means no client certificate is offered, and null randomness uses the
        // default source.
        sslContext.init(null, tmf.getTrustManagers(), null);

        return sslContext.getSocketFactory();
    }

}
