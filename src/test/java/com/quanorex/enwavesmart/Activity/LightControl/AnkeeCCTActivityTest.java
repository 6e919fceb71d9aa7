package com.quanorex.enwavesmart.Activity.LightControl;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.quanorex.enwavesmart.R;

import org.junit.Test;

import standin.LampStandIn;

/** The tunable white screen, which the list opens in the Ankee build, with the list's lamp. */
public class AnkeeCCTActivityTest extends ControlTest {

    @Test
    public void stateReachesTemperatureAndMoreSwitchesDrive() throws Exception {
        // State applied before the screen opens, so the screen has to read it: the label should
        // show SOFT and the brightness bar 180.
        LampStandIn lamp = lamp("enwave5ccf7f0a1b01");
        lamp.apply(new JsonParser().parse("{\"control_id\":6,\"control_data\":2700}").getAsJsonObject());
        lamp.apply(new JsonParser().parse("{\"control_id\":4,\"control_data\":180}").getAsJsonObject());
        AnkeeCCTActivity activity = open(AnkeeCCTActivity.class, "Desk lamp");
        TextView label = activity.findViewById(R.id.tv_temper);
        waitFor(() -> "SOFT".equals(label.getText().toString()));
        assertEquals(180, ((SeekBar) activity.findViewById(R.id.sb_bright)).getProgress());

        // A touch on the dial segment should set state 4 to 2200 and turn the label to WARM.
        touchSegment(activity.findViewById(R.id.cpc_content), 135, 54, 0);
        waitFor(() -> lamp.state(4) == 2200 && "WARM".equals(label.getText().toString()));

        // Starts from whatever value state 9 holds, and 1 - backlight is its flip, so the check
        // passes from either 0 or 1.
        int backlight = lamp.state(9);
        activity.imgSwitch.performClick();
        waitFor(() -> lamp.state(9) == 1 - backlight);
        draw(activity);
        activity.imgSwitch.performClick();
        waitFor(() -> lamp.state(9) == backlight);

        // This button toggles state 1, first to 0 and then back to 1.
        activity.findViewById(R.id.img_back_light).performClick();
        waitFor(() -> lamp.state(1) == 0);
        draw(activity);
        activity.findViewById(R.id.img_back_light).performClick();
        waitFor(() -> lamp.state(1) == 1);
    }
}
