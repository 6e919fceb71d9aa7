/*
 * Runs SplashActivity in two cases. With no saved user, the Login with Amazon button turns visible
 * later and nothing is started. With a saved user, MainActivity starts after at least 2 s of
 * wall-clock time, and the splash finishes off the main thread, so both cases poll with waitFor
 * rather than advancing the looper.
 */
package com.quanorex.enwavesmart.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalsatia.bean.User;
import com.dalsatia.util.DataUtil;
import com.quanorex.enwavesmart.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.AppTest;

/** The launcher activity on a first start and with a saved user. */
public class SplashActivityTest extends AppTest {

    @Test
    public void firstStartShowsVersionAndOffersLoginWithAmazon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent, so the activity starts as the app icon would start
        // it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        assertEquals("V1.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        View login = splash.findViewById(R.id.btn_login_with_amazon);
        assertEquals(View.INVISIBLE, login.getVisibility());
        // The button is still invisible right after setup, so the test polls until it appears.
        waitFor(() -> login.getVisibility() == View.VISIBLE);
        assertEquals(0, splash.loginStatus);
        // Consuming the next started intent and getting null shows that no screen was opened while
        // the button waited.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void savedUserOpensHomeAfterTheDelay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user is saved before the activity is built, so its start-up already finds it.
        DataUtil.getInstance().saveUserInfo(new User("Demo", "amzn1.account.ENWAVEDEMO"), app);
        // Wall-clock time is measured because the delay runs on a timer thread, which looper
        // idling does not advance.
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // At least 2000 ms must have passed before the home screen is started.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the splash starts home and finishes on its timer thread
        waitFor(splash::isFinishing);
        // With a saved user, the login button never becomes visible.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.btn_login_with_amazon).getVisibility());
    }
}
