/*
 * Controls one lamp from a screen of buttons, sending scenes, brightness and color-temperature
 * steps, color cycles, a timer and channel switches through the DeviceManger singleton. Brightness
 * and temperature move along fixed seven-entry tables, with brightIndex and warmIndex as the
 * positions, and updateLampState resyncs those positions from each state report. A long press on
 * an up/down button starts a Timer whose StepRepeatTask sends one step every 380 ms. The touch
 * listener stops that repeat when the finger lifts and copies the reached index back. The device
 * and the lamp-state fields come from LightControlActivity.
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
import com.quanorex.enwavesmart.databinding.LacControlBinding;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnTouchListener only to catch finger lifts on the four up/down buttons, which the
 * click and long-click bindings do not report.
 */
public class LACControlActivity extends LightControlActivity implements View.OnTouchListener{
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.img_9_light)
    ImageView img9Light;
    @BindView(R.id.img_light_up)
    ImageView imgLightUp;
    @BindView(R.id.img_light_down)
    ImageView imgLightDown;
    @BindView(R.id.img_w)
    ImageView imgW;
    @BindView(R.id.img_warm_down)
    ImageView imgWarmDown;
    @BindView(R.id.img_warm_up)
    ImageView imgWarmUp;
    @BindView(R.id.img_rgb_ll)
    ImageView imgRgbLl;
    @BindView(R.id.img_rgb)
    ImageView imgRgb;
    @BindView(R.id.img_rgb_r)
    ImageView imgRgbR;
    @BindView(R.id.img_sync)
    ImageView imgSync;
    @BindView(R.id.img_timer)
    ImageView imgTimer;
    @BindView(R.id.img_warm_switch)
    ImageView imgWarmSwitch;

    /**
     * Data-binding object for the layout, used here only to pass the device to the layout.
     */
    private LacControlBinding binding;
    /**
     * Each counts 0, 1, 2 and then wraps, picking the next entry in a three-step color or
     * temperature cycle.
     */
    private int rgbStep, warmSwitchStep;
    /**
     * Positions in brightnessLevels and colorTemperatures; the tap handlers keep them within 0 to
     * 6.
     */
    private int brightIndex, warmIndex;
    /**
     * Non-null from the start of a long-press repeat until the finger lifts or the activity is
     * destroyed, even after the task has stopped itself at a table end.
     */
    private Timer repeatTimer;
    private TimerTask repeatTask;
    /**
     * The running repeat's table position, step of +1 or -1, and command id. They are written on
     * the UI thread and read by StepRepeatTask on the Timer's thread.
     */
    private int currentIndex, stepDirection, controlId;
    /**
     * Refers to one of the two tables below rather than a copy of it.
     */
    private int[] stepValues;

    /**
     * Stored in descending order, so raising warmIndex lowers the value sent: index 0 is 7000 and
     * index 6 is 2200.
     */
    private int[] colorTemperatures = {7000, 5500, 5000, 4000, 3500, 2700, 2200};
    /**
     * Ascending values that end at 255; the seven entries set the 0 to 6 index range checked by
     * the handlers.
     */
    private int[] brightnessLevels = {10, 50, 90, 130, 170, 210, 255};

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Inflates and installs the layout; ButterKnife.bind must run after this so its lookups
        // find the inflated views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_laccontrol);
        ButterKnife.bind(this);
        binding.setDevice(device);

        // Added alongside the long-click bindings so that onTouch can end a repeat when the finger
        // lifts.
        imgLightUp.setOnTouchListener(this);
        imgLightDown.setOnTouchListener(this);
        imgWarmDown.setOnTouchListener(this);
        imgWarmUp.setOnTouchListener(this);
        // Built once and stored in the inherited field; nothing in this class shows it.
        unreachableDialog = new MaterialDialog
                .Builder(this)
                .title(R.string.device_unreachable)
                .positiveText(getString(R.string.ok))
                .build();

    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy(){
        // A repeat still running at this point would keep sending commands from the Timer thread,
        // so it is cancelled before super.onDestroy.
        if(repeatTimer != null){
            repeatTimer.cancel();
            repeatTask.cancel();
            repeatTimer = null;
        }

        super.onDestroy();
    }

    @Override
    protected final void updateLampState(LampState lampState){
        super.updateLampState(lampState);
        // Kept so the img_w and img_rgb toggles can read and flip the current switch flags.
        this.lampState = lampState;
        stateReceived = true;

        //初始化步进索引
        int i;
        //check bright step
        for(i = 0; i < brightnessLevels.length; i++){
            // Picks the first level at or above the reported brightness. A report of 100 passes
            // 10, 50 and 90 and stops at 130, index 3. A value above 255 matches nothing and
            // leaves brightIndex as it was.
            if(brightnessLevels[i] - lampState.getState3() >= 0) {
                brightIndex = i;
                break;
            }
        }

        //check warm step
        for(i = 0; i < colorTemperatures.length; i++){
            // Only an exact match moves warmIndex; a value not in the table, such as 3000, leaves
            // the previous position.
            if(colorTemperatures[i] == lampState.getState4()){
                warmIndex = i;
                break;
            }
        }

    }

    @OnClick({R.id.btn_back, R.id.img_9_light, R.id.img_light_down, R.id.img_light_up,
            R.id.img_warm_down, R.id.img_warm_up, R.id.img_w,
            R.id.img_rgb_ll, R.id.img_rgb_r, R.id.img_sync, R.id.img_timer, R.id.img_warm_switch,
            R.id.img_rgb})
    public void onViewClicked(View view){
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_9_light:
                DeviceManger.getInstance().setScene(device, CommandGen.CMD_SCENE_NIGHT_LIGHT);
                break;
            case R.id.img_light_down:
                // At index 0 a tap sends nothing; otherwise the index moves down one entry and
                // that value is sent, so a tap from 3 sends 90.
                if (brightIndex > 0) {
                    brightIndex -= 1;
                    DeviceManger.getInstance().changeBright(device, brightnessLevels[brightIndex]);
                }

                break;
            case R.id.img_light_up:
                if (brightIndex < 6) {
                    brightIndex += 1;
                    DeviceManger.getInstance().changeBright(device, brightnessLevels[brightIndex]);
                }

                break;
            case R.id.img_w:
                // The local flag is flipped right away, so the next tap sends the opposite command
                // without waiting for a state update. Nothing happens until a lamp state is known.
                if (lampState == null) break;
                if (lampState.getState10() == 1) {
                    DeviceManger.getInstance().wSwitchOff(device);
                    lampState.setState10(0);
                } else {
                    DeviceManger.getInstance().wSwitchOn(device);
                    lampState.setState10(1);
                }
                break;
            case R.id.img_warm_down:
                if (warmIndex > 0) {
                    warmIndex -= 1;
                    DeviceManger.getInstance().changeTemper(device, colorTemperatures[warmIndex]);
                }

                break;
            case R.id.img_warm_up:
                if (warmIndex < 6) {
                    warmIndex += 1;
                    DeviceManger.getInstance().changeTemper(device, colorTemperatures[warmIndex]);
                }

                break;
            case R.id.img_rgb_ll:
                DeviceManger.getInstance().setScene(device, CommandGen.CMD_SCENE_SMOOTH);
                break;
            case R.id.img_rgb_r:
                // green and blue start at 255 and 0, so each case sets only what differs.
                // Successive taps send (255,0,0), then (0,255,0), then (0,0,255), and then the
                // cycle wraps.
                int red;
                int green = 255;
                int blue = 0;
                switch (rgbStep) {
                    case 0:
                        rgbStep++;
                        red = 255;
                        green = 0;
                        break;
                    case 1:
                        rgbStep++;
                        red = 0;
                        break;
                    case 2:
                        rgbStep = 0;
                        red = 0;
                        green = 0;
                        blue = 255;
                        break;
                    default:
                        red = 0;
                        green = 0;
                        break;
                }
                DeviceManger.getInstance().changeColor(device, red, green, blue);
                break;
            case R.id.img_sync:
                break;
            case R.id.img_timer:
                DeviceManger.getInstance().setTimer(device, 30);
                break;
            case R.id.img_warm_switch:
                // Successive taps send 2200, then 4000, then 7000. warmIndex is not updated here,
                // so the next up/down tap steps from the old position until a state report resyncs
                // it.
                int temper = 0;
                switch (warmSwitchStep) {
                    case 0:
                        warmSwitchStep++;
                        temper = 2200;
                        break;
                    case 1:
                        warmSwitchStep++;
                        temper = 4000;
                        break;
                    case 2:
                        warmSwitchStep = 0;
                        temper = 7000;
                        break;
                    default:
                        break;
                }
                DeviceManger.getInstance().changeTemper(device, temper);
                break;
            case R.id.img_rgb:
                // The same local toggle as the img_w case, using the state11 flag and the RGB
                // switch commands.
                if (lampState == null) break;
                if (lampState.getState11() == 1) {
                    DeviceManger.getInstance().rgbSwitchOff(device);
                    lampState.setState11(0);
                } else {
                    DeviceManger.getInstance().rgbSwitchOn(device);
                    lampState.setState11(1);
                }
                break;
        }
    }

    // controlId 4 steps the brightness, 6 steps the color temperature
    @OnLongClick({R.id.img_light_up, R.id.img_light_down, R.id.img_warm_up, R.id.img_warm_down})
    public boolean onViewLongClick(View view) {
        // Only chooses the table, direction and command for the repeat; the index starts from
        // wherever taps or state reports last left it.
        switch (view.getId()) {
            case R.id.img_light_up:
                controlId = CommandGen.CMD_SET_BRIGHT;
                stepValues = brightnessLevels;
                stepDirection = 1;
                currentIndex = brightIndex;
                break;
            case R.id.img_light_down:
                controlId = CommandGen.CMD_SET_BRIGHT;
                stepValues = brightnessLevels;
                stepDirection = -1;
                currentIndex = brightIndex;
                break;
            case R.id.img_warm_up:
                controlId = CommandGen.CMD_SET_TEMPER;
                stepValues = colorTemperatures;
                stepDirection = 1;
                currentIndex = warmIndex;
                break;
            case R.id.img_warm_down:
                controlId = CommandGen.CMD_SET_TEMPER;
                stepValues = colorTemperatures;
                stepDirection = -1;
                currentIndex = warmIndex;
                break;
        }

        // If a repeat is already running, only the fields above change, and the running task reads
        // them on its next run.
        if (repeatTimer == null) {
            repeatTimer = new Timer();
            repeatTask = new StepRepeatTask();

            // A zero delay sends the first step immediately, then another every 380 ms.
            repeatTimer.schedule(repeatTask, 0, 380);
        }

        // Returning true consumes the long press, so the view does not also deliver a click when
        // the finger lifts.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.img_light_up:
            case R.id.img_light_down:
            case R.id.img_warm_down:
            case R.id.img_warm_up:
                // currentIndex is copied back when a repeat was started, so later taps continue
                // from where the repeat stopped.
                if (event.getAction() == MotionEvent.ACTION_UP && repeatTimer != null) {
                    repeatTimer.cancel();
                    repeatTask.cancel();
                    repeatTimer = null;

                    if (controlId == CommandGen.CMD_SET_BRIGHT) {
                        brightIndex = currentIndex;
                    } else {
                        warmIndex = currentIndex;
                    }
                }
        }
        // Returns false so the view still handles the touch itself and its click and long-click
        // listeners keep firing.
        return false;
    }

    /**
     * Runs on the Timer's background thread and reads the shared repeat fields fresh on each run.
     */
    private final class StepRepeatTask extends TimerTask {
        @Override
        public final void run() {
            int nextIndex = currentIndex + stepDirection;
            // Stops once the index would step past either end. For example, going up from 5 sends
            // index 6, then the next run reaches 7 and cancels, leaving currentIndex at 6 and
            // repeatTimer for ACTION_UP, which copies the index back.
            if (nextIndex == 7 || nextIndex == -1) {
                cancel();
            } else {
                currentIndex = nextIndex;
                // Sends a raw Command built from controlId and the table value, rather than
                // calling changeBright or changeTemper.
                Command command = new Command();
                command.setControl_id(controlId);
                command.setControl_data(stepValues[currentIndex]);
                DeviceManger.getInstance().sendCMD2Device(device, command);
            }

        }
    }



}
