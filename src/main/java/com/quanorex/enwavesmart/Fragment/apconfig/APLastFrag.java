/*
 * Drives the last step of access-point setup. It sends the home network's SSID and password to the
 * server through DeviceManger, waits up to two minutes for the configured device, and then lets
 * the user rename it. Server callbacks, the socket-interruption listener and a Timer thread all
 * post message codes to messageHandler, which updates the views. The shared field step tells the
 * timeout task whether the server has already answered. The dialog and connection listener are
 * created in onActivityCreated, so startStep(3) relies on that method having run.
 */
package com.quanorex.enwavesmart.Fragment.apconfig;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.NetworkSetup;
import com.dalsatia.bean.busevent.WifiState;
import com.dalsatia.common.Constant;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.communication.TCPConnection;
import com.dalsatia.enums.LIGHT_TYPE;
import com.dalsatia.listener.ConnectionListener;
import com.dalsatia.listener.RequestListener;
import com.dalsatia.manager.DeviceManger;
import com.dalsatia.manager.RequestManager;
import com.dalsatia.manager.SocketManager;
import com.dalsatia.util.DataUtil;
import com.dalsatia.util.WifiUtil;
import com.google.gson.Gson;
import com.quanorex.enwavesmart.Basic.AppSession;
import com.quanorex.enwavesmart.Basic.BaseFragment;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class APLastFrag extends BaseFragment {

    /**
     * Message codes for messageHandler; every value differs from the others, so the switch can
     * tell them apart.
     */
    private final int MSG_CONFIGURE_SUCCESS = 0x001;
    private final int MSG_JOIN_NETWORK = 0x002;
    private final int MSG_SELECT_NETWORK = 0x003;
    private final int MSG_CONFIGURE_FAILED = 0x00b;
    private final int MSG_RETRY = 0x004;
    private final int MSG_CONNECTING = 0x005;
    private final int MSG_INTERRUPTED = 0x00e;
    private final int MSG_NAME_DUPLICATE = 0x010;
    private final int MSG_RENAME_SUCCESS = 0x011;
    private final int MSG_RENAME_FAILED = 0x012;

    /**
     * 120 * 1000 ms is two minutes, counted from the first startStep call.
     */
    private final long TIMEOUT_MS = 120 * 1000;

    @BindView(R.id.tv_hint1)
    TextView tvHint1;

    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.tv_failed)
    TextView tvFailed;

    @BindView(R.id.pb_wait)
    ProgressBar pbWait;

    @BindView(R.id.tv_reconnect)
    TextView tvReconnect;

    @BindView(R.id.btn_complete)
    Button btnComplete;

    @BindView(R.id.tv_hint2)
    TextView tvHint2;

    @BindView(R.id.edt_rename)
    EditText edtRename;

    private View renameLayout;

    private WifiUtil wifiUtil;

    private Unbinder unbinder;
    private NetworkSetup networkSetup;
    private String ssid;
    private String deviceSuffix;
    private MaterialDialog dialog;

    /**
     * Last step number passed to startStep, or 6 once the server has returned the device; the
     * timer thread reads it.
     */
    int step;

    private long startTime;
    Timer timeoutTimer;
    private TimerTask timeoutTask;

    private EnwaveDevice device;     // the device returned by the server after configuring
    private EnwaveDevice newDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ds_step5, container, false);
        renameLayout = view.findViewById(R.id.layout_rename);
        unbinder = ButterKnife.bind(this, view);
        // The matching unregister is in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        wifiUtil = WifiUtil.getInstance(context);

        AppSession.getInstance();
        // networkSetup is read from a static AppSession field and supplies the SSID and password
        // that are sent to the server and later joined.
        networkSetup = AppSession.networkSetup;
        ssid = wifiUtil.getSSID();
        // Needs an SSID of at least six characters; for example, "MyAP_ABC123" gives "ABC123".
        // This suffix becomes the new device's id and the key whose socket connection is removed
        // in onDestroy.
        deviceSuffix = ssid.substring(ssid.length() - 6, ssid.length());

        startStep(1);
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.connect_2_network)
                .positiveText(getString(R.string.ok))
                .build();

        // Only an interrupted connection reacts: it posts MSG_JOIN_NETWORK, and the handler then
        // runs step 3 to join the home network.
        SocketManager.getInstance().setConnectionListener(new ConnectionListener() {
            @Override
            public void onConnectSuccess(String ssid, TCPConnection tcpConnection) {

            }

            @Override
            public void onConnectFailed(String msg) {

            }

            @Override
            public void onConnectionInterrupt(String msg) {
                messageHandler.sendEmptyMessage(MSG_JOIN_NETWORK);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the join-network dialog so it does not stay on screen while the fragment is
        // stopped.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the socket connection keyed by the SSID suffix, then stops the timeout so its
        // task no longer posts once the fragment is gone.
        SocketManager.getInstance().removeConnection(deviceSuffix);
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTask.cancel();
            timeoutTimer = null;
            timeoutTask = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * All view updates go through here, whichever thread posted the message; nothing is done once
     * the activity is null or finishing.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (getActivity() == null || getActivity().isFinishing()) return;

            switch (msg.what) {
                // Reached from the server's reply, or from the timeout task when step is 6. It
                // swaps the progress views for the success text and rename box, then saves
                // networkSetup.
                case MSG_CONFIGURE_SUCCESS:
                    tvHint1.setText(getString(R.string.configure_success));

                    pbWait.setVisibility(View.GONE);
                    tvReconnect.setVisibility(View.GONE);
                    tvHint2.setVisibility(View.GONE);

                    tvSuccess.setText(String.format(getString(R.string.after_setup_success), ssid));
                    tvSuccess.setVisibility(View.VISIBLE);
                    renameLayout.setVisibility(View.VISIBLE);

                    tvFailed.setVisibility(View.GONE);
                    btnComplete.setVisibility(View.VISIBLE);

                    boolean inDB = NetworkSetup.isInDB(networkSetup.getSsid());
                    if (inDB) {
                        networkSetup.save();
                    } else {
                        networkSetup.save();
                    }
                    break;
                // Sent only by the timeout task when step is not 6. It shows the failure text,
                // hides the rename box and leaves btnComplete as the way out.
                case MSG_CONFIGURE_FAILED:
                    tvHint1.setText(getString(R.string.configure_failed));

                    pbWait.setVisibility(View.GONE);
                    tvReconnect.setVisibility(View.GONE);
                    tvHint2.setVisibility(View.GONE);

                    tvFailed.setVisibility(View.VISIBLE);

                    tvSuccess.setVisibility(View.GONE);
                    renameLayout.setVisibility(View.GONE);

                    btnComplete.setVisibility(View.VISIBLE);
                    break;
                case MSG_CONNECTING:
                    // Shows the home network's SSID from networkSetup, not the hotspot SSID held
                    // in ssid.
                    tvReconnect.setText("Device is now attempting to connect to " + networkSetup.getSsid());
                    break;
                case MSG_SELECT_NETWORK:
                    tvReconnect.setText("Please go to your Wi-Fi settings and select an AVAILABLE NETWORK ," +
                            "\n" +
                            "and back to this page.");
                    break;
                // Passing through the handler means the activity check above runs before step 3
                // joins the network and shows the dialog.
                case MSG_JOIN_NETWORK:
                    startStep(3);
                    break;
                case MSG_NAME_DUPLICATE:
                    AppUtils.dismissLoading();
                    AppUtils.showToast(context, getString(R.string.name_duplicated));
                    break;
                case MSG_RENAME_SUCCESS:
                    AppUtils.dismissLoading();
                    getActivity().finish();
                    break;
                case MSG_RENAME_FAILED:
                    AppUtils.dismissLoading();
                    // OK retries the rename with the same device object, which still carries the
                    // typed name; Cancel closes the activity.
                    new MaterialDialog.Builder(context)
                            .title(R.string.rename_fail)
                            .positiveText(getString(R.string.ok)).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            renameDevice(device);
                        }
                    }).negativeText(getString(R.string.cancel)).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            getActivity().finish();
                        }
                    }).show();
                    break;
            }
        }
    };

    // Runs a configuration step; the first call also arms the timeout timer
    private void startStep(int stepNum) {
        // Armed only once, even after it has fired or was cancelled; later steps reuse it.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            final Timer timer = timeoutTimer = new Timer();
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    // step 6 means the server already returned the configured device
                    if (step == 6) {
                        messageHandler.sendEmptyMessage(MSG_CONFIGURE_SUCCESS);
                    } else {
                        messageHandler.sendEmptyMessage(MSG_CONFIGURE_FAILED);
                    }
                    // The timer fires once; cancelling it ends its thread. The field may be
                    // cleared meanwhile by a success, so its own reference is used.
                    timer.cancel();
                }
            };
            // Scheduled once, TIMEOUT_MS after the first step: startStep(1) at t=0 makes the task
            // run at t=120 s unless it is cancelled first.
            timeoutTimer.schedule(timeoutTask, TIMEOUT_MS);
        }

        // Set before the switch, so a step that has no case, such as 4, still changes what the
        // timeout task reads.
        step = stepNum;
        switch (stepNum) {
            case 1:
                // newDevice only carries the SSID suffix as its id and is not sent with the
                // request below.
                newDevice = new EnwaveDevice();
                newDevice.setDeviceId(deviceSuffix);
                String type = null;
                // type stays null unless the manufacturer constant is "enwave"; in that case it is
                // derived from the type of AppSession.section.
                if (Constant.USER_S_MANUFACTURER.equals("enwave")) {
                    AppSession.getInstance();
                    type = LIGHT_TYPE.getType(AppSession.section.getType());
                }
                // Sends the home network's SSID and password together with the user id; the reply
                // body carries the configured device under the key "device".
                DeviceManger.getInstance().setNetwork4APdevice(type, ESmartApplication.USER_ID, networkSetup.getSsid(), networkSetup.getPassword(), new RequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        String body = (String) object;
                        JSONObject json = null;
                        try {
                            json = new JSONObject(body);
                            json = json.getJSONObject("device");
                            Gson gson = new Gson();
                            // device is the object that a later rename changes and sends back
                            // through updateDevice.
                            device = gson.fromJson(json.toString(), EnwaveDevice.class);
                            // Set before posting success, so a timer that fires before the cancel
                            // below still reports success and not failure.
                            step = 6;
                            messageHandler.sendEmptyMessage(MSG_CONFIGURE_SUCCESS);
                            if (timeoutTimer != null) {
                                timeoutTimer.cancel();
                                timeoutTask.cancel();
                                timeoutTimer = null;
                                timeoutTask = null;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
                break;
            case 3:
                // Joins the home network, then shows the dialog only if it is not already showing
                // and the activity is still alive.
                wifiUtil.joinNetwork(networkSetup.getSsid(), networkSetup.getPassword());
                if (!dialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_complete)
    public void onClick() {
        // A name that DataUtil.isStrValid rejects skips the rename and closes the activity;
        // otherwise the name is set on device and sent to the server.
        String deviceName = edtRename.getText().toString();
        if (DataUtil.isStrValid(deviceName)) {
            device.setName(deviceName);
            renameDevice(device);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Shows a loading indicator and sends the device. Each of the three outcomes is posted to
     * messageHandler, which dismisses the indicator and then finishes the activity, offers a
     * retry, or shows a duplicate-name toast.
     */
    private void renameDevice(final EnwaveDevice device) {
        AppUtils.showLoading(context);
        RequestManager.getInstance().updateDevice(device, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                messageHandler.sendEmptyMessage(MSG_RENAME_SUCCESS);
            }

            @Override
            public void onFailed() {
                messageHandler.sendEmptyMessage(MSG_RENAME_FAILED);
            }

            @Override
            public void onNameDuplicate() {
                super.onNameDuplicate();
                messageHandler.sendEmptyMessage(MSG_NAME_DUPLICATE);
            }
        });
    }

    /**
     * Runs on the main thread. Any Wi-Fi state change shows the connecting text and sets step to
     * 4, which has no action of its own in startStep.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(WifiState state) {
        messageHandler.sendEmptyMessage(MSG_CONNECTING);
        startStep(4);
    }

}
