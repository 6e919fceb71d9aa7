/*
 * Checks the More tab of the common control screen: dragging the seek bar sets brightness, the
 * backlight button toggles power, and a scene checkbox selects one scene. Each step acts on the
 * view and then waits for the lamp's state slots to match.
 */
package com.quanorex.enwavesmart.Activity.LightControl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.quanorex.enwavesmart.R;

import org.junit.Test;

import standin.LampStandIn;

/** The More tab of the control screen that the lamp list opens. */
public class MoreTabTest extends ControlTest {

    @Test
    public void brightnessBarBacklightAndScenes() throws Exception {
        CommonControlActivity activity = open(CommonControlActivity.class, "Desk lamp");
        LampStandIn desk = lamp("enwave5ccf7f0a1b01");
        activity.rbMore.performClick();
        draw(activity);
        SeekBar bar = activity.findViewById(R.id.sb_bright);
        // Touch x for progress 200 of 255 is the left padding plus that share of the track. For
        // example, padding 50 on each side of a 1000 px bar gives 50 + 900 × 200 / 255 ≈ 755.9.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 200f / 255;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // Up to two steps of slack cover pixel rounding of the touch point.
        assertTrue(Math.abs(bar.getProgress() - 200) <= 2);
        waitFor(() -> desk.state(3) == bar.getProgress());

        View backlight = activity.findViewById(R.id.img_back_light);
        backlight.performClick();
        waitFor(() -> desk.state(1) == 0);
        // Redraws so the button shows its new state before the second tap.
        draw(activity);
        backlight.performClick();
        waitFor(() -> desk.state(1) == 1);

        activity = open(CommonControlActivity.class, "Living room");
        LampStandIn living = lamp("enwave5ccf7f0a1b02");
        activity.rbMore.performClick();
        draw(activity);
        CheckBox party = (CheckBox) findText(activity.getWindow().getDecorView(), "party");
        CheckBox sea = (CheckBox) findText(activity.getWindow().getDecorView(), "sea");
        party.performClick();
        draw(activity);
        waitFor(() -> living.state(14) == 1 && living.state(15) == 17);
        // Only the clicked scene stays checked.
        assertTrue(party.isChecked());
        assertFalse(sea.isChecked());
    }
}
