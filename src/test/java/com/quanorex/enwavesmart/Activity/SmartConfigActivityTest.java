/*
 * Runs SmartConfigActivity against a setup lamp. A saved network fills the form, and the lamp must
 * then appear in the result list with the SSID it was sent, receive the current user a few seconds
 * later, and go online. After that, complete closes the screen and the password stays saved. With
 * no setup lamp, the screen must warn that no device was set up and keep complete hidden.
 */
package com.quanorex.enwavesmart.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsatia.bean.NetworkSetup;
import com.dalsatia.common.ESmartApplication;
import com.quanorex.enwavesmart.Fragment.smartconfig.SCNetworkInfoFrag;
import com.quanorex.enwavesmart.Fragment.smartconfig.SCPrepareFrag;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.SetupTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.LampStandIn;

/** SmartConfig (AirKiss) setup. */
public class SmartConfigActivityTest extends SetupTest {
    private static final String USER = "amzn1.account.SETUP16";

    @Test
    public void airKissListsAndVerifiesTheLamp() throws Exception {
        ESmartApplication.USER_ID = USER;
        final LampStandIn lamp = newSetupLamp("enwave5ccf7f0a1c16", "rgb");
        // Saved first so the form can fill in this SSID's password.
        new NetworkSetup("Home16", "secret16").save();
        // Joins the network that the form should offer.
        joinWifi("Home16", false);
        final Activity setup = start(SmartConfigActivity.class, null);
        click(setup, R.id.tv_next);
        assertEquals("Home16", text(setup, R.id.edt_SSID));
        assertEquals("secret16", text(setup, R.id.edt_password));
        click(setup, R.id.tv_next);

        // The count changes only once the lamp has announced itself, which can take a while, so
        // this wait is given 30000 ms.
        waitFor(() -> text(setup, R.id.tv_total).equals(setup.getString(R.string.config_total, "1")), 30000);
        assertEquals(1, ((RecyclerView) setup.findViewById(R.id.rv_suc_device)).getChildCount());
        assertEquals("Home16", lamp.ssid);
        // the app hands the lamp its user a few seconds after it announced itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor(() -> setup.findViewById(R.id.btn_complete).getVisibility() == View.VISIBLE, 20000);
        assertEquals(USER, lamp.userId);
        assertTrue(lamp.isOnline());
        // The total is still 1 after the user step, so the verified lamp is not counted twice.
        assertEquals(setup.getString(R.string.config_total, "1"), text(setup, R.id.tv_total));
        NetworkSetup.isInDB("Home16");
        click(setup, R.id.btn_complete);
        assertTrue(setup.isFinishing());
        // Completing keeps the network's password in storage.
        assertEquals("secret16", NetworkSetup.getPasswordBySSID("Home16"));
    }

    @Test
    public void noLampInFortySecondsWarns() throws Exception {
        ESmartApplication.USER_ID = USER;
        // With the setup lamp removed nothing can answer, and the finally block puts it back for
        // the other tests.
        LampStandIn waiting = standIns.setupLamp;
        standIns.setupLamp = null;
        try {
            joinWifi("Home16b", false);
            final Activity setup = start(SmartConfigActivity.class, null);
            click(setup, R.id.tv_next);
            click(setup, R.id.tv_next);
            // The warning comes only after the search gives up, so this wait is given 50000 ms,
            // past the forty seconds in the test's name.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 50000);
            TextView title = ShadowDialog.getLatestDialog().findViewById(com.afollestad.materialdialogs.R.id.md_title);
            assertEquals(setup.getString(R.string.warn_no_device_success), title.getText().toString());
            assertEquals(View.GONE, setup.findViewById(R.id.btn_complete).getVisibility());
        } finally {
            standIns.setupLamp = waiting;
        }
    }

    @Test
    public void locationSwitchChangesTheStep() {
        // Hands the prepare and network info step classes to the shared check in SetupTest.
        locationSwitchChangesTheStep(SmartConfigActivity.class, SCPrepareFrag.class, SCNetworkInfoFrag.class);
    }
}
