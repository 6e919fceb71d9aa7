package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsatia.common.ESmartApplication;
import com.google.gson.JsonObject;

import io.moquette.broker.ClientDescriptor;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the stand-ins of the README's run command are up, started once for all
 * tests of a JVM, before the application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandIns standIns;

    @BeforeClass
    public static synchronized void startStandIns() throws Exception {
        if (standIns == null) {
            standIns = new StandIns();
            standIns.start(new File("stubs/standin/seed.json"), new File("target/standin/test-cloud.json"));
        }
    }

    /** A fresh lamp waiting for setup at the hotspot address and by AirKiss. */
    protected static LampStandIn newSetupLamp(String deviceId, String type) throws Exception {
        JsonObject entry = new JsonObject();
        entry.addProperty("deviceId", deviceId);
        entry.addProperty("type", type);
        return standIns.newSetupLamp(entry);
    }

    /** Whether the app's MQTT client is connected to the broker. */
    protected static boolean mqttConnected() {
        for (ClientDescriptor client : standIns.broker.listConnectedClients()) {
            if (client.getClientID().startsWith("android-" + ESmartApplication.USER_MAC)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 15000);
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    protected static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.call());
    }
}
