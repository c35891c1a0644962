/*
 * Checks UploadLoginStatusUtils.upLoadThirdLoginStatus against a stub server that is started and
 * installed before each test and shut down after it. A true result posts to /sdk/login/success and
 * a false one to /sdk/login/fail. Each post carries the app key, the third-party app id, the flag
 * and the device id.
 */
package com.norteria.sdkpubliclib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.provider.Settings;

import com.prinodor.start.StubServer;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The third-party login status report: success and failure go to their own paths with the app key and device. */
@RunWith(RobolectricTestRunner.class)
public class UnionLoginStatusTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        server.install();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void loginStatusGoesToTheSuccessOrFailPath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed Android ID, so the device id sent can be asserted exactly.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        UploadLoginStatusUtils.upLoadThirdLoginStatus(activity, "app7", 3, true);
        Map<String, String> ok = fields(server.take("/sdk/login/success"));
        assertEquals("demoappkey01", ok.get("appkey"));
        assertEquals("app7", ok.get("third_app_id"));
        assertEquals("3", ok.get("flag"));
        assertEquals("a1b2c3d4", ok.get("device_id")); // no phone-state permission: the Android ID
        UploadLoginStatusUtils.upLoadThirdLoginStatus(activity, "app7", 4, false);
        // Only the flag is checked here; reaching the fail path at all shows that the false
        // argument chose it.
        assertEquals("4", fields(server.take("/sdk/login/fail")).get("flag"));
    }

    /**
     * Fails the test when no request reached the expected path, then returns that request's
     * parameters.
     */
    private static Map<String, String> fields(RecordedRequest request) {
        assertNotNull(request);
        return StubServer.params(request);
    }
}
