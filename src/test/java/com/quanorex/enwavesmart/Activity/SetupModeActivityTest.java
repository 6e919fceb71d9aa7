/*
 * Checks the setup chooser's three buttons and the first steps of LampSetupActivity. The tests
 * drive clicks and fragment swaps on fr_device_setup_container and read back which fragment it
 * holds. With GPS switched off, the location step must show its hint once before moving on to the
 * prepare step.
 */
package com.quanorex.enwavesmart.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.drasavel.lacsmart.Fragment.DSStep2Fragment;
import com.quanorex.enwavesmart.Fragment.DSStep1Fragment;
import com.quanorex.enwavesmart.Fragment.apconfig.APConnectFrag;
import com.quanorex.enwavesmart.Fragment.apconfig.APPrepareFrag;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.SetupTest;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The setup chooser and the location and prepare steps. */
public class SetupModeActivityTest extends SetupTest {

    @Test
    public void eachButtonOpensItsSetupOrCloses() {
        int[] buttons = {R.id.tv_next, R.id.tv_advanced, R.id.btn_finish_setup};
        // Parallel to buttons; null means that button must start nothing.
        Class<?>[] opened = {SmartConfigActivity.class, LampSetupActivity.class, null};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh chooser for each button, since every click must finish it.
            Activity mode = start(SetupModeActivity.class, null);
            click(mode, buttons[i]);
            Intent next = shadowOf(mode).getNextStartedActivity();
            assertEquals(opened[i] == null ? null : opened[i].getName(), next == null ? null : next.getComponent().getClassName());
            assertTrue(mode.isFinishing());
        }
    }

    @Test
    public void locationStepAsksThenGoesOn() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turns the GPS provider off so the first step asks for location.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        FragmentActivity setup = start(LampSetupActivity.class, null);
        assertTrue(step(setup) instanceof DSStep1Fragment);
        ArrayList<View> asks = new ArrayList<>();
        setup.getWindow().getDecorView().findViewsWithText(asks, setup.getString(R.string.location_hint), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, asks.size());
        click(setup, R.id.tv_next);
        assertTrue(step(setup) instanceof APPrepareFrag);

        // Puts DSStep2Fragment in the container directly; from it, next must lead to
        // APConnectFrag. The idle lets the commit take effect before the click.
        setup.getSupportFragmentManager().beginTransaction().replace(R.id.fr_device_setup_container, new DSStep2Fragment()).commit();
        idle();
        click(setup, R.id.tv_next);
        assertTrue(step(setup) instanceof APConnectFrag);
        // The same fragment again, this time to check that prev leaves the setup.
        setup.getSupportFragmentManager().beginTransaction().replace(R.id.fr_device_setup_container, new DSStep2Fragment()).commit();
        idle();
        click(setup, R.id.tv_prev);
        // Going back from here finishes the setup screen without starting another.
        assertTrue(setup.isFinishing());
        assertNull(shadowOf(setup).getNextStartedActivity());
    }

    private static Object step(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fr_device_setup_container);
    }
}
