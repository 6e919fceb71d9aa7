package standin;

import java.io.File;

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
}
