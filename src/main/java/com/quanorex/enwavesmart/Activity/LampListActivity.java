/*
 * Shows the signed-in user's lamps in a pull-to-refresh list and lets the user rename, delete or
 * query the firmware of each one. loadDevices asks RequestManager for the list and then registers
 * a DeviceStateListener for those devices with DeviceManger. Replies from both arrive off the
 * screen's own flow and reach deviceList through uiHandler messages or runOnUiThread blocks, and
 * each change is followed by notifyDataSetChanged. Tapping a row's more button stores
 * selectedDevice and selectedIndex and opens DeviceOperatePop; its callbacks act on that selection
 * until onDismiss clears it.
 */
package com.quanorex.enwavesmart.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.amazon.identity.auth.device.shared.APIListener;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.LampState;
import com.dalsatia.common.Constant;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.listener.DeviceStateListener;
import com.dalsatia.listener.RequestListListener;
import com.dalsatia.listener.RequestListener;
import com.dalsatia.manager.DeviceManger;
import com.dalsatia.manager.RequestManager;
import com.dalsatia.manager.SocketManager;
import com.dalsatia.util.DataUtil;
import com.quanorex.enwavesmart.Basic.BaseListActivity;
import com.quanorex.enwavesmart.PopupWindow.AccountPop;
import com.quanorex.enwavesmart.PopupWindow.DeviceAddPop;
import com.quanorex.enwavesmart.PopupWindow.DeviceOperatePop;
import com.quanorex.enwavesmart.PopupWindow.RenamePop;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.adapter.DeviceListAdapter;
import com.quanorex.enwavesmart.util.AppUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

/**
 * Acts as listener for the popup dismissal, the add and operate popups and the adapter's more
 * button, so all of these call back into this one instance.
 */
public class LampListActivity extends BaseListActivity implements
        PopupWindow.OnDismissListener,
        DeviceAddPop.DeviceAddListener, DeviceOperatePop.DeviceOperateListener,
        DeviceListAdapter.OnMoreClickListener {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_log_out)
    ImageButton ibLogOut;
    @BindView(R.id.ib_user)
    ImageButton ibUser;
    @BindView(R.id.btn_help)
    ImageButton btnHelp;

    @BindView(R.id.tr_refreshLayout)
    TwinklingRefreshLayout trRefreshLayout;
    @BindView(R.id.pRecycle_list)
    RecyclerView pRecycleList;

    /**
     * Changed only on the main thread, in onCreate, uiHandler and runOnUiThread blocks, and each
     * change is followed by notifyDataSetChanged.
     */
    DeviceListAdapter deviceAdapter;
    ArrayList<EnwaveDevice> deviceList;

    /**
     * Message codes for uiHandler; each background callback turns its result into one of these so
     * the list is only touched on the main thread.
     */
    private final int MSG_DEVICE_DELETED = 2;
    private final int MSG_DEVICE_RENAMED = 3;
    private final int MSG_LIST_LOADED = 4;
    private final int MSG_NAME_DUPLICATE = 6;
    private final int MSG_REQUEST_FAILED = 7;

    /**
     * One field shared by every rename: written just before the request and read back by onFailed
     * and onNameDuplicate to restore the name.
     */
    String oldDeviceName;
    /**
     * Set by onMoreClicked and cleared by onDismiss; -1 and null mean no row is selected, which is
     * why the popup actions check for null first.
     */
    EnwaveDevice selectedDevice;
    private int selectedIndex = -1;
    /**
     * Built in onCreate, started on every onResume and stopped only in onDestroy.
     */
    private Intent serviceIntent;
    /**
     * Mirrors the adapter switch: when true, onSwitchChange still marks a lamp operable but leaves
     * its on/off state alone.
     */
    boolean refreshDisabled;
    /**
     * Set only by onGetVersion, so that version replies nobody asked for show no dialog. The
     * first version reply clears it.
     */
    boolean firmwareRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        ButterKnife.bind(this);

        // The list always ends with one entry flagged as last; MSG_LIST_LOADED rebuilds the same
        // marker and puts loaded devices before it.
        deviceList = new ArrayList<>();
        // Trailing entry flagged as the last item of the list
        EnwaveDevice lastDevice = new EnwaveDevice();
        lastDevice.setLast(true);
        deviceList.add(lastDevice);

        deviceAdapter = new DeviceListAdapter(deviceList, this);
        // Turning the switch off disables the adapter and pull-to-refresh together and sets
        // refreshDisabled; turning it on undoes all three.
        deviceAdapter.switchListener = new DeviceListAdapter.OnSwitchToggleListener() {
            @Override
            public void onSwitchToggled(boolean active) {
                if (active) {
                    deviceAdapter.enabled = true;
                    trRefreshLayout.setEnableRefresh(true);
                    refreshDisabled = false;
                } else {
                    deviceAdapter.enabled = false;
                    trRefreshLayout.setEnableRefresh(false);
                    refreshDisabled = true;
                }
            }
        };

        // Without a user id the stored user is cleared and a dialog sends the user to
        // LoginActivity, but the rest of onCreate still runs so the views are set up behind the
        // dialog.
        if (ESmartApplication.USER_ID == null) {
            DataUtil.getInstance().clearUserInShared(this);
            new MaterialDialog.Builder(this)
                    .title(R.string.user_not_login)
                    .positiveText(getString(R.string.ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startActivity(new Intent(LampListActivity.this,
                                    LoginActivity.class));
                            finish();
                        }
                    })
                    .show();
        }

        serviceIntent = new Intent();
        // Setting both the action and this app's package makes the intent explicit, which the
        // platform requires for starting a service.
        serviceIntent.setAction("com.quanorex.enwavesmart.Service.SearchLocalService");
        serviceIntent.setPackage(this.getPackageName());

        ibUser.setVisibility(View.VISIBLE);
        // The help button appears only when the packageFor and pkg_lac string resources hold the
        // same value.
        if (getString(R.string.packageFor).equals(getString(R.string.pkg_lac))) {
            btnHelp.setVisibility(View.VISIBLE);
        }

        // Hands the bound views to the fields the base list activity works with.
        recyclerView = pRecycleList;
        refreshLayout = trRefreshLayout;

        // A stored user with a valid name gives a title such as "Home's Devices" for the name
        // "Home"; a missing user or invalid name gives "Your Devices".
        if(DataUtil.getInstance().getUserFromShared(this)!=null){
            String name = DataUtil.getInstance().getUserFromShared(this).getName();
            String title = DataUtil.isStrValid(name)?(name+"'s Devices"):"Your Devices";
            tvTitle.setText(title);
        }else {
            tvTitle.setText("Your Devices");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The adapter is attached again on each start, and a refresh is started so the list is
        // reloaded whenever the screen comes back.
        recyclerView.setAdapter(deviceAdapter);
        // Start the initial refresh of the list
        refreshLayout.startRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Started on each resume but not stopped in onPause, so the service keeps running while
        // the screen is in the background.
        startService(serviceIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends any refresh still running so the indicator does not stay on when the screen is
        // paused.
        refreshLayout.finishRefreshing();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the search service and releases every socket before the activity is torn down.
        stopService(serviceIntent);
        SocketManager.getInstance().releaseAll();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful RenamePop result for RN_NAME with a row still selected starts a rename
        // request.
        if (resultCode == RESULT_OK) {
            // A selection cleared before the result arrives leaves no device to rename.
            if (requestCode == Constant.RN_NAME && selectedDevice != null) {
                AppUtils.showLoading(this);

                // Hold the row in final locals, because the selection is cleared when the menu
                // closes while the request is still pending.
                final EnwaveDevice renamedDevice = selectedDevice;
                final int renamedIndex = selectedIndex;
                // Keep the current name so onFailed and onNameDuplicate can restore it.
                oldDeviceName = renamedDevice.getName();
                String newName = data.getStringExtra(Constant.RN_NEW_NAME);
                RequestManager.getInstance().renameDevice(renamedDevice, newName, new RequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        // arg1 carries the row index so the handler can put the device back at the
                        // same position.
                        uiHandler.obtainMessage(MSG_DEVICE_RENAMED, renamedIndex, 0, renamedDevice).sendToTarget();
                    }

                    @Override
                    public void onFailed() {
                        // The rename did not reach the server, so the device keeps its old name.
                        renamedDevice.setName(oldDeviceName);
                        AppUtils.showToast(LampListActivity.this, getString(R.string.time_out));
                        // MSG_REQUEST_FAILED finishes the refresh and dismisses the loading
                        // indicator shown before the request.
                        uiHandler.sendEmptyMessage(MSG_REQUEST_FAILED);
                    }

                    @Override
                    public void onNameDuplicate() {
                        // Runs the listener's default handling first, then restores the old name
                        // and lets the handler redraw the row and show the duplicate-name toast.
                        super.onNameDuplicate();

                        renamedDevice.setName(oldDeviceName);
                        uiHandler.obtainMessage(MSG_NAME_DUPLICATE, renamedIndex, 0, renamedDevice).sendToTarget();
                    }
                });
            }
        }
    }

    @Override
    public void onSetNew() {
        startActivity(new Intent(this, LampSetupActivity.class));
    }

    /**
     * Back closes the screen, help and account open their own screens, and log out asks for
     * confirmation first.
     */
    @OnClick({R.id.btn_back, R.id.ib_log_out, R.id.ib_user, R.id.btn_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.ib_log_out:
                new MaterialDialog.Builder(this)
                        .title(R.string.question_for_logout)
                        .positiveText(getString(R.string.yes))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Logging out clears the Amazon authorization state first; only on
                                // success are the stored user cleared and SplashActivity opened,
                                // and on error nothing happens and the user stays signed in.
                                AmazonAuthorizationManager mAuthManager =
                                        new AmazonAuthorizationManager(LampListActivity.this, Bundle.EMPTY);
                                mAuthManager.clearAuthorizationState(new APIListener() {
                                    @Override
                                    public void onSuccess(Bundle bundle) {
                                        DataUtil.getInstance().clearUserInShared(LampListActivity.this);
                                        Intent intent = new Intent(LampListActivity.this,
                                                SplashActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void onError(AuthError authError) {
                                    }
                                });
                            }

                        })
                        .negativeText(getString(R.string.no))
                        .show();
                break;
            case R.id.ib_user:
                // AccountPop is started as an activity, not shown as a popup window.
                startActivity(new Intent(this, AccountPop.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadDevices() {
        RequestManager.getInstance().requestDeviceList(ESmartApplication.USER_ID, this,
                new RequestListListener<EnwaveDevice>() {
                    @Override
                    public void onSuccess(ArrayList<EnwaveDevice> list) {
                        // The list is handed to the handler before the listener is registered; a
                        // null or empty list registers no listener.
                        Message msg = new Message();
                        msg.what = MSG_LIST_LOADED;
                        msg.obj = list;
                        uiHandler.sendMessage(msg);
                        if (list != null && list.size() > 0) {
                            DeviceManger.getInstance().setDeviceStateListener(list, LampListActivity.this, new DeviceStateListener() {
                                @Override
                                public void onStateChange(final String deviceId, final LampState state) {
                                    super.onStateChange(deviceId, state);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // State updates are applied only while this activity
                                            // is at the top of its task, and a null state is
                                            // ignored.
                                            if (AppUtils.isTaskOnTop(getApplicationContext(),
                                                    getPackageName(), getClass().getName())) {
                                                if (state == null) return;
                                                // Any state reply dismisses the loading indicator,
                                                // including one from a get-version request.
                                                AppUtils.dismissLoading();
                                                int index = DataUtil.getOperateIndexLamp(deviceList, deviceId);
                                                if (index != -1) {
                                                    deviceList.get(index).setOperable(true);
                                                    deviceList.get(index).resetVainCount();
                                                    // state1 of 0 means off and any other value means
                                                    // on, so 1 turns the lamp on; a state8 of 0 keeps
                                                    // the previous mesh number.
                                                    if (state.getState1() == 0) {
                                                        deviceList.get(index).setOn(false);
                                                    } else {
                                                        deviceList.get(index).setOn(true);
                                                    }
                                                    if (state.getState8() != 0) {
                                                        deviceList.get(index).setMeshNum(state.getState8());
                                                    }
                                                    deviceAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onVersionGet(final String deviceId, final String version) {
                                    super.onVersionGet(deviceId, version);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the first version reply after onGetVersion
                                            // shows a dialog; the flag is cleared at once so later
                                            // replies are ignored.
                                            if (firmwareRequested) {
                                                AppUtils.dismissLoading();
                                                firmwareRequested = false;
                                                // If the menu was dismissed before the reply, no
                                                // dialog is shown.
                                                if (selectedDevice == null) return;
                                                new MaterialDialog.Builder(LampListActivity.this)
                                                        .title(selectedDevice.getName() + "'s version")
                                                        .content(version)
                                                        .positiveText(getString(R.string.ok))
                                                        .show();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onOnlineStateChange(String deviceId, final int status) {
                                    super.onOnlineStateChange(deviceId, status);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int index = DataUtil.getOperateIndexLamp(deviceList, deviceId);
                                            if (index != -1) {
                                                // Status 1 marks the lamp online and 2 leaves it
                                                // unchanged; any other value, such as 0, marks it
                                                // offline.
                                                if (status == 2) return;
                                                deviceList.get(index).setIsOnline(status == 1);
                                                deviceAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onTimerChange(String deviceId, long timer) {
                                    super.onTimerChange(deviceId, timer);
                                    // Only a timer that reaches 0 changes the list: it clears the
                                    // row's timer and makes the lamp operable again, while other
                                    // values are ignored.
                                    if (timer == 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                int index = DataUtil.getOperateIndexLamp(deviceList, deviceId);
                                                if (index != -1) {
                                                    deviceList.get(index).setOperable(true);
                                                    deviceList.get(index).resetVainCount();
                                                    deviceList.get(index).setTimer(0);
                                                    deviceAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onSwitchChange(final String deviceId, final boolean on) {
                                    super.onSwitchChange(deviceId, on);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int index = DataUtil.getOperateIndexLamp(deviceList, deviceId);
                                            if (index != -1) {
                                                deviceList.get(index).setOperable(true);
                                                deviceList.get(index).resetVainCount();
                                                // The lamp is made operable even when
                                                // refreshDisabled is set, but its on/off state
                                                // changes only while the switch is on.
                                                if (!refreshDisabled) {
                                                    deviceList.get(index).setOn(on);
                                                    deviceAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed() {
                        AppUtils.showToast(LampListActivity.this, getString(R.string.time_out));
                        uiHandler.sendEmptyMessage(MSG_REQUEST_FAILED);
                    }
                });

        // The adapter is disabled as soon as the request is sent; onLoadFinished turns it back on.
        deviceAdapter.enabled = false;
    }

    @Override
    protected void onLoadFinished() {
        deviceAdapter.enabled = true;
    }

    @Override
    public void onMoreClicked(EnwaveDevice lamp, int position) {
        // The selection is stored before the popup opens, so its rename, delete and version
        // callbacks can read it. The popup is anchored to the refresh layout and not kept in a
        // field.
        selectedDevice = lamp;
        selectedIndex = position;

        new DeviceOperatePop(this, trRefreshLayout);
    }

    @Override
    public void onDismiss() {
        // Clearing here is why requests that outlive the menu copy the selection into final locals
        // first.
        selectedDevice = null;
        selectedIndex = -1;
    }

    @Override
    public void onRename() {
        if (selectedDevice != null) {
            Intent intent = new Intent(this, RenamePop.class);
            intent.putExtra(Constant.RN_OLD_NAME, selectedDevice.getName());
            startActivityForResult(intent, Constant.RN_NAME);
        }
    }

    @Override
    public void onDelete() {
        if (selectedDevice != null) {
            new MaterialDialog.Builder(this)
                    .content("Are you sure you want to delete "
                            + selectedDevice.getName() + "?")
                    .positiveText(getString(R.string.yes))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The device is copied when the user confirms, so the request
                            // callbacks still have it if the selection is cleared first.
                            final EnwaveDevice deviceToDelete = selectedDevice;
                            RequestManager.getInstance().deleteDevice(deviceToDelete, new RequestListener() {
                                        @Override
                                        public void onSuccess(Object res) {
                                            // The device's state listener is cancelled before its
                                            // row is removed, so later updates for it find no row.
                                            DeviceManger.getInstance().cancelListener(deviceToDelete, LampListActivity.this);
                                            uiHandler.obtainMessage(MSG_DEVICE_DELETED, deviceToDelete).sendToTarget();
                                        }

                                        @Override
                                        public void onFailed() {
                                            AppUtils.showToast(LampListActivity.this, getString(R.string.time_out));
                                            uiHandler.sendEmptyMessage(MSG_REQUEST_FAILED);
                                        }
                                    }
                            );
                        }
                    })
                    .negativeText(getString(R.string.no))
                    .show();
        }
    }

    @Override
    public void onGetVersion() {
        // An offline lamp gets a warning dialog; an online one shows loading, sends the request
        // and sets firmwareRequested for onVersionGet.
        if (selectedDevice != null) {
            if (selectedDevice.getIsOnline()) {
                AppUtils.showLoading(this);
                DeviceManger.getInstance().getFirmwareVersion(selectedDevice);
                firmwareRequested = true;
            } else {
                new MaterialDialog.Builder(this)
                        .title(R.string.warn_device_offline)
                        .positiveText(getString(R.string.ok))
                        .show();
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity, which is where deviceList is changed.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DEVICE_DELETED:
                    // Removes the row by object equality, using the device instance captured in
                    // onDelete.
                    deviceList.remove(msg.obj);
                    deviceAdapter.notifyDataSetChanged();

                    AppUtils.dismissLoading();
                    break;
                case MSG_DEVICE_RENAMED:
                    AppUtils.dismissLoading();
                    // Puts the device back at the index stored when the menu was opened and shows
                    // the research_device dialog after the rename.
                    deviceList.set(msg.arg1, (EnwaveDevice) msg.obj);
                    deviceAdapter.notifyDataSetChanged();

                    new MaterialDialog.Builder(LampListActivity.this)
                            .title(R.string.research_device)
                            .positiveText(getString(R.string.ok))
                            .show();
                    break;
                case MSG_LIST_LOADED:
                    // Rebuilds the list from scratch: three loaded devices give four entries, with
                    // the last-item marker at index 3.
                    refreshLayout.finishRefreshing();
                    deviceList.clear();
                    EnwaveDevice lastDevice = new EnwaveDevice();
                    lastDevice.setLast(true);
                    deviceList.add(lastDevice);
                    ArrayList<EnwaveDevice> list = (ArrayList<EnwaveDevice>) msg.obj;
                    deviceList.addAll(0, list);
                    deviceAdapter.notifyDataSetChanged();
                    break;
                case MSG_NAME_DUPLICATE:
                    AppUtils.dismissLoading();
                    // The device already holds its old name from onNameDuplicate, so this only
                    // redraws it before the toast.
                    deviceList.set(msg.arg1, (EnwaveDevice) msg.obj);
                    deviceAdapter.notifyDataSetChanged();

                    AppUtils.showToast(LampListActivity.this, getString(R.string.name_duplicated));
                    break;
                case MSG_REQUEST_FAILED:
                    // One shared failure path for list, rename and delete requests: it stops the
                    // refresh and dismisses any loading indicator.
                    refreshLayout.finishRefreshing();
                    AppUtils.dismissLoading();
                    break;
                default:
                    break;
            }
        }
    };
}
