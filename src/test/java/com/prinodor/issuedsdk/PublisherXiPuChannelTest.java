/*
 * Runs the same demo buttons on channel 12. setUp writes J_CHANNEL_ID 12 into the app's manifest
 * metadata and reruns the application start so the publisher SDK takes that channel, then builds
 * MainActivity. On this channel, login, role events, payment, the float ball, lifecycle calls and
 * the back key reach the XiPuSDK class. The tests read back its last role, role event, pay amount,
 * order id, ball state and lifecycle call, while the stub server records the publisher's own
 * reports. tearDown resets the platform's paid-answer switch, so a test that sets it does not
 * affect the others.
 */
package com.prinodor.issuedsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;

import com.prinodor.lssuedsdk.LWSDK;
import com.prinodor.start.Looping;
import com.prinodor.start.StubServer;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.model.RoleModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The demo's buttons on channel "12": the publisher SDK over the XiPu platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublisherXiPuChannelTest {
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start();
        server.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("J_CHANNEL_ID", "12");
        LWSDK.getInstance().initApplication(app); // the application start, now on channel 12
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        XiPuSDK.setPayAnswersPaidForTests(false);
        server.shutdown();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static Map<String, String> fields(RecordedRequest request) {
        assertNotNull(request);
        return StubServer.params(request);
    }

    /** n requests to path (they may arrive in any order), by report_type */
    private Map<String, Map<String, String>> byType(int n, String path) {
        Map<String, Map<String, String>> found = new HashMap<>();
        for (int i = 0; i < n; i++) {
            Map<String, String> f = fields(server.take(path));
            // Keyed by report_type, so arrival order does not matter. Two requests with the same
            // type would overwrite one entry and shrink the key set, failing the asserts.
            found.put(f.get("report_type"), f);
        }
        return found;
    }

    @Test
    public void loginAndSwitchAccountPassTheSecondCheckAndReportTheUser() {
        click(R.id.btn_login);
        Map<String, String> check = fields(server.take("/oauth/token"));
        assertEquals("12", check.get("channel"));
        assertEquals("1001", check.get("xx_game_id"));
        // On this channel the platform supplies the code, so only its presence is checked.
        assertFalse(check.get("authorize_code").isEmpty());
        Map<String, String> user = fields(server.take("/user/reportUserInfo"));
        // The reported user name is lw followed by the user id.
        assertEquals("lw" + user.get("user_id"), user.get("user_name"));
        assertFalse(user.get("access_token").isEmpty());

        click(R.id.btn_switch_account);
        // Switching account sends the same authorize code again and reports the user again.
        assertEquals(check.get("authorize_code"), fields(server.take("/oauth/token")).get("authorize_code"));
        assertNotNull(server.take("/user/reportUserInfo"));
    }

    @Test
    public void roleReportsReachServerAndPlatformAndRoleCreationGoesOnceWithServerSign() {
        click(R.id.btn_server_page);
        click(R.id.btn_role_create_page);
        // The server page and the role-create page each send one /role/update, of types 1 and 2.
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), byType(2, "/role/update").keySet());

        // Kept by reference to prove that the creation click itself passes no role to the
        // platform.
        RoleModel before = XiPuSDK.getInstance().getLastRole();
        click(R.id.btn_role_create_success);
        // channel 12: no direct platform report; the server's signed reply goes to the platform
        assertSame(before, XiPuSDK.getInstance().getLastRole());
        Map<String, String> create = fields(server.take("/role/create"));
        assertEquals("3", create.get("report_type"));
        // The createRole event arrives only after the server's reply, so the test waits for it for
        // up to 10000 ms.
        assertTrue(Looping.waitFor(() -> "createRole".equals(XiPuSDK.getInstance().getLastRoleEvent()), 10000));
        assertEquals("21", XiPuSDK.getInstance().getLastRole().getServerid());

        click(R.id.btn_enter_game);
        assertEquals("4", fields(server.take("/role/enterGame")).get("report_type"));
        assertEquals("loginRole", XiPuSDK.getInstance().getLastRoleEvent());

        click(R.id.btn_update_role_data);
        // One level-up click sends three updates of types 5, 7 and 8; type 7 carries the battle
        // power and type 8 the total recharge.
        Map<String, Map<String, String>> upgrade = byType(3, "/role/update");
        assertEquals(new HashSet<>(Arrays.asList("5", "7", "8")), upgrade.keySet());
        assertEquals("0", upgrade.get("7").get("battle_power"));
        assertEquals("100", upgrade.get("8").get("total_recharge"));
        assertEquals("upgradeRole", XiPuSDK.getInstance().getLastRoleEvent());

        click(R.id.btn_ingot_consumption);
        Map<String, String> ingots = fields(server.take("/role/ingots"));
        // Ingot use is reported as a negative trade count.
        assertEquals("-100.0", ingots.get("trade_count"));
        assertEquals("购买1级宝石", ingots.get("trade_desc"));
    }

    @Test
    public void payOrdersFirstThenThePlatformAnswersUnpaidUnlessPaid() {
        click(R.id.btn_enter_game); // the platform pays for the reported role
        click(R.id.btn_pay);
        Map<String, String> order = fields(server.take("/pay/order"));
        assertEquals("6", order.get("product_id"));
        assertEquals("1", order.get("total_fee"));
        // By default the platform answers unpaid, which produces this toast. The amount passed to
        // it is 1, matching total_fee.
        assertTrue(Looping.waitFor(() -> "lwDemo:支付失败：未支付".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, XiPuSDK.getInstance().getLastPayAmount());
        // The platform order id begins with the game id 1001 followed by __xipuh5__.
        assertTrue(XiPuSDK.getInstance().getLastPayOrderId().startsWith("1001__xipuh5__"));

        // The platform now answers paid; tearDown resets this switch.
        XiPuSDK.setPayAnswersPaidForTests(true);
        click(R.id.btn_pay);
        assertNotNull(server.take("/pay/order"));
        assertTrue(Looping.waitFor(() -> "lwDemo:支付成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void floatViewLifecycleAndBackKeyExitReachThePlatform() {
        click(R.id.btn_show_float_view);
        assertTrue(XiPuSDK.getInstance().isBallMenuShown());
        click(R.id.btn_dismiss_float_view);
        assertFalse(XiPuSDK.getInstance().isBallMenuShown());

        // Each controller step is forwarded to the platform; after restart and resume, the last
        // call is onResume.
        controller.pause();
        assertEquals("onPause", XiPuSDK.getInstance().getLastLifecycle());
        controller.stop();
        assertEquals("onStop", XiPuSDK.getInstance().getLastLifecycle());
        controller.restart();
        controller.resume();
        assertEquals("onResume", XiPuSDK.getInstance().getLastLifecycle());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // On this channel the back key finishes the activity with no dialog to confirm.
        assertTrue(activity.isFinishing());
    }
}
