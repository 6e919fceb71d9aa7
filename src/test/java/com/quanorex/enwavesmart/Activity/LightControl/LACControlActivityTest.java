/*
 * Drives the LAC remote screens against a lamp object. Each test seeds the lamp through control,
 * which applies a control_id/control_data JSON message, then opens a screen from the list, presses
 * buttons and waits for the lamp's state slots to change. Brightness and temperature buttons step
 * through the BRIGHT and TEMPER tables. The tests check both single taps and held buttons, whose
 * repeat must stop on release or at a table end. press, holdDown and release feed the view
 * directly and run the main looper so that posted work completes.
 */
package com.quanorex.enwavesmart.Activity.LightControl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.JsonParser;
import com.quanorex.enwavesmart.R;

import java.time.Duration;

import org.junit.Test;

import standin.LampStandIn;

/** The LAC remote panels, opened with the list's lamp as the LAC build would. */
public class LACControlActivityTest extends ControlTest {
    /**
     * Brightness steps in ascending order. A lamp value between entries counts as sitting on the
     * next higher entry, so 100 sits on 130 and a tap up brings 170.
     */
    private static final int[] BRIGHT = {10, 50, 90, 130, 170, 210, 255};
    /**
     * Colour temperature steps, warmest last. Warm up moves one index to the right, so from 4000
     * (index 3) it gives 3500.
     */
    private static final int[] TEMPER = {7000, 5500, 5000, 4000, 3500, 2700, 2200};

    @Test
    public void buttonsSendStepsColoursScenesTimerAndLongPressStopsOnRelease() throws Exception {
        LampStandIn lamp = lamp("enwave5ccf7f0a1b02");
        // Control 4 sets what state(3) reports and control 6 sets what state(4) reports, as the
        // waits below show.
        control(lamp, 4, 100);
        control(lamp, 6, 4000);
        LACControlActivity activity = open(LACControlActivity.class, "Living room");

        press(activity, R.id.img_light_up);
        waitFor(() -> lamp.state(3) == 170);
        press(activity, R.id.img_light_down);
        waitFor(() -> lamp.state(3) == 130);
        press(activity, R.id.img_warm_up);
        waitFor(() -> lamp.state(4) == 3500);
        press(activity, R.id.img_warm_down);
        waitFor(() -> lamp.state(4) == 4000);
        // The switch jumps to the table's last entry, 2200, instead of stepping.
        press(activity, R.id.img_warm_switch);
        waitFor(() -> lamp.state(4) == 2200);
        press(activity, R.id.img_rgb_r);
        waitFor(() -> lamp.state(5) == 255 && lamp.state(6) == 0 && lamp.state(7) == 0);
        // A second tap on the same button moves from red on to green, so the button cycles through
        // colours.
        press(activity, R.id.img_rgb_r);
        waitFor(() -> lamp.state(5) == 0 && lamp.state(6) == 255 && lamp.state(7) == 0);
        press(activity, R.id.img_9_light);
        waitFor(() -> lamp.state(14) == 1 && lamp.state(15) == 5);
        press(activity, R.id.img_rgb_ll);
        waitFor(() -> lamp.state(15) == 3);
        // The white and colour buttons flip a 0/1 slot, so the expected value is read from the
        // lamp just before each press.
        int white = lamp.state(10);
        press(activity, R.id.img_w);
        waitFor(() -> lamp.state(10) == 1 - white);
        int colour = lamp.state(11);
        press(activity, R.id.img_rgb);
        waitFor(() -> lamp.state(11) == 1 - colour);
        press(activity, R.id.img_timer);
        waitFor(() -> lamp.state(2) == 30);
        control(lamp, 5, 8);

        // held from 130: 170, 210, ... every 380 ms until the finger lifts
        View up = activity.findViewById(R.id.img_light_up);
        long start = System.currentTimeMillis();
        holdDown(up);
        waitFor(() -> lamp.state(3) == 210);
        // The wall time from the press to the second step must cover at least one repeat period.
        long took = System.currentTimeMillis() - start;
        release(up);
        // Half a second after release lets any step already under way land, and the following
        // second must bring no change.
        Thread.sleep(500);
        int reached = lamp.state(3);
        Thread.sleep(1000);
        assertEquals(reached, lamp.state(3));
        org.junit.Assert.assertTrue(took >= 380);
        // a tap goes on from where the hold stopped
        press(activity, R.id.img_light_down);
        // BRIGHT is ascending, so binarySearch gives the position of reached, which the repeat
        // left on a table entry. Reached 210 gives index 5, and the tap must then bring 170.
        int index = java.util.Arrays.binarySearch(BRIGHT, reached);
        waitFor(() -> lamp.state(3) == BRIGHT[index - 1]);
    }

    @Test
    public void cctPanelButtonsAndLongPressStopsAtTheTableEnd() throws Exception {
        LampStandIn lamp = lamp("enwave5ccf7f0a1b01");
        // Brightness 200 sits on 210 (index 5), so the later hold of light up reaches 255 in one
        // step.
        control(lamp, 4, 200);
        control(lamp, 6, 5500);
        LACCCTActivity activity = open(LACCCTActivity.class, "Desk lamp");

        press(activity, R.id.img_off);
        waitFor(() -> lamp.state(11) == 0);
        press(activity, R.id.img_on);
        waitFor(() -> lamp.state(1) == 1);
        press(activity, R.id.img_warm_up);
        waitFor(() -> lamp.state(4) == 5000);
        press(activity, R.id.img_rgb_r);
        waitFor(() -> lamp.state(5) == 255 && lamp.state(6) == 0 && lamp.state(7) == 0);

        // held from 5000 (index 2) down: 5500, 7000, then the table ends
        View down = activity.findViewById(R.id.img_warm_down);
        holdDown(down);
        // Sleeping a second past 7000 while the button is still held shows that the repeat neither
        // wraps nor goes below index 0.
        waitFor(() -> lamp.state(4) == TEMPER[0]);
        Thread.sleep(1000);
        release(down);
        assertEquals(TEMPER[0], lamp.state(4));
        // the ended repeat makes way for the next hold
        View up = activity.findViewById(R.id.img_light_up);
        holdDown(up);
        waitFor(() -> lamp.state(3) == BRIGHT[6]);
        release(up);
    }

    @Test
    public void stepsStartFromTheLampStateAndStopAtTheTableEnds() throws Exception {
        LampStandIn lamp = lamp("enwave5ccf7f0a1b01");
        control(lamp, 4, 255);
        // 4200 is no step of the table: the temperature steps start from its first entry
        control(lamp, 6, 4200);
        LACCCTActivity activity = open(LACCCTActivity.class, "Desk lamp");

        press(activity, R.id.img_warm_up);
        // With no matching entry the step starts from index 0, so warm up lands on 5500.
        waitFor(() -> lamp.state(4) == TEMPER[1]);
        // At 255 light up has no further step, so only the following light down shows, bringing
        // 210.
        press(activity, R.id.img_light_up);
        press(activity, R.id.img_light_down);
        waitFor(() -> lamp.state(3) == BRIGHT[5]);
        // a new state from the lamp moves the step: 11 lies on the step to 50
        control(lamp, 4, 11);
        // Waits until the screen itself holds the new value; otherwise the tap would step from the
        // old one.
        waitFor(() -> activity.lampState.getState3() == 11);
        press(activity, R.id.img_light_down);
        waitFor(() -> lamp.state(3) == BRIGHT[0]);
        // At 10 light down stays put, so light up from index 0 then gives 50.
        press(activity, R.id.img_light_down);
        press(activity, R.id.img_light_up);
        waitFor(() -> lamp.state(3) == BRIGHT[1]);
    }

    private static void control(LampStandIn lamp, int id, int data) {
        // Applies the message straight to the lamp as a change made outside the app, and the
        // screen picks it up as a new lamp state.
        lamp.apply(new JsonParser().parse("{\"control_id\":" + id + ",\"control_data\":" + data + "}").getAsJsonObject());
    }

    /**
     * Idling the main looper runs whatever the click posted before the caller starts waiting.
     */
    private static void press(LightControlActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger held on the button past the long press time. */
    private static void holdDown(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        // Advances the main looper's clock past the long press timeout plus 100 ms without lifting
        // the finger, so the long press fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
    }

    private static void release(View view) {
        // Lifting the finger at the same point ends the gesture, and idling lets the up handling
        // run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
