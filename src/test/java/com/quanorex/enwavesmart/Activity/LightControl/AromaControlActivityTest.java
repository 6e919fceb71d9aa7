package com.quanorex.enwavesmart.Activity.LightControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.quanorex.enwavesmart.R;

import org.junit.Test;

import standin.LampStandIn;

/** The aroma diffuser screen, which the list opens in the aroma build, with the list's lamp. */
public class AromaControlActivityTest extends ControlTest {

    @Test
    public void colourMoreListSwitchAndSceneBox() throws Exception {
        AromaControlActivity activity = open(AromaControlActivity.class, "Diffuser");
        LampStandIn lamp = lamp("enwave5ccf7f0a1b03");
        assertNotNull(findText(activity.getWindow().getDecorView(), "Diffuser"));

        CheckBox scene = activity.findViewById(R.id.cb_scene);
        // Checking the scene box should set state 14 to 1 and state 15 to 3.
        scene.performClick();
        waitFor(() -> lamp.state(14) == 1 && lamp.state(15) == 3);
        // A colour touch should write 255, 0, 0 into states 5 to 7, clear state 14 and uncheck the
        // scene box.
        touchSegment(activity.findViewById(R.id.cpc_content), 0, 45, 1);
        waitFor(() -> lamp.state(5) == 255 && lamp.state(6) == 0 && lamp.state(7) == 0 && lamp.state(14) == 0);
        assertFalse(scene.isChecked());

        activity.findViewById(R.id.cb_weak).performClick();
        waitFor(() -> lamp.state(13) == 1);
        activity.findViewById(R.id.cb_strong).performClick();
        // Also waits for the activity's own lampState to hold 2, so that the redraw below reads
        // the new value before the boxes are checked.
        waitFor(() -> lamp.state(13) == 2 && activity.lampState.getState13() == 2);
        draw(activity);
        assertTrue(((android.widget.CompoundButton) activity.findViewById(R.id.cb_strong)).isChecked());
        assertFalse(((android.widget.CompoundButton) activity.findViewById(R.id.cb_weak)).isChecked());
        // Each timer button should send hours times 3600 seconds: 1 gives 3600, 3 gives 10800 and
        // 6 gives 21600.
        int[] hours = {1, 3, 6};
        int[] ids = {R.id.img_1h, R.id.img_3h, R.id.img_6h};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local so the wait lambda can use it.
            final int seconds = hours[i] * 3600;
            activity.findViewById(ids[i]).performClick();
            waitFor(() -> lamp.state(2) == seconds);
        }
        activity.findViewById(R.id.img_no_timer).performClick();
        waitFor(() -> lamp.state(2) == 0);

        // Switching off should set state 1 to 0 and disable the scene box; switching on should
        // enable it again while state 13 keeps its value of 2.
        activity.imgSwitch.performClick();
        waitFor(() -> lamp.state(1) == 0);
        assertFalse(scene.isEnabled());
        draw(activity);
        activity.imgSwitch.performClick();
        waitFor(() -> lamp.state(1) == 1 && lamp.state(13) == 2);
        assertTrue(scene.isEnabled());
        assertEquals(3, activity.lampState.getState12());
    }
}
