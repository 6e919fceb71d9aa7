/*
 * Checks what the running application sets up at start: its constants, database session, MAC, HTTP
 * timeouts, network receiver and MQTT link.
 */
package com.dalsatia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalsatia.bean.NetworkSetup;
import com.dalsatia.receiver.NetWorkStateReceiver;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import standin.AppTest;

/** The SDK part: what the application sets up when it starts. */
public class AppStartTest extends AppTest {

    @Test
    public void applicationOpensStoresAndConnects() throws Exception {
        ESmartApplication app = (ESmartApplication) RuntimeEnvironment.getApplication();

        assertEquals("enwave", Constant.USER_S_MANUFACTURER);
        // The base URL must equal the enwave.urlPrefix system property given to the test run.
        assertEquals(System.getProperty("enwave.urlPrefix"), Constant.BASE_URL);
        assertNotNull(app.daoSession);
        // A save followed by a lookup by SSID shows that the database behind NetworkSetup is open
        // and writable.
        new NetworkSetup("HomeWifi", "secret").save();
        assertEquals("secret", NetworkSetup.getPasswordBySSID("HomeWifi"));
        assertNotNull(ESmartApplication.USER_MAC);

        assertEquals(15000, OkHttpUtils.getInstance().getOkHttpClient().connectTimeoutMillis());
        assertEquals(15000, OkHttpUtils.getInstance().getOkHttpClient().readTimeoutMillis());

        boolean registered = false;
        // Any registered receiver that is a NetWorkStateReceiver sets the flag, and OR-ing keeps
        // it true once one is found.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver() instanceof NetWorkStateReceiver;
        }
        assertTrue(registered);

        // The test finishes only after AppTest.mqttConnected reports true.
        waitFor(AppTest::mqttConnected);
    }

}
