/*
 * Shows controls for one lamp or group taken from the launching Intent. Four control fragments sit
 * stacked in one container, and a radio group hides the current one and shows the chosen one. A
 * device state listener stores each matching LampState and posts message 1 to stateHandler. On the
 * main thread, stateHandler then dismisses the loading indicator, updates the data binding and
 * passes the state to the visible fragment. A Timer asks the device for its state every 30 s and
 * shows an unreachable dialog when no reply arrived within 20 s of a request; onDestroy cancels
 * that timer.
 */
package com.quanorex.enwavesmart.Activity.LightControl;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.LampState;
import com.dalsatia.listener.DeviceStateListener;
import com.dalsatia.manager.DeviceManger;
import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.Basic.ColorLampFragment;
import com.quanorex.enwavesmart.Fragment.BrightControlFrag;
import com.quanorex.enwavesmart.Fragment.ColorControlFrag;
import com.quanorex.enwavesmart.Fragment.MoreControlFrag;
import com.quanorex.enwavesmart.Fragment.TemperControlFrag;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.util.AppUtils;
import com.quanorex.enwavesmart.databinding.LightControlBinding;

import java.util.Timer;
import java.util.TimerTask;

public class CommonControlActivity extends BaseActivity {
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.img_switch)
    ImageView imgSwitch;
    @BindView(R.id.rb_bright)
    RadioButton rbBright;
    @BindView(R.id.rb_color)
    RadioButton rbColor;
    @BindView(R.id.rb_temper)
    RadioButton rbTemper;
    @BindView(R.id.rb_more)
    RadioButton rbMore;
    @BindView(R.id.rg_operation)
    RadioGroup rgOperation;

    /**
     * Data binding for activity_light_control; it receives the device once in onCreate and each
     * new lamp state from stateHandler.
     */
    private LightControlBinding binding;

    // 初始化时从Intent中得到的要控制的设备
    protected EnwaveDevice device;

    /**
     * Last state reported for this device; null until the first matching reply, so every reader in
     * this class either checks for null or runs only after a reply stored it.
     */
    protected LampState lampState;

    protected FragmentManager fragmentManager;

    ColorLampFragment currentFragment;//当前显示的fragment
    ColorLampFragment brightFragment;//亮度fragment
    ColorLampFragment temperFragment;//色温fragment
    ColorLampFragment colorFragment;//彩光fragment
    ColorLampFragment moreFragment;//更多fragment

    /**
     * Built in the constructor with the no-argument Handler, so it is tied to the looper of the
     * thread creating the activity, the main thread; the state listener posts to it so view work
     * runs there.
     */
    Handler stateHandler;

    /**
     * The message.what value that means a new lamp state is stored in lampState.
     */
    private final int stateMessageId = 1;
    protected Timer stateTimer;

    protected Timer pollTimer;

    protected TimerTask pollTask;

    /**
     * Shown from the poll task through runOnUiThread when a poll gets no reply. It is built in
     * onCreate after the timer is scheduled, which is still before the task's first check, because
     * that check follows a 20 s sleep.
     */
    MaterialDialog unreachableDialog;

    protected TimerTask stateTask;
    /**
     * Cleared by the poll task before each request and set by the state listener; the task reads
     * it after its sleep to decide whether the device answered.
     */
    boolean stateReceived;
    public CommonControlActivity() {
        stateHandler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case stateMessageId:
                        AppUtils.dismissLoading();
                        binding.setLamp(lampState);
                        // Only the fragment visible now gets the state; the radio group listener
                        // passes the stored state to a fragment when it becomes visible.
                        currentFragment.applyLampState(lampState);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding and the view hierarchy come from one inflation; ButterKnife.bind then fills
        // the @BindView fields from that hierarchy, so it must run after this line.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_light_control);
        ButterKnife.bind(this);
        // The device must be non-null, since device.getTypeNum() further down is called without a
        // check.
        device = (EnwaveDevice) getIntent().getSerializableExtra(getString(R.string.chose_light));
        binding.setDevice(device);

        brightFragment = new BrightControlFrag();
        brightFragment.setDevice(device);
        temperFragment = new TemperControlFrag();
        temperFragment.setDevice(device);
        colorFragment = new ColorControlFrag();
        colorFragment.setDevice(device);
        moreFragment = new MoreControlFrag();
        moreFragment.setDevice(device);

        fragmentManager = getSupportFragmentManager();

        // Registers for state updates of this device, passing this activity along with the
        // listener.
        DeviceManger.getInstance().setDeviceStateListener(device, this, new DeviceStateListener() {
            @Override
            public void onStateChange(String deviceId, LampState lampState) {
                super.onStateChange(deviceId, lampState);
                new StringBuilder("onStateChange: --收到的状态-->").append(lampState.toString());
                // Set before the id check, so a reply for any id counts as an answer for the poll
                // task.
                CommonControlActivity.this.stateReceived = true;
                // A group is matched by its group id, a single lamp by its device id. On a match
                // the state is stored and the update is handed to stateHandler, so the view work
                // runs on the main thread whatever thread calls back.
                if (deviceId.equals(device.isGroup() ? device.getGroupId() : device.getDeviceId())) {
                    CommonControlActivity.this.lampState = lampState;
                    stateHandler.sendEmptyMessage(stateMessageId);
                }
            }

            @Override
            public void onSwitchChange(String deviceId, boolean switchOn) {
                super.onSwitchChange(deviceId, switchOn);
            }
        });
        // The loading indicator stays until the first matching state reaches stateHandler.
        AppUtils.showLoading(this);
        // Runs on the Timer thread. It clears the flag, sends a request, then blocks for 20 s and
        // checks whether a reply set the flag again. The 20 s wait fits inside the 30 s period.
        pollTask = new TimerTask() {
            @Override
            public void run() {
                stateReceived = false;
                DeviceManger.getInstance().getDeviceState(device);
                try {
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
        // A timer is created only when none exists; delay 0 sends the first request at once, then
        // one every 30000 ms.
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(pollTask, 0, 30000);
        }

        // Starts on the brightness tab, matching the one fragment the transaction below leaves
        // unhidden.
        currentFragment = brightFragment;
        currentFragment.setDevice(device);
        brightFragment.setDevice(device);
        unreachableDialog = new MaterialDialog.Builder(this)
                .title(R.string.device_unreachable)
                .positiveText(getString(R.string.ok))
                .build();
        // All four fragments go into the same container in one transaction and three are hidden,
        // so tab changes only hide and show, and each fragment keeps its views.
        fragmentManager.beginTransaction().add(R.id.fl_container, brightFragment).add(R.id.fl_container, colorFragment).add(R.id
                .fl_container, temperFragment).add(R.id.fl_container, moreFragment).hide(colorFragment).hide(temperFragment).hide
                (moreFragment).commit();

        //根据设备的类型来显示RadioButton
        switch (device.getTypeNum()) {
            case 0:
                rbColor.setVisibility(View.GONE);
                rbTemper.setVisibility(View.GONE);
                rbMore.setVisibility(View.GONE);
                break;
            case 1:
                rbColor.setVisibility(View.GONE);
                if (getResources().getIntArray(R.array.more_operation_1).length > 0) {
                    rbMore.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                rbTemper.setVisibility(View.GONE);
                if (getResources().getIntArray(R.array.more_operation_2).length > 0) {
                    rbMore.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (getResources().getIntArray(R.array.more_operation_3).length > 0) {
                    rbMore.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (getResources().getIntArray(R.array.more_operation_4).length > 0) {
                    rbMore.setVisibility(View.VISIBLE);
                }
                rbTemper.setVisibility(View.GONE);
                break;
        }

        rgOperation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The old fragment is kept so it can be hidden after currentFragment moves. An id
                // not listed leaves currentFragment as it is, and the transaction then hides and
                // shows the same fragment.
                ColorLampFragment previousFragment = currentFragment;
                switch (checkedId) {
                    case R.id.rb_bright:
                        imgSwitch.setVisibility(View.VISIBLE);
                        currentFragment = brightFragment;
                        break;
                    case R.id.rb_color:
                        imgSwitch.setVisibility(View.VISIBLE);
                        currentFragment = colorFragment;
                        break;
                    case R.id.rb_temper:
                        imgSwitch.setVisibility(View.VISIBLE);
                        currentFragment = temperFragment;
                        break;
                    case R.id.rb_more:
                        // The more tab hides the power icon; the other three tabs show it.
                        imgSwitch.setVisibility(View.GONE);
                        currentFragment = moreFragment;
                        break;
                }
                currentFragment.setDevice(device);
                fragmentManager.beginTransaction().disallowAddToBackStack().hide(previousFragment).show(currentFragment).commit();
                // Gives the newly shown fragment the last known state, since stateHandler only
                // updates the fragment that was visible at the time.
                if (CommonControlActivity.this.lampState != null) {
                    currentFragment.applyLampState(CommonControlActivity.this.lampState);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (stateTimer != null) {
            stateTask.cancel();
            stateTimer.cancel();
            stateTimer = null;
        }

        // Cancelling stops future polls but not a run already in its sleep; the isFinishing()
        // check in the poll task keeps such a run from showing the dialog on a closing activity.
        if (pollTimer != null) {
            pollTask.cancel();
            pollTimer.cancel();
            pollTimer = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_back, R.id.img_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_switch:
                // Updates the local device, lampState and icon right away, without waiting for the
                // lamp's reply. In this code state1 is 1 for on and 0 for off. Before the first reply
                // lampState is null, and only the device and icon change.
                if (device.isOn()) {
                    DeviceManger.getInstance().switchOff(device);
                    device.setOn(false);
                    if (lampState != null) lampState.setState1(0);
                    imgSwitch.setImageResource(R.drawable.ic_switch_n);
                } else {
                    DeviceManger.getInstance().switchOn(device);
                    device.setOn(true);
                    if (lampState != null) lampState.setState1(1);
                    imgSwitch.setImageResource(R.drawable.ic_switch_p);
                }
                if (lampState != null) currentFragment.applyLampState(lampState);
                break;
        }
    }
}
