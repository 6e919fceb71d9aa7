/*
 * Runs the last stage of mesh setup: an AirKissTask broadcasts the home Wi-Fi SSID and password,
 * UDP scans look for a lone group device, a root connection is opened to it, and the root and its
 * children are collected for naming. Timers drive each stage. SocketManager's connection callback
 * and two EventBus subscribers pass control from one stage to the next, and uiHandler carries
 * results to the main thread for display. Pressing the complete button posts the named group as
 * JSON to the server. onDestroy cancels every timer whose field is still set.
 */
package com.quanorex.enwavesmart.Fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalsatia.airkiss.AirKissEncoder;
import com.dalsatia.airkiss.AirKissTask;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.NetworkSetup;
import com.dalsatia.bean.busevent.DeviceId;
import com.dalsatia.common.Constant;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.communication.TCPConnection;
import com.dalsatia.listener.ConnectionListener;
import com.dalsatia.listener.RequestListener;
import com.dalsatia.manager.DeviceManger;
import com.dalsatia.manager.SocketManager;
import com.dalsatia.util.DataUtil;
import com.dalsatia.util.UdpBroadcastUtil;
import com.dalsatia.util.WifiUtil;
import com.google.gson.Gson;
import com.quanorex.enwavesmart.Basic.AppSession;
import com.quanorex.enwavesmart.Basic.BaseFragment;
import com.quanorex.enwavesmart.Bean.DeviceGroup;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.util.AppUtils;
import com.quanorex.enwavesmart.util.context.ContextHolder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Timer threads, network callbacks and EventBus subscribers all write the fields below, so view
 * updates from that background work go through uiHandler.
 */
public class MeshWait4Result extends BaseFragment {

    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.edt_rename)
    EditText edtRename;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    Unbinder unbinder;
    View renameLayout;
    NetworkSetup networkSetup;
    private AirKissTask airKissTask;
    ArrayList<EnwaveDevice> childDevices;
    private ContextHolder wifiHelper;
    EnwaveDevice rootDevice;
    String rootId;
    /**
     * The mesh-list requests first run 20000 / 4 = 5000 ms after the root connects, then every
     * 20000 ms.
     */
    private final int rootWaitTimeout = 20000;
    /**
     * Only used for the first scan delay: 8000 * 3 / 2 = 12000 ms after setup starts.
     */
    private final int discoverTimeout = 8000;
    private final int verifyTimeout = 20000;

    /**
     * Keyed by device id; when it is non-empty, onChildInfoReceive leaves out any device whose id
     * is already a key.
     */
    private HashMap<String, String> allChildMap;
    HashMap<String, EnwaveDevice> discoveredDevices;
    /**
     * lastCandidate and sameRootCount track the single group device seen in consecutive scans, and
     * any scan that sees zero or several group devices resets both.
     */
    EnwaveDevice lastCandidate;
    Timer rootWaitTimer;
    Timer verifyTimer;
    Timer discoverTimer;
    Timer heartbeatTimer;
    TimerTask rootWaitTask;
    TimerTask verifyTask;
    TimerTask discoverTask;
    TimerTask heartbeatTask;
    boolean rootReported;
    int sameRootCount;
    private final int maxSameRootCount = 10;
    private final int configTimeout = 120 * 1000;
    /**
     * The what codes that uiHandler switches on; each must stay distinct.
     */
    private final int msgRootReported = 1;
    private final int msgDeviceListed = 2;
    private final int msgNameDuplicate = 3;
    Handler uiHandler;
    private boolean running = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ds_mesh_last, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        renameLayout = rootView.findViewById(R.id.layout_rename);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WifiUtil.getInstance(context);
        AppSession.getInstance();
        networkSetup = AppSession.networkSetup;
        childDevices = new ArrayList<>();
        wifiHelper = new ContextHolder(context);//获取此刻手机网络状况
        // The encoder takes the SSID and password from AppSession.networkSetup, so that must be
        // set before this fragment starts.
        airKissTask = new AirKissTask(new AirKissEncoder(networkSetup.getSsid(), networkSetup.getPassword()));
        discoveredDevices = new HashMap<>();
        // Arguments must be present; a missing all_child entry leaves allChildMap null, which
        // onChildInfoReceive treats like an empty map.
        allChildMap = (HashMap<String, String>) getArguments().getSerializable(getString(R.string.all_child));
        // The no-argument Handler binds to the looper of the thread running onActivityCreated, the
        // main thread, so handleMessage may touch views while timers and callbacks post from other
        // threads.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages arriving after getActivity() is null or finishing are dropped, so timer
                // and network callbacks do not touch views then.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    switch (msg.what) {
                        case msgRootReported:
                            // The sender has already added the root to childDevices; this only
                            // records that, so a later verify success does not add it again.
                            rootReported = true;
                            break;
                        case msgDeviceListed:
                            // An empty list leaves the views as they are. For devices named A and
                            // B the content text gets "A\nB\n" and the total gets "2".
                            if (childDevices.size() > 0) {
                                btnComplete.setVisibility(View.VISIBLE);
                                renameLayout.setVisibility(View.VISIBLE);
                                //每个设备名占一行
                                StringBuffer names = new StringBuffer();
                                for (EnwaveDevice device : childDevices) {
                                    names.append(device.getName() + "\n");
                                }
                                String contentStr = String.format(getString(R.string.config_result), names.toString());
                                String totalStr = String.format(getString(R.string.config_total), "" + childDevices.size());
                                tvContent.setText(contentStr);
                                tvTotal.setText(totalStr);
                            }
                            break;
                        case msgNameDuplicate:
                            AppUtils.showToast(context, getString(R.string.name_is_duplicate));
                            break;
                    }
                }
            }
        };
        rootWaitTimer = new Timer();
        // Scheduled from onConnectSuccess, so rootDevice is normally set; each run asks
        // DeviceManger for the devices in the mesh.
        rootWaitTask = new TimerTask() {
            @Override
            public void run() {
                if (rootDevice != null) {
                    DeviceManger.getInstance().getDevicesInMesh(rootDevice);
                } else {//没有回包数据时
                    // Without a root the timer ends itself, and the fields are nulled so onDestroy()
                    // skips it.
                    cancel();
                    rootWaitTimer.cancel();
                    rootWaitTimer = null;
                    rootWaitTask = null;
                }
            }
        };
        verifyTimer = new Timer();//验证root
        // Scheduled by onTcpStateReceive every 1500 ms; each run checks the root with the rootId
        // from that event until one check succeeds, and a failure just leaves the next run to
        // retry.
        verifyTask = new TimerTask() {
            @Override
            public void run() {
                if (rootDevice != null) {
                    DeviceManger.getInstance().verifyRootOnline(rootDevice, rootId, new RequestListener() {
                        @Override
                        public void onSuccess(Object data) {
                            if (verifyTimer != null) {
                                // Cancelling the task and timer and nulling both lets onDestroy()
                                // tell a finished timer from a live one.
                                verifyTask.cancel();
                                verifyTimer.cancel();
                                verifyTimer = null;
                                verifyTask = null;
                            }
                            if (!rootReported) {
                                childDevices.add(rootDevice);
                                uiHandler.sendEmptyMessage(msgRootReported);
                            }
                        }

                        @Override
                        public void onFailed() {

                        }
                    }, context);
                } else {//没有回包数据时
                    cancel();
                    verifyTimer.cancel();
                    verifyTimer = null;
                    verifyTask = null;
                }
            }
        };
        discoverTimer = new Timer();//发现设备
        discoverTask = new TimerTask() {
            @Override
            public void run() {
                // Each run does a fresh UDP discovery, and only devices whose type is "group"
                // count as root candidates.
                Map<String, EnwaveDevice> deviceMap = UdpBroadcastUtil.discoverIOTDevicesMap();
                // discoveredDevices holds the group devices of this scan only, so a device that
                // stops answering drops out of the size test below.
                discoveredDevices.clear();
                for (EnwaveDevice device : deviceMap.values()) {
                    if (device.getType().equals("group")) {
                        discoveredDevices.put(device.getDeviceId(), device);
                    }
                }
                // Exactly one group device must answer; with none or several, the streak resets
                // below.
                if (discoveredDevices.size() == 1) {
                    EnwaveDevice device = null;
                    // The map holds one entry here, so the loop leaves device set to it.
                    Iterator it = discoveredDevices.values().iterator();
                    while (it.hasNext()) {
                        device = (EnwaveDevice) it.next();
                    }
                    // Scans seeing A, A, B, B, B, B, B give counts 1, 2, 1, 2, 3, 4, 5, and the
                    // fifth matching B is where the root is chosen.
                    if (lastCandidate == null) {
                        lastCandidate = device;
                        sameRootCount++;
                    } else {
                        if (device.getDeviceId().equals(lastCandidate.getDeviceId())) {
                            sameRootCount++;
                        } else {
                            lastCandidate = device;
                            sameRootCount = 1;
                        }
                    }
                    // maxSameRootCount / 2 = 5. With the 2000 ms period, the earliest choice comes
                    // at 12000 + 4 × 2000 = 20000 ms after setup.
                    if (sameRootCount == maxSameRootCount / 2) {
                        String deviceId = device.getDeviceId();
                        //生成组名
                        String groupName = getString(R.string.packageFor) + "_"
                                + deviceId.substring(deviceId.length() - 6);
                        device.setName(groupName);
                        device.setGroup(true);
                        // rootDevice is set before establishRoot because onConnectSuccess compares
                        // the connection type against its id.
                        rootDevice = device;
                        SocketManager.getInstance().establishRoot(rootDevice);
                        cancel();
                        discoverTimer.cancel();
                        discoverTimer = null;
                        discoverTask = null;
                    }
                } else {
                    lastCandidate = null;
                    sameRootCount = 0;
                }
            }
        };
        // Only a success whose type equals the root's device id counts. setUserInfo returns the
        // rootId, then heartbeats start at once every 2000 ms and the mesh-list requests start.
        SocketManager.getInstance().setConnectionListener(new ConnectionListener() {
            @Override
            public void onConnectSuccess(String type, TCPConnection connection) {
                if (type.equals(rootDevice.getDeviceId())) {
                    rootId = DeviceManger.getInstance().setUserInfo(rootDevice, networkSetup, ESmartApplication.USER_ID);
                    //开始计时root反馈结果
                    heartbeatTimer.schedule(heartbeatTask, 0L, 2000L);
                    rootWaitTimer.schedule(rootWaitTask, rootWaitTimeout / 4, rootWaitTimeout);
                }
            }

            @Override
            public void onConnectFailed(String type) {

            }

            @Override
            public void onConnectionInterrupt(String type) {

            }
        });
        //获取当前所连WiFi的BSSID，未连上WiFi时为null
        StringBuilder builder = new StringBuilder("onActivityCreated: --bssid->");
        WifiInfo connectionInfo = ((WifiManager) wifiHelper.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String bssid;
        if (connectionInfo != null) {
            NetworkInfo networkInfo = ((ConnectivityManager) wifiHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                bssid = connectionInfo.getBSSID();
            } else {
                bssid = null;
            }
        } else {
            bssid = null;
        }
        builder.append(bssid);
        airKissTask.execute();//配置
        discoverTimer.schedule(discoverTask, discoverTimeout * 3 / 2, 2000L);
        // Created here but scheduled only in onConnectSuccess; each run sends a heartbeat when a
        // root connection exists and is available.
        heartbeatTimer = new Timer();
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                TCPConnection connection = SocketManager.getInstance().getRootConnection();
                if (connection != null && !connection.notAvailable()) {
                    connection.sendHeartBeat();
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Unregistering and clearing the listener first stops events and connection callbacks from
        // scheduling work on timers that are being cancelled below.
        EventBus.getDefault().unregister(this);
        SocketManager.getInstance().setConnectionListener(null);
        airKissTask.cancel(true);
        if (rootWaitTimer != null) {
            rootWaitTask.cancel();
            rootWaitTimer.cancel();
            rootWaitTimer = null;
            rootWaitTask = null;
        }
        if (verifyTimer != null) {
            verifyTask.cancel();
            verifyTimer.cancel();
            verifyTimer = null;
            verifyTask = null;
        }
        if (discoverTimer != null) {
            discoverTask.cancel();
            discoverTimer.cancel();
            discoverTimer = null;
            discoverTask = null;
        }
        if (heartbeatTimer != null) {
            heartbeatTask.cancel();
            heartbeatTimer.cancel();
            heartbeatTimer = null;
            heartbeatTask = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_complete)
    public void onViewClicked() {
        // A name that DataUtil.isStrValid rejects only shows a toast, and nothing is sent.
        final String groupName = edtRename.getText().toString();
        if (DataUtil.isStrValid(groupName)) {
            NetworkSetup.isInDB(networkSetup.getSsid());
            //缓存家网络
            networkSetup.save();
            DeviceGroup deviceGroup = new DeviceGroup();
            // The last UUID segment is 12 hex digits, so the id is the manufacture string, 12 hex
            // digits, "-" and the rootId last set by setUserInfo or the DeviceId event.
            String randomPart = UUID.randomUUID().toString().split("-")[4];
            deviceGroup.setGroupId(getString(R.string.manufacture) + randomPart + "-" + rootId);
            deviceGroup.setGroupName(groupName);
            deviceGroup.setManufacturer(Constant.USER_S_MANUFACTURER);
            // A zone id such as "Europe/Berlin" is sent as "Europe*Berlin".
            String id = TimeZone.getDefault().getID().replace("/","*");
            deviceGroup.setTimeZone(id);
            deviceGroup.setUserId(ESmartApplication.USER_ID);
            // Sends childDevices as collected at the moment of the click.
            deviceGroup.setDevices(childDevices);

            Gson gson = new Gson();
            final String contentStr = gson.toJson(deviceGroup);
            // The whole group goes as one JSON string in the params field, and any request failure
            // shows the timeout toast.
            OkHttpUtils.post().url(Constant.BASE_URL + "update_group.html")
                    .addParams("params", contentStr)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(okhttp3.Call call, Exception e, int id) {
                    AppUtils.showToast(context, getString(R.string.time_out));
                }

                @Override
                public void onResponse(String res, int id) {
                    try {
                        // A response that cannot be parsed only prints the stack trace, and the
                        // screen stays open.
                        int code = DataUtil.getInstance().getResultCode(res);
                        // 0 calls getActivity().finish(), 9 shows the duplicate-name toast through
                        // uiHandler, and any other code is ignored.
                        switch (code) {
                            case 0:
                                MeshWait4Result.this.getActivity().finish();
                                break;
                            case 9:
                                uiHandler.sendEmptyMessage(msgNameDuplicate);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            AppUtils.showToast(context, getString(R.string.no_group_name));
        }
    }

    @Subscribe
    public void onTcpStateReceive(DeviceId deviceId) {
        rootId = deviceId.getDeviceId();
        verifyTimer.schedule(verifyTask, 0L, 1500L);
    }

    @Subscribe
    public void onChildInfoReceive(ArrayList<EnwaveDevice> devices) {
        childDevices.clear();
        String defaultName = getString(R.string.packageFor);
        if (allChildMap != null) {
        }
        for (EnwaveDevice device : devices) {
            String devId = device.getDeviceId();
            if (allChildMap != null && allChildMap.size() > 0) {
                if (allChildMap.get(devId) == null) {
                    device.setName(defaultName + "_" + devId.substring(6, devId.length()));
                    childDevices.add(device);
                }
            } else {
                device.setName(defaultName + "_" + devId.substring(6, devId.length()));
                childDevices.add(device);
            }
        }
        uiHandler.sendEmptyMessage(msgDeviceListed);
    }
}
