/*
 * Feeds QR text straight into onQRCodeRead and checks the result. A code made of "enwave", a line
 * break and letters and digits asks to start a new account; once confirmed, it becomes the user id
 * with the "sds.enwave." prefix, is stored, and opens the lamp list. Any other text shows the
 * wrong-code dialog and changes nothing.
 */
package com.quanorex.enwavesmart.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.util.DataUtil;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.SetupTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A QR link code becomes the user. */
public class ScanQRActivityTest extends SetupTest {
    private String userId;

    /**
     * Marks the device as having a camera and remembers the static user id so the tests can
     * compare against it or put it back.
     */
    @Before
    public void camera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        userId = ESmartApplication.USER_ID;
    }

    @Test
    public void linkCodeBecomesTheUserAndOpensTheList() {
        ScanQRActivity scan = start(ScanQRActivity.class, null);
        try {
            scan.onQRCodeRead("enwave\nAB12cd", null);
            idle();
            MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(scan.getString(R.string.start_use_new_acc), title(ask));
            ask.getActionButton(DialogAction.POSITIVE).performClick();
            idle();
            assertEquals("sds.enwave.AB12cd", ESmartApplication.USER_ID);
            assertEquals("sds.enwave.AB12cd", DataUtil.getInstance().getUserFromShared(scan).getUserId());
            Intent next = shadowOf(scan).getNextStartedActivity();
            assertEquals(LampListActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // The user id is static and shared by all tests, so it is restored even when an
            // assertion fails.
            ESmartApplication.USER_ID = userId;
        }
    }

    @Test
    public void otherCodesAreWrong() {
        ScanQRActivity scan = start(ScanQRActivity.class, null);
        // A missing second line, an empty second line, the wrong first line, and a character that
        // is neither a letter nor a digit.
        for (String code : new String[]{"enwave", "enwave\n", "other\nAB12cd", "enwave\nAB-12"}) {
            scan.onQRCodeRead(code, null);
            idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            // The code serves as the failure message, naming the input that led to another dialog.
            assertEquals(code, scan.getString(R.string.scan_wrong_qr), title(shown));
            // Dismissing it makes the next code's dialog the latest one.
            shown.dismiss();
        }
        assertEquals(userId, ESmartApplication.USER_ID);
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_title)).getText().toString();
    }
}
