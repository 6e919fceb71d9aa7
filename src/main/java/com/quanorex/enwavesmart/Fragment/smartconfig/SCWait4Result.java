/*
 * Runs the last configuration step. It releases sockets, reads the NetworkSetup left in
 * AppSession, starts SimpleLink with its SSID and password, and collects each reported device into
 * devices. A repeating timer asks RequestManager to verify every device not yet online; a success
 * marks the device online and reveals Complete. A one-shot timer shows a warning after 40 s if no
 * device has arrived. Callbacks reach views only through handler messages, and devices is locked
 * where it is added to and where it is polled. Complete saves the network when any device is
 * online, stops polling and finishes the activity.
 */
package com.quanorex.enwavesmart.Fragment.smartconfig;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.NetworkSetup;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.listener.RequestListener;
import com.dalsatia.manager.DeviceManger;
import com.dalsatia.manager.RequestManager;
import com.dalsatia.manager.SocketManager;
import com.dalsatia.util.DataUtil;
import com.dalsatia.util.WifiUtil;
import com.quanorex.enwavesmart.Basic.AppSession;
import com.quanorex.enwavesmart.Basic.BaseFragment;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.adapter.DeviceAdapter;
import com.quanorex.enwavesmart.util.AppUtils;
import com.quanorex.enwavesmart.util.context.ContextHolder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SCWait4Result extends BaseFragment {
    private final int timeoutMillis = 60000;
    /**
     * Message codes switched on in handleMessage.
     */
    private final int msgDeviceAdded = 2;
    private final int msgNameDuplicate = 3;
    private final int msgDeviceOnline = 4;
    private final int msgNoDevice = 5;

    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.rv_suc_device)
    RecyclerView rvSucDevice;
    Unbinder unbinder;

    //成功读取的设备
    ArrayList<EnwaveDevice> devices;
    private NetworkSetup networkSetup;
    /**
     * Created on the main thread in onActivityCreated, so handleMessage runs there and may touch
     * views.
     */
    Handler handler;
    private ContextHolder helper;

    DeviceAdapter deviceAdapter;

    /**
     * The polling timer and its task; both are cancelled and nulled together, and null means
     * polling has stopped.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ds_sc_last, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SocketManager.getInstance().releaseAll();

        WifiUtil wifiUtil = WifiUtil.getInstance(context);

        // Set by SCNetworkInfoFrag on Next; startSimpleLink below needs it non-null.
        networkSetup = AppSession.getInstance().networkSetup;
        devices = new ArrayList<EnwaveDevice>();
        helper = new ContextHolder(context);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages that arrive after the activity is gone or finishing are dropped instead
                // of touching dead views.
                if (getActivity() == null || getActivity().isFinishing()) return;
                switch (msg.what) {
                    case msgDeviceAdded://在devices列表里的
                        deviceAdapter.notifyDataSetChanged();
                        // The count is passed as a string, so three devices fill config_total with
                        // "3".
                        tvTotal.setText(String.format(getString(R.string.config_total), devices.size() + ""));
                        break;
                    case msgDeviceOnline:
                        deviceAdapter.notifyDataSetChanged();
                        btnComplete.setVisibility(View.VISIBLE);
                        break;
                    case msgNameDuplicate:
                        AppUtils.showToast(context, getString(R.string.name_is_duplicate));
                        break;
                    case msgNoDevice:
                        new MaterialDialog.Builder(context)
                                .title(R.string.warn_no_device_success)
                                .positiveText(context.getString(R.string.ok))
                                .show();
                        break;
                }
            }
        };
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Skips the tick until a first device arrives; this check runs before the lock is
                // taken.
                if (devices == null || devices.size() <= 0) return;
                //定时查询
                // The receiver thread adds to devices under the same lock.
                synchronized (devices) {
                    for (int i = 0; i < devices.size(); i++) {
                        final EnwaveDevice device = devices.get(i);
                        // Only devices not yet online are verified. Each tick repeats the request
                        // for any still offline, so several requests for one device can be in
                        // flight.
                        if (!device.getIsOnline()) {
                            RequestManager.getInstance().verifyDevice(device.getDeviceId(), ESmartApplication.USER_ID, new RequestListener() {
                                @Override
                                public void onSuccess(Object obj) {
                                    // Looks the device up again by id in the shared list rather
                                    // than using the captured element, then flags it online.
                                    int index = DataUtil.getOperateIndex(devices, device.getDeviceId());
                                    devices.get(index).setIsOnline(true);
                                    handler.sendEmptyMessage(msgDeviceOnline);
                                }

                                @Override
                                public void onFailed() {
                                }
                            });
                        }
                    }
                }

            }
        };
        timer = new Timer();
        // First poll after 3 s, then one every 5 s.
        timer.schedule(timerTask, 3000, 5000);

        Timer timerEnd = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs once at 40 s; a single device arriving before then stops the dialog from
                // showing.
                if (devices.size() == 0) {
                    handler.sendEmptyMessage(msgNoDevice);
                }
            }
        };
        timerEnd.schedule(task, 40000);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSucDevice.setLayoutManager(layoutManager);
        rvSucDevice.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds the same list, so notifyDataSetChanged shows the added devices and the
        // online flags.
        deviceAdapter = new DeviceAdapter(devices);
        rvSucDevice.setAdapter(deviceAdapter);

        // Each onSuccess casts obj to EnwaveDevice and appends it; onFailed does nothing.
        DeviceManger.getInstance().startSimpleLink(networkSetup.getSsid(), networkSetup.getPassword(), new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                EnwaveDevice device = (EnwaveDevice) obj;
                // Same lock as the poll loop, so the poll loop never sees the list change while it
                // iterates.
                synchronized (devices) {
                    devices.add(device);
                }
                // Asks the main thread to refresh the list and the total.
                handler.sendEmptyMessage(msgDeviceAdded);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        // The null check covers the case where onViewClicked already stopped and cleared the
        // timer.
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.btn_complete)
    public void onViewClicked() {
        // Complete only persists the network when at least one device was confirmed online.
        boolean isHasOnline = false;
        for (EnwaveDevice enwaveDevice : devices) {
            if (enwaveDevice.getIsOnline()) {
                isHasOnline = true;
                break;
            }
        }
        if (isHasOnline) {
            //保存数据到Network表
            NetworkSetup.isInDB(networkSetup.getSsid());
            networkSetup.save();
        }
        // Same shutdown as onDestroyView, so polling stops before the activity finishes.
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        if (getActivity() != null)
            getActivity().finish();
    }
}
