package com.quanorex.enwavesmart.Activity.LightControl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsatia.common.ESmartApplication;
import com.dalsatia.util.DataUtil;
import com.quanorex.enwavesmart.Activity.LampListActivity;
import com.quanorex.enwavesmart.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.AppTest;
import standin.LampStandIn;

/** Opens control screens as the app does (from the lamp list), on a phone-sized screen. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class ControlTest extends AppTest {
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    static LampStandIn lamp(String deviceId) {
        for (LampStandIn lamp : standIns.lamps) {
            if (lamp.deviceId.equals(deviceId)) {
                return lamp;
            }
        }
        throw new AssertionError(deviceId);
    }

    /** The intent that a click on the lamp's row in the lamp list starts; the list stays below. */
    static Intent clickInList(String name) throws Exception {
        ESmartApplication.USER_ID = "amzn1.account.ENWAVEDEMO";
        ActivityController<LampListActivity> list = Robolectric.buildActivity(LampListActivity.class).setup();
        opened.add(list);
        RecyclerView rows = list.get().findViewById(R.id.pRecycle_list);
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (findText(rows.getChildAt(i), name) != null) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        list.pause();
        return shadowOf(list.get()).getNextStartedActivity();
    }

    /** The screen that the list opens for the lamp (or, for another build, that screen with the list's lamp), once the lamp's state is in. */
    static <T extends Activity> T open(Class<T> screen, String name) throws Exception {
        T activity = start(screen, clickInList(name).setClass(RuntimeEnvironment.getApplication(), screen));
        waitFor(() -> (activity instanceof CommonControlActivity ? ((CommonControlActivity) activity).lampState
                : ((LightControlActivity) activity).lampState) != null);
        draw(activity);
        return activity;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays out and draws the window as a frame on the screen would. */
    static void draw(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps the middle of a dial segment (start and step in degrees, clockwise from 3 o'clock) and lets the dial turn. */
    static void touchSegment(View dial, float start, float step, int index) {
        double a = Math.toRadians(start + (index + 0.5) * step);
        float c = dial.getWidth() / 2f;
        float r = c - 1.5f * DataUtil.dip2px(dial.getContext(), 30);
        tap(dial, (float) (c + r * Math.cos(a)), (float) (c + r * Math.sin(a)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A tap (down and up) at a point of the view, in its own coordinates. */
    static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
