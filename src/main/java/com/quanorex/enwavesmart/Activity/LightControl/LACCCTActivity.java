/*
 * Remote-style control screen for a lamp, built on LightControlActivity, which supplies the
 * device, lampState, stateReceived and dialog fields. Buttons send single commands: on and off,
 * one step through fixed brightness and colour-temperature tables, a three-value temperature
 * cycle, a red-green-blue cycle, two scenes and a timer. A long press on a step button starts a
 * Timer that repeats the step every 380 ms through ValueStepTask. Lifting the finger, seen in
 * onTouch, cancels it and copies the reached index back. updateLampState moves the table indices
 * to match a reported state, so the next step starts from the lamp's reported level.
 */
package com.quanorex.enwavesmart.Activity.LightControl;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsatia.bean.Command;
import com.dalsatia.bean.LampState;
import com.dalsatia.generator.CommandGen;
import com.dalsatia.manager.DeviceManger;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.databinding.LacControlCctBinding;

import java.util.Timer;
import java.util.TimerTask;

public class LACCCTActivity extends LightControlActivity implements View.OnTouchListener {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.img_sync)
    ImageView imgSync;
    @BindView(R.id.img_9_light)
    ImageView img9Light;
    @BindView(R.id.img_timer)
    ImageView imgTimer;
    @BindView(R.id.img_off)
    ImageView imgOff;
    @BindView(R.id.img_rgb_r)
    ImageView imgRgbR;
    @BindView(R.id.img_rgb_ll)
    ImageView imgRgbLl;
    @BindView(R.id.img_on)
    ImageView imgOn;
    @BindView(R.id.img_light_up)
    ImageView imgLightUp;
    @BindView(R.id.img_light_down)
    ImageView imgLightDown;
    @BindView(R.id.img_warm_switch)
    ImageView imgWarmSwitch;
    @BindView(R.id.img_warm_up)
    ImageView imgWarmUp;
    @BindView(R.id.img_warm_down)
    ImageView imgWarmDown;

    private LacControlCctBinding binding;
    /**
     * Ordered from 7000 down to 2200, so a rising warmIndex sends lower values: moving from index
     * 0 to 1 sends 5500.
     */
    private int[] temperValues = new int[]{7000, 5500, 5000, 4000, 3500, 2700, 2200};
    /**
     * Seven ascending brightness levels from 10 to 255; index 6 is the top.
     */
    private int[] brightValues = new int[]{10, 50, 90, 130, 170, 210, 255};

    /**
     * Positions in the two tables. Both start at 0 and are moved by single clicks, by
     * updateLampState and by the end of a long press.
     */
    private int brightIndex;
    private int warmIndex;

    private Timer repeatTimer;
    private TimerTask repeatTask;
    /**
     * The step fields are filled by onViewLongClick on the main thread and read and advanced by
     * ValueStepTask on the timer thread; stepIndex is copied back on ACTION_UP.
     */
    private int[] stepValues;
    private int stepDirection;
    private int stepControlId;
    private int stepIndex;

    /**
     * Cycles 0, 1, 2 on warm switch presses, independent of warmIndex.
     */
    private int warmSwitchIndex;

    /**
     * Cycles 0, 1, 2 for red, green and blue.
     */
    private int rgbIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_laccontrol_cct);
        ButterKnife.bind(this);
        // activity_laccontrol_cct binds to LacControlCctBinding, which takes the device as variable 8.
        binding.setVariable(8, device);
        // Touch listeners watch for the finger lifting to end a long-press repeat; onTouch returns
        // false, so click and long-click handling still run.
        imgLightUp.setOnTouchListener(this);
        imgLightDown.setOnTouchListener(this);
        imgWarmDown.setOnTouchListener(this);
        imgWarmUp.setOnTouchListener(this);

        // Assigns the inherited dialog field with this activity as its context.
        unreachableDialog = new MaterialDialog.Builder(this).title(R.string.device_unreachable).positiveText(getString
                (R.string.ok)).build();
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
        super.onDestroy();
        // Stops a repeat still running when the screen closes.
        if (repeatTimer != null) {
            repeatTimer.cancel();
            repeatTask.cancel();
            repeatTimer = null;
        }
    }

    @OnClick({R.id.btn_back, R.id.img_sync, R.id.img_on, R.id.img_off, R.id.img_light_down, R.id.img_light_up, R.id
            .img_warm_switch, R.id.img_rgb_r, R.id.img_rgb_ll, R.id.img_9_light, R.id.img_timer, R.id.img_warm_down,
            R.id.img_warm_up})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_sync:
                break;
            case R.id.img_on:
                DeviceManger.getInstance().switchOn(device);
                // lampState stays null until the lamp's first reply.
                if (lampState != null) lampState.setState10(1);
                break;
            case R.id.img_off:
                DeviceManger.getInstance().rgbSwitchOff(device);
                if (lampState != null) lampState.setState11(0);
                break;
            case R.id.img_light_up:
                // Clamped at the ends: at index 6 (255) a press up sends nothing, and at index 0 a
                // press down sends nothing.
                if (brightIndex < brightValues.length - 1) {
                    brightIndex++;
                    DeviceManger.getInstance().changeBright(device, brightValues[brightIndex]);
                }
                break;
            case R.id.img_light_down:
                if (brightIndex > 0) {
                    brightIndex--;
                    DeviceManger.getInstance().changeBright(device, brightValues[brightIndex]);
                }
                break;
            case R.id.img_warm_switch:
                // Cycle example: the first press sends 2200, then 4000, then 7000, then 2200
                // again. warmIndex does not change, so a later warm up or down steps from the old
                // index.
                int tmpTemper = 0;
                switch (warmSwitchIndex) {
                    case 0:
                        tmpTemper = 2200;
                        warmSwitchIndex++;
                        break;
                    case 1:
                        tmpTemper = 4000;
                        warmSwitchIndex++;
                        break;
                    case 2:
                        tmpTemper = 7000;
                        warmSwitchIndex = 0;
                        break;
                }
                DeviceManger.getInstance().changeTemper(device, tmpTemper);
                break;
            case R.id.img_rgb_r:
                int red = 0;
                int green = 0;
                int blue = 0;
                // Each press sends one pure channel at 255 with the other two at 0, rotating red,
                // green, blue.
                switch (rgbIndex) {
                    case 0:
                        red = 255;
                        rgbIndex = 1;
                        break;
                    case 1:
                        green = 255;
                        rgbIndex = 2;
                        break;
                    case 2:
                        blue = 255;
                        rgbIndex = 0;
                        break;
                }
                DeviceManger.getInstance().changeColor(device, red, green, blue);
                break;
            case R.id.img_rgb_ll:
                DeviceManger.getInstance().setScene(device, CommandGen.CMD_SCENE_SMOOTH);
                break;
            case R.id.img_9_light:
                DeviceManger.getInstance().setScene(device, CommandGen.CMD_SCENE_NIGHT_LIGHT);
                break;
            case R.id.img_timer:
                DeviceManger.getInstance().setTimer(device, 30);
                break;
            case R.id.img_warm_up:
                // Same clamping as brightness, on the temperature table.
                if (warmIndex < temperValues.length - 1) {
                    warmIndex++;
                    DeviceManger.getInstance().changeTemper(device, temperValues[warmIndex]);
                }
                break;
            case R.id.img_warm_down:
                if (warmIndex > 0) {
                    warmIndex--;
                    DeviceManger.getInstance().changeTemper(device, temperValues[warmIndex]);
                }
                break;
        }
    }

    /**
     * Loads the table, direction, command id and start index for the held button. A repeat starts
     * only if none is running, so another long press during one only changes the step fields.
     * Returning true consumes the long press, so releasing it does not also fire onViewClicked.
     */
    @OnLongClick({R.id.img_light_up, R.id.img_light_down, R.id.img_warm_up, R.id.img_warm_down})
    public boolean onViewLongClick(View view) {
        switch (view.getId()) {
            case R.id.img_light_up:
                stepValues = brightValues;
                stepDirection = 1;
                stepControlId = CommandGen.CMD_SET_BRIGHT;
                stepIndex = brightIndex;
                break;
            case R.id.img_light_down:
                stepValues = brightValues;
                stepDirection = -1;
                stepControlId = CommandGen.CMD_SET_BRIGHT;
                stepIndex = brightIndex;
                break;
            case R.id.img_warm_up:
                stepValues = temperValues;
                stepDirection = 1;
                stepControlId = CommandGen.CMD_SET_TEMPER;
                stepIndex = warmIndex;
                break;
            case R.id.img_warm_down:
                stepValues = temperValues;
                stepDirection = -1;
                stepControlId = CommandGen.CMD_SET_TEMPER;
                stepIndex = warmIndex;
                break;
        }
        if (repeatTimer == null) {
            repeatTimer = new Timer();
            repeatTask = new ValueStepTask();
            // No initial delay: the first step goes out at once, then one every 380 ms.
            repeatTimer.schedule(repeatTask, 0, 380);
        }
        return true;
    }


    /**
     * Example: a state3 of 100 picks index 3 (130), the first entry not below it, while a value
     * above 255 matches none and leaves brightIndex unchanged. state4 must equal an entry exactly,
     * otherwise warmIndex is kept.
     */
    @Override
    protected final void updateLampState(LampState lampState) {
        super.updateLampState(lampState);
        this.lampState = lampState;
        stateReceived = true;
        for (int i = 0; i < brightValues.length; i++) {
            if (brightValues[i] - lampState.getState3() >= 0) {
                brightIndex = i;
                break;
            }
        }

        for (int i = 0; i < temperValues.length; i++) {
            if (temperValues[i] == lampState.getState4()) {
                warmIndex = i;
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.img_light_up:
            case R.id.img_light_down:
            case R.id.img_warm_down:
            case R.id.img_warm_up:
                //手指抬起
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Only a running repeat is stopped; after a plain tap repeatTimer is null and
                    // the indices stay as onViewClicked set them.
                    if (repeatTimer != null) {
                        //取消Timer
                        repeatTimer.cancel();
                        repeatTask.cancel();
                        repeatTimer = null;
                        // stepControlId tells which index the repeat was moving, brightness or
                        // temperature.
                        if (stepControlId == CommandGen.CMD_SET_BRIGHT) {
                            brightIndex = stepIndex;
                        } else {
                            warmIndex = stepIndex;
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * One instance per long press. It runs on the Timer thread and sends a raw command built from
     * the step's control id and table value.
     */
    private final class ValueStepTask extends TimerTask {
        @Override
        public final void run() {
            // Steps before sending, so the first command is one step past the start index.
            // Reaching -1 or the table length sends nothing and stops the task. stepIndex stays at
            // the last index sent, and repeatTimer stays set, so ACTION_UP still copies the index
            // back. For example, brightness from index 5 going up sends 255, then stops at 6.
            int nextIndex = stepIndex + stepDirection;
            if (nextIndex == stepValues.length || nextIndex == -1) {
                cancel();
            } else {
                stepIndex = nextIndex;
                Command command = new Command();
                command.setControl_id(stepControlId);
                command.setControl_data(stepValues[stepIndex]);
                DeviceManger.getInstance().sendCMD2Device(device, command);
            }
        }
    }
}
