/*
 * Checks that a script's AppInterface.call reaches the publisher SDK and goes on to the server.
 * HandleReport takes a JSON role whose type selects the request, with money and create_time
 * converted on the way. HandleAgentSwitChaccount opens the login page, and a login confirmed
 * through its JavaScript bridge is exchanged for a token and reported. setUp starts the server,
 * points AppActivity.login_url at it and clears the union SDK's context before building
 * AppActivity, whose onCreate initialises the SDK.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.jsbrdige.JsWebviewBase;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.prinodor.issuedsdk.R;
import com.prinodor.start.StubServer;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** A script's calls through AppInterface reach the publisher SDK (LWSDK). */
@RunWith(RobolectricTestRunner.class)
public class ScriptGlueAppInterfaceTest {
    /**
     * Shared by every report. The derived values come from money 250 (sent as total_recharge 2)
     * and create_time 77 (sent as an offset added to 1451577600).
     */
    private static final String ROLE = "\"actorid\":\"r9\",\"actorname\":\"hero\",\"level\":\"5\",\"server_real\":\"12\","
            + "\"balance\":\"10\",\"money\":\"250\",\"vip_level\":\"1\",\"battle_power\":\"99\",\"account\":\"acc\",\"create_time\":\"77\"";
    private StubServer server;
    private AppActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start();
        server.install();
        // login_url is static, so it is rewritten to the local server before the activity that
        // reads it is built.
        AppActivity.login_url = server.local(AppActivity.login_url);
        ReflectionHelpers.setStaticField(SDKManager.class, "context", null); // a fresh process: the union SDK not yet initialised
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private Map<String, String> report(String type, String path) {
        // Sends the type together with the shared ROLE fields, then takes the next request for
        // path; a report with no request fails here.
        AppInterface.call("HandleReport", "{\"type\":\"" + type + "\"," + ROLE + "}", "cb");
        RecordedRequest request = server.take(path);
        assertNotNull(request);
        return StubServer.params(request);
    }

    @Test
    public void roleReportsOfEachTypeReachSubmitRoleInfo() throws Exception {
        AppInterface.call("HandleReport", "not json", "cb"); // caught: nothing is sent
        // A report with a type but none of the role fields must also send nothing.
        Thread script = new Thread(() -> AppInterface.call("HandleReport", "{\"type\":\"3\",\"balance\":\"\"}", "cb"));
        script.start(); // from the script's own thread, as the engine calls
        script.join();
        shadowOf(Looper.getMainLooper()).idle(); // no numbers: caught on the UI thread, nothing is sent
        Map<String, String> serverPage = report("1", "/role/update");
        assertEquals("1", serverPage.get("report_type")); // the first report the server saw
        assertEquals("hero", serverPage.get("role_name"));
        assertEquals("0", serverPage.get("server_id"));
        // Types 1, 2 and 5 keep their number in report_type, while type 6 is sent as 7.
        assertEquals("2", report("2", "/role/update").get("report_type"));

        Map<String, String> created = report("3", "/role/create");
        assertEquals("双线12服", created.get("server_name"));
        assertEquals("无工会", created.get("guild"));
        assertEquals(String.valueOf(1451577600 + 77), created.get("role_create_time")); // create_time counts from 2016-01-01

        Map<String, String> entered = report("4", "/role/enterGame");
        assertEquals("r9", entered.get("role_id"));
        // Entering the game also sends a login log carrying the account and the raw create_time,
        // unlike the offset used for role creation.
        Map<String, String> loginLog = StubServer.params(server.take("/game/loginLog"));
        assertEquals("acc", loginLog.get("account"));
        assertEquals("77", loginLog.get("create_time"));

        Map<String, String> levelUp = report("5", "/role/update");
        assertEquals("5", levelUp.get("report_type"));
        assertEquals("2", levelUp.get("total_recharge")); // 250 / 100
        assertEquals("7", report("6", "/role/update").get("report_type"));
    }

    @Test
    public void switchFromTheScriptPassesTheSecondCheckAndTheNextReportCarriesThatUser() throws Exception {
        // Taking the init request confirms that onCreate initialised the SDK before the switch is
        // called.
        assertNotNull(server.take("/oauth/game-client-url")); // onCreate inits the SDK
        AppInterface.call("HandleAgentSwitChaccount", "", "cb");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Page type 33 is the login page the switch opens; it is then built from that intent so
        // its WebView and bridge exist.
        assertEquals(33, intent.getIntExtra(WebLoginFragment.TYPE, 0));
        WebActivityContainer page = Robolectric.buildActivity(WebActivityContainer.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.yw_login_webview));
        ((JsWebviewBase.Bridge) web.getJavascriptInterface(JsWebviewBase.BRIDGE_NAME))
                .send("registLoginVerifySuccessFunction", "{\"user_id\":\"u7\",\"user_name\":\"n7\",\"session_id\":\"code-7\"}", "p1");

        // The bridge's session_id is exchanged at /oauth/token as the authorize code.
        assertEquals("code-7", StubServer.params(server.take("/oauth/token")).get("authorize_code"));
        String checked = StubServer.params(server.take("/user/reportUserInfo")).get("user_id");
        assertNotNull(checked);
        // The user_id reported after the switch must be the one the next enter-game report
        // carries.
        assertEquals(checked, report("4", "/Appdata/enterGame").get("user_id"));
    }
}
