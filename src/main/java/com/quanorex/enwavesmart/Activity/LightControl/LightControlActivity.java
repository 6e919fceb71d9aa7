/*
 * Shared base for screens that control one lamp: it reads the device from the launching intent,
 * listens for its state reports and polls it every 30 seconds. Reports come in through a
 * DeviceStateListener callback and are passed to messageHandler, which runs on the main thread and
 * hands the latest LampState to updateLampState. The timer task and the callbacks share
 * stateReceived to decide whether the device answered in time. onDestroy stops the polling and
 * unregisters from EventBus.
 */
package com.quanorex.enwavesmart.Activity.LightControl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.LampState;
import com.dalsatia.listener.DeviceStateListener;
import com.dalsatia.manager.DeviceManger;
import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.util.AppUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LightControlActivity extends BaseActivity{
    protected EnwaveDevice device;
    protected MaterialDialog unreachableDialog;
    protected TimerTask timerTask;
    protected Timer timer;
    protected LampState lampState;
    /**
     * These values are the what codes that messageHandler switches on.
     */
    protected final int stateMessage = 1;
    protected final int switchMessage = 2;
    /**
     * Set to false at the start of each poll and set to true by either callback for this device.
     * The timer thread reads it after its wait.
     */
    protected boolean stateReceived;
    /**
     * A Handler made with no arguments uses the looper of the thread that creates it. Activities
     * are built on the main thread, so UI updates made here are safe.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case stateMessage:
                    AppUtils.dismissLoading();
                    // Reads the field instead of the message, so if several reports are queued,
                    // each message shows the newest state.
                    updateLampState(lampState);
                    break;
                case switchMessage:
                    boolean switchOn = (Boolean) msg.obj;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // The device is passed under the key held in the chose_light string resource.
        device = (EnwaveDevice) getIntent().getSerializableExtra(getString(R.string.chose_light));
        DeviceManger.getInstance().setDeviceStateListener(device, this, new DeviceStateListener() {
            @Override
            public void onStateChange(String deviceId, LampState state) {
                super.onStateChange(deviceId, state);

                // A report counts only when its id matches this screen's device.
                if (deviceId.equals(device.getDeviceId())) {
                    stateReceived = true;
                    lampState = state;
                    messageHandler.sendEmptyMessage(stateMessage);
                }
            }

            @Override
            public void onSwitchChange(String deviceId, boolean on) {
                super.onSwitchChange(deviceId, on);

                if (deviceId.equals(device.getDeviceId())) {
                    stateReceived = true;
                    Message msg = new Message();
                    msg.what = switchMessage;
                    msg.obj = on;
                    messageHandler.sendMessage(msg);
                }
            }
        });

        // Stays visible until the first stateMessage is handled.
        AppUtils.showLoading(this);
        // Polls the device state; shows the dialog if no answer came within 20 seconds
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Cleared before the request, so only a reply to this poll can count as an answer.
                stateReceived = false;

                DeviceManger.getInstance().getDeviceState(device);
                try {
                    // The sleep blocks the Timer thread, so each 30 s run spends 20 s waiting.
                    // unreachableDialog must be non-null by the check.
                    Thread.sleep(20000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!stateReceived && !unreachableDialog.isShowing() && !isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            unreachableDialog.show();
                        }
                    });
                }
            }
        };
        // With a delay of 0, the first poll runs at once and later polls run every 30000 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 0, 30000);
        }
    }

    @Subscribe
    public void onManuSwitch(HashMap<String, LampState> states) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Hook for subclasses. It is called on the main thread with the last reported state.
     */
    protected void updateLampState(LampState state){

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Cancelling stops future runs, but a run that is already sleeping still finishes. Its
            // isFinishing check keeps it from showing the dialog.
            timer.cancel();
            timerTask.cancel();

            timer = null;
            timerTask = null;
        }

        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }
}
