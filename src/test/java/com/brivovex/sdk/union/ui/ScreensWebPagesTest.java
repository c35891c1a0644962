/*
 * Drives the union SDK's web screens under Robolectric. In each test the game activity starts a
 * page, and the started WebActivityContainer is built from the captured intent. The test checks
 * the loaded URL, then plays the page by calling the bridge's send method and idling the main
 * looper. SDK answers come through one ICallback that appends code and data pairs to answers,
 * which the tests count and inspect. A StubServer is started and installed before each test and
 * shut down after it.
 */
package com.brivovex.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.jsbrdige.JsWebviewBase;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.prinodor.issuedsdk.R;
import com.prinodor.norteria.YWSDKProjectImpl;
import com.prinodor.start.Looping;
import com.prinodor.start.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The union SDK's web pages, with the page's part played through the bridge's one interface method. */
@RunWith(RobolectricTestRunner.class)
public class ScreensWebPagesTest {
    private StubServer server;
    private Activity game;
    /**
     * Entries are in arrival order, and tests assert both sizes and positions, so one extra answer
     * would shift every index.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private final ICallback callback = new ICallback() {
        @Override
        public void onFinished(int code, JSONObject data) {
            answers.add(new Object[]{code, data});
        }
    };

    @Before
    public void setUp() {
        server = StubServer.start();
        server.install();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        if (UnionSDK.getInstance().getInitContext() == null) { // the SDK inits once per process
            UnionSDK.getInstance().init(game, 6, false, callback);
            // Init answers through the same callback, so the test waits up to 10 seconds for that
            // answer and then clears it, leaving answers empty for the test.
            assertTrue(Looping.waitFor(() -> !answers.isEmpty(), 10000));
            answers.clear();
        }
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** The page the game just opened, created, with its web page loaded. */
    private WebActivityContainer openedPage(int type, String url) {
        // getNextStartedActivity removes the recorded intent, so each opened page is taken exactly
        // once, in the order pages were started.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivityContainer.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra(WebLoginFragment.TYPE, 0));
        // Robolectric records started activities but doesn't launch them, so the page is built
        // here from the captured intent.
        WebActivityContainer page = Robolectric.buildActivity(WebActivityContainer.class, intent).setup().get();
        WebViewBase web = web(page);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // No real page loads, so the finish is signalled by hand to let the page's client run its
        // finish steps.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return page;
    }

    private static WebViewBase web(Activity page) {
        return (WebViewBase) page.findViewById(R.id.yw_login_webview);
    }

    private static void pageCalls(Activity page, String handler, String data, String callbackId) {
        ShadowWebView shadow = shadowOf(web(page));
        ((JsWebviewBase.Bridge) shadow.getJavascriptInterface(JsWebviewBase.BRIDGE_NAME)).send(handler, data, callbackId);
        // Idling the main looper runs whatever the bridge posted to the main thread before the
        // test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastScript(Activity page) {
        // The last native-to-page script shows up as the web view's last loaded URL, and that is
        // the value returned here.
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    private void login(String user) throws Exception {
        // Action 33 opens the login page, and the intent carries the same 33 as its type.
        UnionSDK.getInstance().invokeAction(game, 33, null, callback);
        WebActivityContainer page = openedPage(33, COMMON_URL.URL_LOGIN);
        // native -> page: the init message, answered by its id
        Matcher m = Pattern.compile("\"handlerName\":\"registJSInitial\".*?\"callbackId\":\"([^\"]+)\"").matcher(lastScript(page));
        assertTrue(lastScript(page), m.find());
        pageCalls(page, "", "ok", m.group(1));
        assertNotNull(server.take("loginPageComplete"));

        // page_cb_7 is the page's own callback id. The native reply must carry it back as
        // responseId, and the page must finish.
        pageCalls(page, "registLoginVerifySuccessFunction", user, "page_cb_7");
        assertTrue(page.isFinishing());
        assertTrue(lastScript(page).contains("\"responseId\":\"page_cb_7\""));
    }

    @Test
    public void loginPageVerifiedUserAnswersZeroAndCloses() throws Exception {
        login("{\"user_id\":\"u1001\",\"user_name\":\"tester\",\"session_id\":\"s1\"}");
        // Exactly one answer arrives: code 0 with the user, where session_id s1 comes back as
        // authorize_code.
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0)[0]);
        JSONObject user = (JSONObject) answers.get(0)[1];
        assertEquals("u1001", user.getString("user_id"));
        assertEquals("s1", user.getString("authorize_code"));
    }

    @Test
    public void registrationShowsTheSignUpPrompt() {
        UnionSDK.getInstance().invokeAction(game, 33, null, callback);
        WebActivityContainer page = openedPage(33, COMMON_URL.URL_LOGIN);
        // The sign-up message has no callback id. The prompt must show both the name and the
        // password, and no answer reaches the game.
        pageCalls(page, "registScreenShotingFunction", "{\"user_name\":\"newbie\",\"user_id\":\"9\",\"password\":\"pw123\"}", "");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertTrue(shadowOf(prompt).getMessage().toString().contains("newbie"));
        assertTrue(shadowOf(prompt).getMessage().toString().contains("pw123"));
        assertTrue(answers.isEmpty());
    }

    /**
     * Each call pays order gem60 for 600 and opens a fresh pay page of type 37, whose
     * registFunReportFunction script carries the order.
     */
    private WebActivityContainer payPage() {
        HashMap<String, Object> order = new HashMap<>();
        order.put("product_id", "gem60");
        order.put("total_fee", 600);
        UnionSDK.getInstance().onPay(game, order, callback);
        WebActivityContainer page = openedPage(37, COMMON_URL.URL_PAY);
        String script = lastScript(page);
        assertTrue(script, script.contains("registFunReportFunction") && script.contains("gem60"));
        return page;
    }

    @Test
    public void payPageReportsSuccessFailureOrReturnWithoutPaying() {
        String paid = "{\"uid\":\"u1\",\"yw_order_sn\":\"o1\",\"total_fee\":600,\"product\":\"gem\",\"product_id\":\"gem60\"}";
        WebActivityContainer page = payPage();
        pageCalls(page, "registFunSuccessReportFunction", paid, "c1");
        pageCalls(page, "registReturnGameFunction", "", "c2");   // after paying: no 34
        assertTrue(page.isFinishing());

        pageCalls(payPage(), "registFunFailFunction", "{}", "c3");

        page = payPage();
        pageCalls(page, "registReturnGameFunction", "", "c4");
        assertTrue(page.isFinishing());

        // 32 comes from the paid page, whose later return adds nothing; 33 comes from the failed
        // page; 34 comes from the page left without paying.
        assertEquals(3, answers.size());
        assertEquals(32, answers.get(0)[0]);
        assertEquals(33, answers.get(1)[0]);
        assertEquals(34, answers.get(2)[0]);
    }

    @Test
    public void antiAddictionPageAnswersThePromptsCallback() throws Exception {
        String antiUrl = "https://h5.h5portal.com.example/h5sdk/anti";
        login("{\"user_id\":\"u7\",\"user_name\":\"kid\",\"anti_indulged_info\":{\"fatigue_state\":\"1\",\"open\":\"1\","
                + "\"id_status\":\"1\",\"url\":\"" + antiUrl + "\"}}");
        assertEquals("0", ((JSONObject) answers.get(0)[1]).getString("is_bind_ID_card")); // a guest: no ID card
        answers.clear();
        final List<Object> realName = new ArrayList<>();
        // With the guest logged in and fatigue_state 1, the prompt's outcome goes to this
        // listener, not to answers.
        YWSDKProjectImpl.getInstance().showTrigAntiIndulgence(game, 1, new com.prinodor.baselibrary.interfaces.LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                realName.add(o);
            }

            @Override
            public void onFailure(int code, String msg) {
                realName.add(code);
            }
        });
        // Runs main-thread work scheduled up to five seconds ahead, which lets the anti-indulgence
        // page be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The expected URL is the url from the login data with quit_type=1 appended.
        WebActivityContainer page = openedPage(WebActivityContainer.TYPE_ANTI_INDULGENCE, antiUrl + "?quit_type=1");
        // id_status 2 with close 1 gives the listener one success whose is_adult is "0", and the
        // page finishes.
        pageCalls(page, "registFinishedBindIDCardFunction", "{\"id_status\":\"2\",\"close\":\"1\"}", "");
        assertEquals(1, realName.size());
        assertEquals("0", ((JSONObject) realName.get(0)).getString("is_adult"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void splashShowsThenReturnsToTheGame() {
        YWSDKProjectImpl.getInstance().startSplashFragment(game, true);
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // 907 is the request code the splash is started with, and RESULT_OK comes back under it.
        assertEquals(907, started.requestCode);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, started.intent).setup().get();
        assertFalse(splash.isFinishing());
        assertNotNull(((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));
        // Before this step the splash is still open; advancing SPLASH_TIME lets its timer fire,
        // and it then finishes with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreenActivity.SPLASH_TIME));
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
    }
}
