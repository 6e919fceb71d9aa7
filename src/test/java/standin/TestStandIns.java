package standin;

import java.io.File;

/** The stand-ins of the README's run command, started once for all tests of a JVM. */
public final class TestStandIns {
    private static StandIns standIns;

    private TestStandIns() {
    }

    public static synchronized StandIns get() throws Exception {
        if (standIns == null) {
            standIns = new StandIns();
            standIns.start(new File("stubs/standin/seed.json"), new File("target/standin/test-cloud.json"));
        }
        return standIns;
    }
}
