package com.quanorex.enwavesmart.CustomView;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.dalsatia.util.DataUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AppTest;

/** The dial rule: a touch on a segment of the ring picks that segment's value. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ColorPickContentTest extends AppTest {
    private final List<Integer> picked = new ArrayList<>();

    @Test
    public void touchOnTheRingPicksTheSegmentValue() {
        ColorPickContent dial = drawnDial();

        assertEquals(Arrays.asList(13, 39, 65, 91, 117, 143, 169, 195, 221, 255), touchAll(dial, 135, 27, 10));
        // the gap below the arc, the middle and the outside of the ring pick nothing
        tap(dial, 90, 1.5f);
        tap(dial, 200, 3);
        tap(dial, 200, 0.5f);
        assertEquals(0, picked.size());

        dial.setContentType(ColorPickContent.TEMPERATURE);
        assertEquals(Arrays.asList(2200, 2700, 4000, 5500, 7000), touchAll(dial, 135, 54, 5));
        dial.setContentType(ColorPickContent.HUE);
        assertEquals(Arrays.asList(0xFFFF007F, 0xFFFF0000, 0xFFFF7F00, 0xFFFFFF00, 0xFF00FF00, 0xFFFFFFFF, 0xFF0000FF, 0xFF7F00FF),
                touchAll(dial, 0, 45, 8));

        // a lamp that is off takes no touch
        dial.setTouchable(false);
        tap(dial, 22.5f, 1.5f);
        assertEquals(0, picked.size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void touchOnTheDrawnRingPicksOnALowDensityScreen() {
        ColorPickContent dial = drawnDial();

        // the ring is drawn a stroke and 50 px in from the dial's edge; a tap on its middle picks
        float stroke = DataUtil.dip2px(dial.getContext(), ColorPickContent.strokeDp);
        tap(dial, 148.5f, (stroke + 50) / stroke);
        assertEquals(Arrays.asList(13), picked);
    }

    /** A 300 dp dial, drawn once (which sets its ring), that adds each pick to picked. */
    private ColorPickContent drawnDial() {
        ColorPickContent dial = new ColorPickContent(RuntimeEnvironment.getApplication());
        int size = DataUtil.dip2px(dial.getContext(), 300);
        dial.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        dial.layout(0, 0, size, size);
        dial.draw(new Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)));
        dial.setChooseListener((angle, v, color, isTouch) -> picked.add(v));
        return dial;
    }

    private List<Integer> touchAll(ColorPickContent dial, float start, float step, int count) {
        for (int i = 0; i < count; i++) {
            tap(dial, start + (i + 0.5f) * step, 1.5f);
        }
        List<Integer> values = new ArrayList<>(picked);
        picked.clear();
        return values;
    }

    /** A tap at an angle (degrees clockwise from 3 o'clock), this many ring widths in from the dial's edge. */
    private static void tap(View dial, float degrees, float in) {
        float c = dial.getWidth() / 2f;
        float r = c - in * DataUtil.dip2px(dial.getContext(), ColorPickContent.strokeDp);
        float x = (float) (c + r * Math.cos(Math.toRadians(degrees)));
        float y = (float) (c + r * Math.sin(Math.toRadians(degrees)));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
