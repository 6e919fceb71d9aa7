/*
 * Shows the control screen for one lamp, with a power switch plus temperature and extra controls
 * hosted in two fragments. onCreate sets up the data-bound layout, binds the views and adds both
 * fragments, each given the same device. Lamp state can arrive through updateLampState or
 * onManuSwitch. Either way it is pushed into the binding and into both fragments through
 * updateFragments. The switch icon toggles state9 on the local lampState and sends the matching
 * command through DeviceManger.
 */
package com.quanorex.enwavesmart.Activity.LightControl;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsatia.bean.LampState;
import com.dalsatia.manager.DeviceManger;
import com.quanorex.enwavesmart.Fragment.MoreControlFrag;
import com.quanorex.enwavesmart.Fragment.TemperControlFrag;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.databinding.AnkeeCctBinding;

import java.util.HashMap;

public class AnkeeCCTActivity extends LightControlActivity {
    @BindView(R.id.img_switch)
    ImageView imgSwitch;
    @BindView(R.id.fr_temp)
    FrameLayout frTemp;
    @BindView(R.id.fr_more)
    FrameLayout frMore;
    @BindView(R.id.scrollView)
    ScrollView scrollView;


    //fragments
    private TemperControlFrag temperFrag;
    private MoreControlFrag moreFrag;
    private FragmentManager fragmentManager;
    private AnkeeCctBinding binding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view and returns its binding. ButterKnife.bind must come after this
        // call, because it looks up the annotated ids in the content view set here.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ankee_cct);
        ButterKnife.bind(this);

        // A type number of 0 hides the temperature container. The temperature fragment is still
        // created and added to it below; it is just not shown.
        if (device.getTypeNum() == 0) {
            frTemp.setVisibility(View.GONE);
        } else {
            frTemp.setVisibility(View.VISIBLE);
        }
        binding.setDevice(device);
        //fragments
        fragmentManager = getSupportFragmentManager();
        // Each fragment gets the device before its transaction commits, so it has the device when
        // it attaches.
        temperFrag = new TemperControlFrag();
        moreFrag = new MoreControlFrag();
        moreFrag.setDevice(device);
        temperFrag.setDevice(device);
        fragmentManager.beginTransaction()
                .add(R.id.fr_temp, temperFrag)
                .commit();
        fragmentManager.beginTransaction()
                .add(R.id.fr_more, moreFrag)
                .commit();


        // The dialog is only built here; nothing in this class shows it.
        unreachableDialog = new MaterialDialog.Builder(this)
                .title(R.string.device_unreachable)
                .positiveText(getString(R.string.ok))
                .build();

        // A 20-pixel vertical nudge of the scroll view once the layout is set up.
        scrollView.smoothScrollBy(0, 20);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Final, so subclasses cannot skip the refresh. The superclass runs first, then the binding
     * and both fragments get the new state, and only then is stateReceived set true.
     */
    @Override
    protected final void updateLampState(LampState lampState) {
        super.updateLampState(lampState);
        binding.setLamp(lampState);
        //update frgaments values
        updateFragments(lampState);
        stateReceived = true;

    }

    @Override
    public void onManuSwitch(HashMap<String, LampState> statemap) {
        super.onManuSwitch(statemap);
        if (statemap.get(device.getDeviceId()) != null) {
            lampState = statemap.get(device.getDeviceId());
            binding.setLamp(lampState);
            updateFragments(lampState);
        }
    }

    /**
     * Relies on both fragments having been created in onCreate.
     */
    private void updateFragments(LampState lampState) {
        temperFrag.applyLampState(lampState);
        moreFrag.applyLampState(lampState);
    }


    @OnClick({R.id.btn_finish_setup, R.id.img_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_finish_setup:
                finish();
                break;
            // state9 equal to 1 counts as on, so tapping sends off, stores 0 and shows
            // ic_switch_n; any other value sends on and stores 1. The local state and icon change
            // at once, without waiting for the device. If no lampState has arrived yet, a tap does
            // nothing.
            case R.id.img_switch:
                if (lampState != null) {
                    if (lampState.getState9() == 1) {
                        DeviceManger.getInstance().backSwitchOff(device);
                        lampState.setState9(0);
                        imgSwitch.setImageResource(R.drawable.ic_switch_n);
                    } else {
                        DeviceManger.getInstance().backSwitchOn(device);
                        lampState.setState9(1);
                        imgSwitch.setImageResource(R.drawable.ic_switch_p);
                    }
                }
                break;


        }
    }
}
