/*
 * Drives the demo MainActivity's buttons on the default channel, where the publisher SDK sits over
 * the union SDK and every network call goes to a stub server. setUp clears SDKManager's static
 * context so each test starts as a fresh process, builds the activity, and takes the init request.
 * Login goes through the web container: the test reads the page intent and answers through
 * WebActivityContainer's login callback as the page would. It then takes the token check and the
 * user report. Role reports, payment, the float ball, anti-addiction pages, the VIP check and
 * back-key exit follow the same pattern: click, then take the expected request or read the toast.
 */
package com.prinodor.issuedsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.ui.SplashScreenActivity;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.LWSDK;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.prinodor.start.Looping;
import com.prinodor.start.StubServer;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The demo's buttons on the default channel: the publisher SDK over the union SDK. */
@RunWith(RobolectricTestRunner.class)
public class PublisherUnionChannelTest {
    private StubServer server;
    private MainActivity activity;
    /**
     * Filled by loginAs from the user report, then compared with the user sent by the server-page
     * report.
     */
    private String userId;

    @Before
    public void setUp() {
        server = StubServer.start();
        server.install();
        ReflectionHelpers.setStaticField(SDKManager.class, "context", null); // a fresh process: the union SDK not yet initialised
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Init runs when the activity is set up; taking its request here keeps it out of the later
        // takes.
        assertNotNull(server.take("/oauth/game-client-url")); // init at start
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static Map<String, String> fields(RecordedRequest request) {
        assertNotNull(request);
        return StubServer.params(request);
    }

    /** The next page the union SDK opened. */
    private Intent nextPage() {
        ShadowActivity shadow = shadowOf(activity);
        // Pops started intents in order and skips any not aimed at WebActivityContainer. Skipped
        // intents are consumed, so later calls never see them.
        for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
            if (i.getComponent().getClassName().equals(WebActivityContainer.class.getName())) {
                return i;
            }
        }
        throw new AssertionError("no page opened");
    }

    /** The login page (type 33) answers a signed-in user as the page does; returns the second check's fields. */
    private Map<String, String> loginAs(String code) {
        assertEquals(33, nextPage().getIntExtra(WebLoginFragment.TYPE, 0));
        // Answers as the page would, with uid u1, name name1 and the given code; the two trailing
        // fields are passed as the page sends them.
        WebActivityContainer.getLoginCallback().onFinished(0, UserInfo.makeLoginResponse("u1", "name1", code, "1", "1"));
        Map<String, String> check = fields(server.take("/oauth/token"));
        // The user id saved here is what the role tests later expect in the server-page report.
        userId = fields(server.take("/user/reportUserInfo")).get("user_id"); // initUserInfo
        return check;
    }

    @Test
    public void initShowsSplashThenLoginAndSwitchAccountPassTheSecondCheck() {
        // Setting up the activity opens the splash screen for a result with request code 907.
        ShadowActivity.IntentForResult splash = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(907, splash.requestCode);
        assertEquals(SplashScreenActivity.class.getName(), splash.intent.getComponent().getClassName());

        click(R.id.btn_login);
        Map<String, String> check = loginAs("code-1");
        assertEquals("code-1", check.get("authorize_code"));
        assertEquals("1001", check.get("xx_game_id")); // from SDKInfo, filled by init's success
        assertEquals("1", check.get("channel"));

        click(R.id.btn_switch_account);
        // Switching account opens the login page again and sends a fresh check carrying the new
        // code.
        assertEquals("code-2", loginAs("code-2").get("authorize_code"));

        click(R.id.btn_switch_account);
        nextPage();
        // A user name holding a bare % sign must still let the token check go out.
        WebActivityContainer.getLoginCallback().onFinished(0, UserInfo.makeLoginResponse("u3", "100%", "code-3", "1", "1"));
        assertEquals("code-3", fields(server.take("/oauth/token")).get("authorize_code")); // a bare "%" in the name
    }

    @Test
    public void roleReportsReachTheUnionLogsAndAReportWithoutServerOnlyToasts() {
        click(R.id.btn_login);
        loginAs("code-1");
        // A role report with a type and a role id but no server id or name.
        GameRoleParams noServer = new GameRoleParams();
        noServer.setReportType(2);
        noServer.setRoleId("1");
        LWSDK.getInstance().submitRoleInfo(activity, noServer);
        // The report is rejected on the device with this toast.
        assertEquals("server_id or server_name is null", ShadowToast.getTextOfLatestToast());

        // Each button below sends its own union log request; the demo supplies server 21.
        click(R.id.btn_server_page);
        assertEquals(userId, fields(server.take("/Appdata/serverPage")).get("user_id")); // the checked user
        click(R.id.btn_role_create_page);
        assertEquals("21", fields(server.take("/Appdata/roleCreate")).get("server_id")); // the faulty one was not sent
        click(R.id.btn_role_create_success);
        assertEquals("21", fields(server.take("/Appdata/roleCreateSuccess")).get("server_id"));
        // A successful role creation also sends a /role/create report of type 3 and a role update.
        assertEquals("3", fields(server.take("/role/create")).get("report_type"));
        assertNotNull(server.take("/user/roleUpdate")); // role created
        click(R.id.btn_enter_game);
        assertEquals("21", fields(server.take("/Appdata/enterGame")).get("server_id"));
        click(R.id.btn_update_role_data);
        assertNotNull(server.take("/user/roleUpdate")); // level up
    }

    @Test
    public void payOrdersFirstThenThePayPageAnswersSuccessFailureOrCancel() throws Exception {
        Object before = PayManager.getInstance().getBasicParams(); // statics outlive a test class
        click(R.id.btn_pay);
        Map<String, String> order = fields(server.take("/pay/order"));
        assertEquals("6", order.get("product_id"));
        // The basic params object is replaced once the order answer arrives. Comparing by
        // reference with before detects that replacement, and the wait allows up to 10000 ms.
        assertTrue(Looping.waitFor(() -> PayManager.getInstance().getBasicParams() != before, 10000));
        // Only after the order does the pay page, type 37, open.
        assertEquals(37, nextPage().getIntExtra(WebLoginFragment.TYPE, 0));
        assertEquals(LWSDK.getInstance().DEMO_NOTIFY(), PayManager.getInstance().getBasicParams().get("notify_url"));
        assertTrue(((String) PayManager.getInstance().getBasicParams().get("sign")).length() > 0);

        // Codes 33 and 34 give the failure and cancel toasts, while 32 shows the result JSON
        // itself as the toast text.
        PayManager.getInstance().getPayCallback().onFinished(33, new JSONObject());
        assertEquals("lwDemo:支付失败", ShadowToast.getTextOfLatestToast());
        PayManager.getInstance().getPayCallback().onFinished(34, new JSONObject());
        assertEquals("lwDemo:支付取消", ShadowToast.getTextOfLatestToast());
        PayManager.getInstance().getPayCallback().onFinished(32, new JSONObject().put("order_sn", "o1"));
        assertEquals("lwDemo:{\"order_sn\":\"o1\"}", ShadowToast.getTextOfLatestToast());

        // A one-slot array lets the anonymous listener write a result that the outer code polls.
        final String[] failure = new String[1];
        LWSDK.getInstance().pay(activity, new PayParams(), new LWCallBackListener() { // no order number: rejected
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int code, String msg) {
                failure[0] = code + ":" + msg;
            }
        });
        // The rejection arrives asynchronously, so the test polls for up to 10000 ms.
        assertTrue(Looping.waitFor(() -> failure[0] != null, 10000));
        assertEquals("113:cp_trade_no is empty", failure[0]);
    }

    @Test
    public void floatBallAntiAddictionVipAndBackKeyExit() {
        click(R.id.btn_show_float_view);
        assertNotNull(FloatWindowSmallView.getInstance().getParent());
        click(R.id.btn_dismiss_float_view);
        // Dismissing also clears the ball singleton.
        assertNull(FloatWindowSmallView.getInstance());

        // the login page leaves the anti-addiction page's address
        activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).edit()
                .putString("antiindulgence_dialog", "http://anti.example/dialog").commit();
        click(R.id.btn_tourist);
        // The tourist and child buttons open the stored address with quit_type 1 and 4 at its end.
        assertTrue(nextPage().getStringExtra(WebLoginFragment.PARAM_URL).endsWith("quit_type=1"));
        click(R.id.btn_child);
        assertTrue(nextPage().getStringExtra(WebLoginFragment.PARAM_URL).endsWith("quit_type=4"));

        // isVip sends the given user id to the VIP check.
        activity.isVip("u7");
        assertEquals("u7", fields(server.take("/admin/check_vip")).get("user_id"));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // On this channel the back key opens an exit dialog. Confirming it and draining the main
        // looper finishes the activity.
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
