/*
 * Shows the control screen for an aroma device: a power switch, a scene checkbox, and a color
 * fragment and extra-controls fragment. onCreate adds both fragments in one transaction and
 * registers the activity as the color fragment's change callback. It also wires the scene checkbox
 * to send either a smooth scene or the stored color. updateViews pushes lampState into the
 * binding, both fragments and the checkbox; it runs on each state update and after each switch
 * tap. onChanged unchecks the scene box, and onDestroy removes the callback.
 */
package com.quanorex.enwavesmart.Activity.LightControl;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsatia.bean.LampState;
import com.dalsatia.generator.CommandGen;
import com.dalsatia.manager.DeviceManger;
import com.quanorex.enwavesmart.Basic.ColorLampFragment;
import com.quanorex.enwavesmart.Fragment.ColorControlFrag;
import com.quanorex.enwavesmart.Fragment.MoreControlFrag;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.databinding.AromaControlBinding;

public class AromaControlActivity extends LightControlActivity implements ColorLampFragment.ColorChangeCallback {


    private AromaControlBinding binding;
    private ColorControlFrag colorFrag;
    private MoreControlFrag moreFrag;
    private FragmentManager fragmentManager;
    @BindView(R.id.img_switch)
    ImageView imgSwitch;
    @BindView(R.id.fr_temp)
    FrameLayout frTemp;
    @BindView(R.id.fr_more)
    FrameLayout frMore;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.cb_scene)
    CheckBox cbScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_aroma_control);
        ButterKnife.bind(this);
        binding.setDevice(device);
        //fragments
        fragmentManager = getSupportFragmentManager();
        colorFrag = new ColorControlFrag();
        // Registers this activity so onChanged runs when the color fragment reports a change. The
        // callback is removed again in onDestroy.
        colorFrag.setChangeCallback(this);
        moreFrag = new MoreControlFrag();
        moreFrag.setDevice(device);
        colorFrag.setDevice(device);
        // Both fragments are added in a single transaction. Here fr_temp hosts the color fragment
        // rather than a temperature one.
        fragmentManager.beginTransaction()
                .add(R.id.fr_temp, colorFrag)
                .add(R.id.fr_more, moreFrag)
                .commit();


        unreachableDialog = new MaterialDialog.Builder(this)
                .title(R.string.device_unreachable)
                .positiveText(getString(R.string.ok))
                .build();

        scrollView.smoothScrollBy(0, 20);

        // This is a click listener, not a checked-change listener, so setChecked calls from
        // updateViews or onChanged send no command. Checking the box sends CMD_SCENE_SMOOTH.
        // Unchecking it resends state5, state6 and state7 as the color. If no state has arrived,
        // unchecking sends nothing.
        cbScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbScene.isChecked()) {
                    DeviceManger.getInstance().setScene(device, CommandGen.CMD_SCENE_SMOOTH);
                } else {
                    if (lampState != null) {
                        DeviceManger.getInstance()
                                .changeColor(device, lampState.getState5(), lampState.getState6(), lampState.getState7());
                    }
                }
            }
        });


    }


    @Override
    protected void onDestroy() {
        // Drops the callback before destruction so the color fragment no longer holds this
        // activity.
        colorFrag.setChangeCallback(null);
        super.onDestroy();
    }

    /**
     * Stores the incoming state in the field before updateViews, which reads that field.
     */
    @Override
    protected final void updateLampState(LampState lampState) {
        super.updateLampState(lampState);
        //update lampstate
        this.lampState = lampState;
        updateViews();
    }


    @OnClick({R.id.img_switch, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // state1 is the power flag. Turning off stores 0 in state1 and state14; since
            // updateViews reads state14 as the scene flag, the box ends up unchecked and disabled.
            // Turning on stores 1 in state1, 2 in state13 and 3 in state12. In both cases the
            // device and the local copy change before any reply.
            case R.id.img_switch:
                if (lampState != null) {
                    if (lampState.getState1() == 1) {
                        DeviceManger.getInstance().switchOff(device);
                        device.setOn(false);
                        lampState.setState1(0);
                        lampState.setState14(0);
                    } else {
                        DeviceManger.getInstance().switchOn(device);
                        device.setOn(true);
                        lampState.setState1(1);
                        lampState.setState13(2);
                        lampState.setState12(3);
                    }
                    updateViews();
                }
                break;

            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Requires a non-null lampState, since it reads state1 directly. When power is off, the scene
     * box is unchecked and disabled. When power is on, the box is enabled and checked only when
     * state14 equals 1.
     */
    private void updateViews() {
        binding.setLamp(lampState);
        //update frgaments values
        moreFrag.applyLampState(lampState);
        colorFrag.applyLampState(lampState);
        if (lampState.getState1() == 0) {
            cbScene.setChecked(false);
            cbScene.setEnabled(false);
        } else {
            cbScene.setEnabled(true);
            if (lampState.getState14() == 1) {
                cbScene.setChecked(true);
            } else {
                cbScene.setChecked(false);
            }
        }
    }

    /**
     * A color change from the fragment unchecks the scene box without sending any command.
     */
    @Override
    public final void onChanged() {
        cbScene.setChecked(false);
    }
}
