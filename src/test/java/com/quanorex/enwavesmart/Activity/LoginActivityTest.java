/*
 * Runs the sign-in button on both SplashActivity and LoginActivity with the same checks, choosing
 * the outcome through the lwa.account system property. A name and user id pair is expected to
 * succeed, "cancel" to cancel, and no value to fail. Success must store the user, set the static
 * user id, close the loading dialog, finish the screen and open MainActivity. Failure and cancel
 * must leave all of these as they were.
 */
package com.quanorex.enwavesmart.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.dalsatia.bean.User;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.util.DataUtil;
import com.quanorex.enwavesmart.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppTest;

/** Login with Amazon on the splash and on LoginActivity. */
public class LoginActivityTest extends AppTest {
    private static final String USER_ID = "amzn1.account.ENWAVEDEMO";

    @After
    public void forgetAccount() {
        // The property is global to the test JVM, so it is removed after each test to keep later
        // tests from signing in.
        System.clearProperty("lwa.account");
    }

    @Test
    public void signInStoresTheUserAndOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("lwa.account", "Demo," + USER_ID);
        for (Class<? extends Activity> screen : new Class[] {SplashActivity.class, LoginActivity.class}) {
            Activity activity = loginButtonShown(screen);
            activity.findViewById(R.id.btn_login_with_amazon).performClick();

            // The start follows the sign-in answer, so the test waits for it instead of checking
            // right after the click.
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
            User user = DataUtil.getInstance().getUserFromShared(app);
            assertEquals("Demo", user.getName());
            assertEquals(USER_ID, user.getUserId());
            assertEquals(USER_ID, ESmartApplication.USER_ID);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Clears the stored user so the next screen in the loop starts signed out.
            DataUtil.getInstance().clearUserInShared(app);
        }
    }

    @Test
    public void failedSignInShowsToastAndCancelledOneDismissesLoading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Activity> screen : new Class[] {SplashActivity.class, LoginActivity.class}) {
            Activity activity = loginButtonShown(screen);
            View login = activity.findViewById(R.id.btn_login_with_amazon);
            ShadowToast.reset();
            // With no lwa.account value set, this click is expected to fail.
            login.performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Idling runs the sign-in answer, which must close the loading dialog and, for a
            // failure, show the lwa_failed toast.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.lwa_failed), ShadowToast.getTextOfLatestToast());
            assertFalse(loading.isShowing());

            System.setProperty("lwa.account", "cancel");
            ShadowToast.reset();
            login.performClick();
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(loading.isShowing());
            // A cancel shows no toast, and the reset just before the click is what makes a null
            // here meaningful.
            assertNull(ShadowToast.getTextOfLatestToast());

            assertNull(shadowOf(app).getNextStartedActivity());
            assertNull(DataUtil.getInstance().getUserFromShared(app));
            assertFalse(activity.isFinishing());
            // Removed so that the next screen in the loop again fails first.
            System.clearProperty("lwa.account");
        }
    }

    private static Activity loginButtonShown(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        View login = activity.findViewById(R.id.btn_login_with_amazon);
        // The button may not be visible at once, so the screen is only returned after it becomes
        // visible.
        waitFor(() -> login.getVisibility() == View.VISIBLE);
        return activity;
    }
}
