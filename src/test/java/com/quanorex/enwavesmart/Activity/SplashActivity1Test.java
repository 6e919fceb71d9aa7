/*
 * Checks that SplashActivity1 shows the version text and then, exactly at the 2 s mark of
 * main-looper time, starts MainActivity and finishes.
 */
package com.quanorex.enwavesmart.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.quanorex.enwavesmart.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.AppTest;

/** The second splash shows the version and opens the next screen after 2 s. */
public class SplashActivity1Test extends AppTest {

    @Test
    public void showsVersionThenOpensHomeAfterTwoSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity1 splash = Robolectric.buildActivity(SplashActivity1.class).setup().get();
        assertEquals("V1.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());

        // Advances the paused main looper by 1900 ms, short of the delay, so the delayed start is
        // still pending. peekNextStartedActivity does not consume the intent, so the later get
        // still finds it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The last 100 ms reaches 2000 ms and runs the posted start. A delay under 1900 ms fails
        // the checks above; one over 2000 ms fails the checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
