/*
 * Opens every activity declared in the manifest with an intent carrying an online EnwaveDevice
 * built from the second lamp under the chose_light key. It checks that each one lays out content
 * of nonzero height and does not finish itself, then destroys it before the next.
 */
package com.quanorex.enwavesmart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalsatia.bean.EnwaveDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.AppTest;
import standin.LampStandIn;

/** Every activity of the manifest opens from an intent, with a lamp, and shows its layout. */
public class ManifestActivitiesTest extends AppTest {

    @Test
    public void everyActivityOpensAndShowsItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Any activity that checks for a camera finds one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        LampStandIn lamp = standIns.lamps.get(1);
        EnwaveDevice device = new EnwaveDevice();
        device.setManufacturer(lamp.manufacturer);
        device.setDeviceId(lamp.deviceId);
        device.setType(lamp.type);
        device.setName(lamp.name);
        // Marked online whatever the lamp's own state is.
        device.setIsOnline(true);

        ActivityInfo[] activities = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // At least 16 entries, so a short or empty activity list fails instead of passing a loop
        // that ran too few times.
        assertTrue(activities.length >= 16);
        for (ActivityInfo info : activities) {
            // Every activity gets the same extras; the key is the text of the chose_light string.
            Intent intent = new Intent().setClassName(app, info.name).putExtra(app.getString(R.string.chose_light), device);
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
            // Runs work posted during setup before the layout is measured.
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = controller.get().findViewById(android.R.id.content);
            // A first child with nonzero height shows the layout was inflated and laid out.
            assertTrue(info.name, content.getChildCount() > 0 && content.getChildAt(0).getHeight() > 0);
            assertFalse(info.name, controller.get().isFinishing());
            // Each activity is torn down before the next one is built.
            controller.pause().stop().destroy();
        }
    }
}
