package com.quanorex.enwavesmart.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dalsatia.bean.NetworkSetup;
import com.dalsatia.common.Constant;
import com.dalsatia.common.ESmartApplication;
import com.quanorex.enwavesmart.Fragment.LampTypeChooseFragment;
import com.quanorex.enwavesmart.Fragment.apconfig.APConnectFrag;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.SetupTest;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import standin.LampStandIn;

/** Hotspot setup from the lamp list's add row. */
public class LampSetupActivityTest extends SetupTest {
    /**
     * Account id shared by the static app user, the second lamp and the device list query, so that
     * all three refer to one account.
     */
    private static final String USER = "amzn1.account.SETUP15";

    @Test
    public void hotspotSetupAddsAndNamesTheLamp() throws Exception {
        // Set before any activity starts, so the setup binds the new lamp to this account, as the
        // check on lamp.userId below confirms.
        ESmartApplication.USER_ID = USER;
        // The lamp the setup should find and configure; its fields are read back once
        // configuration succeeds.
        final LampStandIn lamp = newSetupLamp("enwave5ccf7f0a1c15", "ccttunable");
        // A lamp already on the same account named "Porch", so the first rename attempt below runs
        // into the duplicate-name check.
        LampStandIn other = new LampStandIn("enwave5ccf7f0a1c25", "rgb", "Porch", "127.0.0.250", null, null);
        other.userId = USER;
        standIns.cloud.register(other);
        // A saved password for HomeNet lets the network step prefill it, and the last check shows
        // the edited password replaces it.
        new NetworkSetup("HomeNet", "secret15").save();
        joinWifi("HomeNet", false);
        Context app = RuntimeEnvironment.getApplication();
        // Three scan results: the home network, the lamp's hotspot and an unrelated network; the
        // network step later shows two rows.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "", -40, 2412),
                ShadowScanResult.newInstance("EnWave_0a1c15", "00:11:22:33:44:56", "", -40, 2412),
                ShadowScanResult.newInstance("Office", "00:11:22:33:44:57", "", -60, 2412)));

        final Activity list = start(LampListActivity.class, null);
        final RecyclerView rows = list.findViewById(R.id.pRecycle_list);
        // The list holds the Porch lamp and the add row, so child 1 is the add row whose click
        // should start LampSetupActivity.
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LampSetupActivity.class.getName(), next.getComponent().getClassName());
        final Activity setup = start(LampSetupActivity.class, next);

        // Next with no type chosen must only toast and keep the step.
        click(setup, R.id.tv_next);
        assertEquals(setup.getString(R.string.no_lamp_type), ShadowToast.getTextOfLatestToast());
        RecyclerView types = setup.findViewById(R.id.rv_section);
        types.getChildAt(2).performClick();
        click(setup, R.id.tv_next);
        // The prepare text names the hotspot the user has to join.
        assertTrue(text(setup, R.id.tv_prepare).contains("EnWave"));
        click(setup, R.id.tv_next);
        // Next stays hidden until the phone is on the lamp's hotspot; joining it makes the button
        // visible again.
        assertEquals(View.GONE, setup.findViewById(R.id.tv_next).getVisibility());
        joinWifi("EnWave_0a1c15", true);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.tv_next).getVisibility());
        click(setup, R.id.tv_next);

        final RecyclerView networks = setup.findViewById(R.id.rv_wifi_list);
        waitFor(() -> networks.getChildCount() == 2);
        // Next with no network chosen toasts instead of moving on.
        click(setup, R.id.tv_next);
        assertEquals(setup.getString(R.string.no_wifi_chose), ShadowToast.getTextOfLatestToast());
        // Choosing HomeNet fills the SSID and the saved password; the password is then edited so
        // the test can tell which value got sent.
        networks.getChildAt(0).performClick();
        idle();
        assertEquals("HomeNet", text(setup, R.id.edt_SSID));
        assertEquals("secret15", text(setup, R.id.edt_password));
        ((EditText) setup.findViewById(R.id.edt_password)).setText("secret16");
        click(setup, R.id.tv_next);

        waitFor(() -> setup.findViewById(R.id.btn_complete).getVisibility() == View.VISIBLE, 40000);
        assertEquals(setup.getString(R.string.configure_success), text(setup, R.id.tv_hint1));
        assertEquals(USER, lamp.userId);
        assertEquals("HomeNet", lamp.ssid);
        assertEquals("secret16", lamp.password);
        assertTrue(lamp.isOnline());
        assertEquals("secret16", NetworkSetup.getPasswordBySSID("HomeNet"));

        ((EditText) setup.findViewById(R.id.edt_rename)).setText("Porch");
        // "Porch" clashes with the other lamp's name, so the screen must toast and stay open.
        click(setup, R.id.btn_complete);
        waitFor(() -> setup.getString(R.string.name_duplicated).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) setup.findViewById(R.id.edt_rename)).setText("Bedside");
        click(setup, R.id.btn_complete);
        // A unique name lets the screen finish.
        waitFor(setup::isFinishing);
        String devices = new String(new URL(Constant.BASE_URL + "device_list.html?userId=" + USER).openStream().readAllBytes(), "UTF-8");
        assertTrue(devices, devices.contains("\"deviceId\":\"enwave5ccf7f0a1c15\",\"name\":\"Bedside\""));
    }

    /**
     * Detaching and reattaching the hotspot step rebuilds its view; a Wi-Fi change after that must
     * still reach the rebuilt Next button.
     */
    @Test
    public void hotspotStepTakesWifiChangesAfterItsViewIsRebuilt() {
        joinWifi("HomeNet", false);
        Activity setup = start(LampSetupActivity.class, null);
        // Posting 2 moves the setup to the hotspot step.
        EventBus.getDefault().post(2);
        idle();
        FragmentManager fragments = ((LampSetupActivity) setup).getSupportFragmentManager();
        Fragment step = fragments.findFragmentById(R.id.fr_device_setup_container);
        fragments.beginTransaction().detach(step).commitNow();
        fragments.beginTransaction().attach(step).commitNow();
        joinWifi("EnWave_0a1c15", true);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.tv_next).getVisibility());
    }

    /**
     * The network step must close its spinner even when a scan finds nothing, and must rescan on
     * every start without listing a network twice.
     */
    @Test
    public void networkStepEndsItsSpinnerAndListsEachNetworkOnce() {
        joinWifi("EnWave_0a1c15", false);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // a refused (throttled) scan hands on the last results: here none
        shadowOf(wifi).setStartScanSucceeds(false);
        shadowOf(wifi).setScanResults(new ArrayList<>());
        // A controller is used so the test can drive pause, stop and restart itself; the finally
        // block destroys the activity so it does not outlive the test.
        ActivityController<LampSetupActivity> controller = Robolectric.buildActivity(LampSetupActivity.class).setup();
        try {
            // Posting 3 moves the setup to the network step.
            EventBus.getDefault().post(3);
            idle();
            // a scan that finds nothing still ends the spinner
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            shadowOf(wifi).setScanResults(Arrays.asList(
                    ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "", -40, 2412),
                    ShadowScanResult.newInstance("Office", "00:11:22:33:44:57", "", -60, 2412)));
            // back from the next step or from the background: each start scans again
            controller.pause().stop().restart().start().resume();
            idle();
            // A second restart scans again over the same two results; a count of 2 rather than 4
            // shows each scan replaces the list instead of appending to it.
            controller.pause().stop().restart().start().resume();
            idle();
            RecyclerView networks = controller.get().findViewById(R.id.rv_wifi_list);
            assertEquals(2, networks.getAdapter().getItemCount());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Hands the activity and its two step fragment classes to the shared location-switch check in
     * SetupTest.
     */
    @Test
    public void gpsSwitchChangesTheStep() {
        locationSwitchChangesTheStep(LampSetupActivity.class, LampTypeChooseFragment.class, APConnectFrag.class);
    }
}
