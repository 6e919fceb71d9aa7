/*
 * Tests mesh group setup through a SmartConfigActivity subclass whose setup_mode string reads "4".
 * One test sets up a root lamp with two children, checks the result screen, rejects an empty name
 * and a name already taken, and finds the uploaded group in the device list. The other has two
 * group devices answer discovery, silences one, and checks that the one still answering becomes
 * the root. Each test sets its own user id first; the lamps and Wi-Fi come from the SetupTest
 * helpers.
 */
package com.quanorex.enwavesmart.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import com.dalsatia.common.Constant;
import com.dalsatia.common.ESmartApplication;
import com.quanorex.enwavesmart.Activity.SmartConfigActivity;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.SetupTest;

import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.LampStandIn;

/** Mesh group setup (setup_mode 4). */
public class MeshWait4ResultTest extends SetupTest {
    /**
     * The second test appends B, so its devices belong to a different user than the first's.
     */
    private static final String USER = "amzn1.account.SETUP17";

    /** SmartConfigActivity as a build whose setup_mode is 4 runs it. */
    public static class MeshSetupActivity extends SmartConfigActivity {
        private Resources resources;

        @Override
        public Resources getResources() {
            // Built once and cached, so every call returns the same wrapped Resources.
            if (resources == null) {
                Resources base = super.getResources();
                // The wrapper uses the base assets, display metrics and configuration, and only
                // getString(int) with the setup_mode id answers differently.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.setup_mode ? "4" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void meshRootIsVerifiedAndTheGroupUploaded() throws Exception {
        ESmartApplication.USER_ID = USER;
        LampStandIn root = newSetupLamp("enwave5ccf7f0a1c17", "group");
        // The result screen lists these two children as EnWave_ names, one per line.
        root.children = "enwave5ccf7f0a1c27,enwave5ccf7f0a1c37";
        // A lamp named Kitchen owned by the same user, so the name Kitchen counts as taken below.
        LampStandIn other = new LampStandIn("enwave5ccf7f0a1c47", "rgb", "Kitchen", "127.0.0.250", null, null);
        other.userId = USER;
        standIns.cloud.register(other);
        // Without the broadcast, only the connection info names the SSID Home17.
        joinWifi("Home17", false);
        final MeshSetupActivity setup = start(MeshSetupActivity.class, null);
        click(setup, R.id.tv_next);
        click(setup, R.id.tv_next);
        // After two Next clicks, the mesh fragment is the one in the setup container.
        final MeshWait4Result mesh = (MeshWait4Result) setup.getSupportFragmentManager().findFragmentById(R.id.fr_device_setup_container);

        // Setup can take long, hence the 60 s limit.
        waitFor(() -> setup.findViewById(R.id.btn_complete).getVisibility() == View.VISIBLE, 60000);
        assertEquals("Home17", root.ssid);
        assertEquals(USER, root.userId);
        // The root lamp received the Wi-Fi name, the user and a root id from the app.
        assertTrue(root.rootId.startsWith("enwave"));
        assertEquals(setup.getString(R.string.config_result, "EnWave_5ccf7f0a1c27\nEnWave_5ccf7f0a1c37\n"), text(setup, R.id.tv_content));
        assertEquals(setup.getString(R.string.config_total, "2"), text(setup, R.id.tv_total));
        // The root report can arrive after the complete button appears, so it has its own wait.
        waitFor(() -> mesh.rootReported, 20000);
        assertEquals(root.rootId, mesh.rootId);

        click(setup, R.id.btn_complete);
        // An empty name only shows a toast; the activity stays open.
        assertEquals(setup.getString(R.string.no_group_name), ShadowToast.getTextOfLatestToast());
        ((EditText) setup.findViewById(R.id.edt_rename)).setText("Kitchen");
        click(setup, R.id.btn_complete);
        // The duplicate check answers asynchronously, so the test waits for the toast.
        waitFor(() -> setup.getString(R.string.name_is_duplicate).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) setup.findViewById(R.id.edt_rename)).setText("Living room lights");
        click(setup, R.id.btn_complete);
        waitFor(setup::isFinishing);
        // Reads the user's device list back from the server at Constant.BASE_URL.
        String devices = new String(new URL(Constant.BASE_URL + "device_list.html?userId=" + USER).openStream().readAllBytes(), "UTF-8");
        assertTrue(devices, devices.contains("\"name\":\"Living room lights\",\"type\":\"group\""));
        // The uploaded group carries the reported root id and both member MACs in order.
        assertTrue(devices, devices.contains("\"rootId\":\"" + root.rootId + "\",\"memberMac\":\"enwave5ccf7f0a1c27,enwave5ccf7f0a1c37\""));
    }

    @Test
    public void rootIsChosenAfterAnotherGroupDeviceStopsAnswering() throws Exception {
        ESmartApplication.USER_ID = USER + "B";
        // Stops group lamps left online by earlier tests, so only the two here answer discovery.
        leaveGroupLamps();
        LampStandIn root = newSetupLamp("enwave5ccf7f0a1c57", "group");
        // The address is the standin.lampNet prefix (default 127.0.0.) plus 251.
        LampStandIn stray = new LampStandIn("enwave5ccf7f0a1c67", "group", null, System.getProperty("standin.lampNet", "127.0.0.") + "251", null, null);
        try {
            stray.start();
            // Added to the shared list, so leaveGroupLamps in finally stops it too.
            standIns.lamps.add(stray);
            joinWifi("Home17", false);
            final MeshSetupActivity setup = start(MeshSetupActivity.class, null);
            click(setup, R.id.tv_next);
            click(setup, R.id.tv_next);
            final MeshWait4Result mesh = (MeshWait4Result) setup.getSupportFragmentManager().findFragmentById(R.id.fr_device_setup_container);
            // a scan hears both group devices, then the stray one goes quiet
            waitFor(() -> mesh.discoveredDevices != null && mesh.discoveredDevices.size() == 2, 40000);
            // Goes offline only after both devices were heard.
            stray.setOffline(true);
            waitFor(() -> mesh.rootDevice != null, 40000);
            assertEquals(root.deviceId, mesh.rootDevice.getDeviceId());
        } finally {
            // Runs even when an assertion fails, so later tests meet no extra group devices.
            leaveGroupLamps();
        }
    }

    // A mesh root set up earlier would still answer discovery as a group device.
    private static void leaveGroupLamps() {
        for (LampStandIn lamp : standIns.lamps) {
            if (lamp.type.equals("group") && lamp.isOnline()) {
                lamp.stop();
            }
        }
    }
}
