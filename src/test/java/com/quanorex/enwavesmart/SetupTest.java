package com.quanorex.enwavesmart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dalsatia.util.WifiUtil;
import com.quanorex.enwavesmart.Fragment.DSStep1Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.AppTest;

/** What the setup tests share: the phone's Wi-Fi, clicks, texts and a fresh lamp waiting for setup. */
public abstract class SetupTest extends AppTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    // WifiUtil keeps the WifiManager of the application it first met; each test has its own.
    @Before
    public void forgetWifiUtil() throws Exception {
        Field instance = WifiUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    // An activity left alive would still take the next test's step events.
    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    /** The phone is on a Wi-Fi network; with announce, the connectivity broadcast tells the app. */
    protected static void joinWifi(String ssid, boolean announce) {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        if (announce) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
        }
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The screen shows first, then switching location off shows the location step, and switching it
     * on in the system settings, while the screen is stopped, shows onStep.
     */
    protected static void locationSwitchChangesTheStep(Class<? extends FragmentActivity> screen, Class<?> first, Class<?> onStep) {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(screen).setup();
        try {
            FragmentActivity setup = controller.get();
            assertTrue(first.isInstance(step(setup)));
            shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            idle();
            assertTrue(step(setup) instanceof DSStep1Fragment);
            controller.pause().stop();
            shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            controller.restart().resume();
            idle();
            assertTrue(onStep.isInstance(step(setup)));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static Object step(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fr_device_setup_container);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
