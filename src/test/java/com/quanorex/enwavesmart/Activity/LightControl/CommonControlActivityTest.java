/*
 * Tests the control screen that the lamp list opens, using ControlTest's list, lamps and touch
 * helpers. One test starts the screen for a colour lamp and drives the brightness, colour and
 * temperature dials and the power switch. The other two take the tunable white lamp offline to
 * check which tabs it shows, the unreachable dialog, and the switch before any state has arrived.
 */
package com.quanorex.enwavesmart.Activity.LightControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quanorex.enwavesmart.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.LampStandIn;

/** The control screen that the lamp list opens. */
public class CommonControlActivityTest extends ControlTest {

    @Test
    public void dialsSwitchAndTabsDriveTheLamp() throws Exception {
        // clickInList returns the intent the list would start, so the test can check its target
        // and then start the screen itself.
        Intent intent = clickInList("Living room");
        assertEquals(CommonControlActivity.class.getName(), intent.getComponent().getClassName());
        CommonControlActivity activity = start(CommonControlActivity.class, intent);
        LampStandIn lamp = lamp("enwave5ccf7f0a1b02");
        // lampState fills in asynchronously and stays null until the lamp answers.
        waitFor(() -> activity.lampState != null);
        assertNotNull(findText(activity.getWindow().getDecorView(), "Living room"));
        // a colour lamp with colour temperature (cctwrgb) has every tab
        assertEquals(View.VISIBLE, activity.rbColor.getVisibility());
        assertEquals(View.VISIBLE, activity.rbTemper.getVisibility());
        assertEquals(View.VISIBLE, activity.rbMore.getVisibility());

        draw(activity);
        // A touch on the brightness dial should set state 3 to 143.
        touchSegment(activity.brightFragment.getView().findViewById(R.id.cpc_content), 135, 27, 5);
        waitFor(() -> lamp.state(3) == 143);

        // Each tab is selected and drawn before its dial is touched; the colour dial should give
        // 0, 255, 0 in states 5 to 7.
        activity.rbColor.performClick();
        draw(activity);
        touchSegment(activity.colorFragment.getView().findViewById(R.id.cpc_content), 0, 45, 4);
        waitFor(() -> lamp.state(5) == 0 && lamp.state(6) == 255 && lamp.state(7) == 0);

        activity.rbTemper.performClick();
        draw(activity);
        // A touch on the temperature dial should set state 4 to 5500 and show DAYLIGHT.
        touchSegment(activity.temperFragment.getView().findViewById(R.id.cpc_content), 135, 54, 3);
        waitFor(() -> lamp.state(4) == 5500);
        assertEquals("DAYLIGHT", ((TextView) activity.temperFragment.getView().findViewById(R.id.tv_temper)).getText().toString());

        activity.imgSwitch.performClick();
        waitFor(() -> lamp.state(1) == 0);
        activity.imgSwitch.performClick();
        waitFor(() -> lamp.state(1) == 1);
    }

    /**
     * The tunable white lamp hides the colour tab, and while offline it must bring up the
     * unreachable dialog; the finally block brings the lamp back online for the other tests.
     */
    @Test
    public void tunableWhiteTabsAndUnreachableLamp() throws Exception {
        Intent intent = clickInList("Desk lamp");
        LampStandIn lamp = lamp("enwave5ccf7f0a1b01");
        lamp.setOffline(true);
        try {
            CommonControlActivity activity = start(CommonControlActivity.class, intent);
            assertEquals(View.GONE, activity.rbColor.getVisibility());
            assertEquals(View.VISIBLE, activity.rbTemper.getVisibility());
            assertEquals(View.VISIBLE, activity.rbMore.getVisibility());
            // The dialog only appears after some real time has passed, so the loop idles the main
            // looper and sleeps for up to 25 seconds.
            long end = System.currentTimeMillis() + 25000;
            while (!activity.unreachableDialog.isShowing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertTrue(activity.unreachableDialog.isShowing());
            assertEquals(activity.getString(R.string.device_unreachable),
                    ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        } finally {
            lamp.setOffline(false);
        }
    }

    /**
     * With the lamp offline no state ever arrives, yet the switch must still flip device.isOn on
     * the screen while lampState stays null.
     */
    @Test
    public void switchBeforeAnyStateOfAnUnreachableLamp() throws Exception {
        Intent intent = clickInList("Desk lamp");
        LampStandIn lamp = lamp("enwave5ccf7f0a1b01");
        lamp.setOffline(true);
        try {
            CommonControlActivity activity = start(CommonControlActivity.class, intent);
            boolean on = activity.device.isOn();
            activity.imgSwitch.performClick();
            assertEquals(!on, activity.device.isOn());
            assertNull(activity.lampState);
        } finally {
            lamp.setOffline(false);
        }
    }
}
