/*
 * Checks the home screen: both section rows open the lamp list, and Back must be pressed twice
 * within a short window to exit the app. Log out must ask first, then clear the stored user, the
 * static user id and the sign-in token before opening LoginActivity. The log out test first signs
 * in through AmazonAuthorizationManager so that there is a token to clear.
 */
package com.quanorex.enwavesmart.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.amazon.identity.auth.device.shared.APIListener;
import com.dalsatia.bean.User;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.util.DataUtil;
import com.quanorex.enwavesmart.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppTest;

/** The home screen's sections, Back twice to exit, and log out. */
public class MainActivityTest extends AppTest {

    @Test
    public void lampAndEchoSectionsOpenTheLampList() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sections = home.findViewById(R.id.rv_section);
        // Exactly two sections, lamps then echo.
        assertEquals(2, sections.getChildCount());
        String[] names = {home.getString(R.string.sec_lamp), home.getString(R.string.sec_echo)};
        for (int i = 0; i < 2; i++) {
            assertEquals(names[i], ((TextView) sections.getChildAt(i)).getText().toString());
            sections.getChildAt(i).performClick();
            assertEquals(LampListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Taking the next start again must give null, so each click starts exactly one screen.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTheWindowExitsTheApp() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second open screen shows that the exit closes more than the home screen.
        HelpActivity other = Robolectric.buildActivity(HelpActivity.class).setup().get();

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // Waiting 1.6 s lets the first Back's window run out, so this Back counts as a first press
        // again and must only warn.
        Thread.sleep(1600);
        ShadowToast.reset();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());

        // Pressed right after the warning, this Back falls inside the window and must finish both
        // home and the other screen.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void logOutAsksThenClearsTheSignInAndOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A name and user id pair in lwa.account is expected to make the authorize call below
        // succeed and leave a token for log out to clear. The property is removed at once so
        // nothing else signs in.
        System.setProperty("lwa.account", "Demo,amzn1.account.ENWAVEDEMO");
        try {
            new AmazonAuthorizationManager(app, Bundle.EMPTY).authorize(new String[] {"profile"}, Bundle.EMPTY, new AuthorizationListener() {
                public void onSuccess(Bundle response) {
                }

                public void onError(AuthError error) {
                }

                public void onCancel(Bundle cause) {
                }
            });
        } finally {
            System.clearProperty("lwa.account");
        }
        // Saves the same user the sign-in would, so home starts signed in.
        DataUtil.getInstance().saveUserInfo(new User("Demo", "amzn1.account.ENWAVEDEMO"), app);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.tv_log_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog question = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.question_for_logout), question.getTitleView().getText().toString());
        question.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(DataUtil.getInstance().getUserFromShared(app));
        assertNull(ESmartApplication.USER_ID);
        // Starts as a non-null marker. If only onError ran it stays set and the null check fails,
        // so the check passes only when onSuccess reports no token.
        final String[] token = {"unanswered"};
        new AmazonAuthorizationManager(app, Bundle.EMPTY).getToken(new String[] {"profile"}, new APIListener() {
            public void onSuccess(Bundle response) {
                token[0] = response.getString(AuthzConstants.BUNDLE_KEY.TOKEN.val);
            }

            public void onError(AuthError error) {
            }
        });
        // Idling lets the getToken answer arrive before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(token[0]);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
