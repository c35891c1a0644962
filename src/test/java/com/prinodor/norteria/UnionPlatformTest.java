/*
 * Runs the union SDK's jobs end to end through YWSDKProjectImpl and UnionSDK and checks what
 * reaches StubServer: init, role reports and thresholds, the VIP check, crash upload, third-party
 * account mapping, order recheck, anti-addiction polling, the exit dialog and login and pay result
 * codes. Before each test, setUp clears the SDK's static state, starts and installs the server,
 * runs initApplication and then init, and waits for init to succeed. Tests read each request with
 * fields, which takes the next recorded request for a path and parses its parameters. The SDK's
 * answers reach the shared results list through listener and callback, and waitFor polls that
 * list.
 */
package com.prinodor.norteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.model.LogModel;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.util.AntiAddiction;
import com.brivovex.sdk.union.util.CrashHandler;
import com.brivovex.sdk.union.util.NetUtils;
import com.brivovex.sdk.union.util.ThirdSdkUniqueCommon;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.db.OrderInfo;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.Cryptography;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.start.Looping;
import com.prinodor.start.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** The union platform's jobs, through YWSDKProjectImpl and UnionSDK, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UnionPlatformTest {
    /**
     * Started fresh for every test and shut down in tearDown; a test that needs failing requests
     * shuts it down early.
     */
    private StubServer server;
    private Activity activity;
    /**
     * The default uncaught exception handler that initApplication set, kept so the crash test can
     * check it after setUp has put the previous handler back.
     */
    private Thread.UncaughtExceptionHandler installed;
    /**
     * A singleton, so anything it holds carries from one test to the next unless freshProcess
     * clears it.
     */
    private final YWSDKProjectImpl project = YWSDKProjectImpl.getInstance();
    /**
     * Collects every answer in arrival order: onSuccess adds its object, onFailure adds its code
     * as a string, and an ICallback adds two entries, the code and then the data.
     */
    private final List<Object> results = new ArrayList<>();

    /** The union SDK keeps process-wide state: a fresh process has none of it. */
    private static void freshProcess() throws Exception {
        // Clearing the context makes the next init run as on a process where the union SDK has not
        // yet been initialised.
        setStatic(SDKManager.class, "context", null);
        ((Map<?, ?>) getStatic(LogModel.class, "lineRuleMap")).clear();
        ((List<?>) getStatic(LogModel.class, "ruleList")).clear();
        // TT is turned off and its rule cleared, so waitFor(isTtUp) only passes once this test's
        // own init has turned TT on again.
        ThirdSdkInfo.TTinfo.setTT(false);
        ThirdSdkInfo.TTinfo.setRule(null);
        PayManager.getInstance().setPayInfo(null, null);
        // Dropping the handler and runnable means no anti-addiction polling from an earlier test
        // is kept.
        AntiAddiction.getInstance().handler = null;
        AntiAddiction.getInstance().runnable = null;
        // One test sets jhSign to an empty string, so it is reset to null for the next one.
        ReflectionHelpers.setField(SdkInfo.getInstance(), "jhSign", null);
    }

    @Before
    public void setUp() throws Exception {
        // The static state is cleared here as well as in tearDown, so a test also starts clean
        // after another class ran in the same JVM.
        freshProcess();
        server = StubServer.start();
        // After install, the SDK's requests are recorded by server, and tests read them back with
        // take.
        server.install();
        Application app = RuntimeEnvironment.getApplication();
        // initApplication installs the SDK's crash handler as the JVM default; it is captured in
        // installed and then replaced by the previous handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        project.initApplication(app);
        installed = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(before); // a crash must not end the test JVM
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        project.init(activity, true, listener());
        // Waits for the init success message and then empties results, so each test sees only its
        // own answers.
        waitFor(() -> results.contains("初始化成功"));
        results.clear();
    }

    @After
    public void tearDown() throws Exception {
        // The server is shut down first so that late requests from this test cannot be recorded,
        // and then the static state is cleared.
        server.shutdown();
        freshProcess();
    }

    @Test
    public void initTakesThePageUrlsTurnsTtOnAndUploadsActivation() throws Exception {
        Map<String, String> init = fields("/oauth/game-client-url");
        assertEquals("demoappkey01", init.get("jh_app_id"));
        // The expected sign is recomputed from the request's own sdk_version and time_stamp, in
        // the order secret, app key, version, timestamp, and then hashed with MD5.
        assertEquals(Cryptography.md5("demosecret0123456789demoappkey01" + init.get("sdk_version") + init.get("time_stamp")),
                init.get("sign"));
        // The page URLs come from the init reply and are compared with their local-server form.
        assertEquals(server.local("http://x/h5sdk/demoappkey01/apiYellowLogin/"), COMMON_URL.URL_LOGIN);
        assertEquals(server.local("http://x/h5sdk/demoappkey01/charge"), COMMON_URL.URL_PAY);
        assertEquals("demoappkey01", fields("/pay/pay-type").get("jh_app_id"));
        waitFor(ThirdSdkInfo.TTinfo::isTtUp);
        assertEquals(8f, ThirdSdkInfo.TTinfo.calculateMoney(10f), 0.001f); // the reply's price_scope
        Map<String, String> activation = fields("/data/attribute");
        assertEquals("demoappkey01", activation.get("appid"));
        assertEquals("attribute", activation.get("what"));
        SharedPreferences prefs = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        waitFor(() -> prefs.getBoolean("is_upload_init", false)); // marked once the server took it
        prefs.edit().remove("is_upload_init").commit();
        server.shutdown(); // unreachable: the report fails and is not marked as sent
        // The activation report runs again with the server down; idling the main looper lets its
        // failure be handled before the flag is checked.
        NetUtils.upInitInfo(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("is_upload_init", false));
    }

    @Test
    public void roleReportsGoThroughLogModelWithArchiveThresholds() throws Exception {
        project.initUserInfo("tok", "1001", "user1001");
        HashMap<String, String> role = role("1", "5", "5000", "50");
        project.reportData(activity, role);
        assertEquals("1001", fields("/Appdata/serverPage").get("user_id"));
        project.reportData(activity, role("2", "5", "5000", "50"));
        assertEquals("s1", fields("/Appdata/roleCreate").get("server_id"));
        project.reportData(activity, role("3", "5", "5000", "50"));
        assertEquals("r1", fields("/Appdata/roleCreateSuccess").get("role_id"));
        assertEquals("5", fields("/user/roleUpdate").get("role_level"));
        project.reportData(activity, role("4", "5", "5000", "50"));
        assertEquals("Hero", fields("/Appdata/enterGame").get("role_name"));
        assertNotNull(server.take("/sdkPackets/rule"));
        // The level-up report crosses no threshold until the rule reply has filled lineRuleMap, so
        // this waits for it.
        waitFor(() -> !((Map<?, ?>) getStatic(LogModel.class, "lineRuleMap")).isEmpty());

        // Level goes from 5 to 21, power from 5000 to 12000 and recharge from 50 to 150. By the
        // expected set, this crosses level 10 and 20 (type 1), recharge 100 (type 2) and power
        // 10000 (type 3).
        project.reportData(activity, role("5", "21", "12000", "150"));
        assertEquals("21", fields("/user/roleUpdate").get("role_level"));
        Set<String> crossed = new HashSet<>();
        // Exactly four reports are read into a set, because their order is not fixed; the final
        // null take proves there is no fifth.
        for (int i = 0; i < 4; i++) {
            Map<String, String> t = fields("/sdkPackets/thresholdReport");
            assertEquals("1001", t.get("user_id"));
            crossed.add(t.get("condition_type") + ":" + t.get("threshold"));
        }
        assertEquals(new HashSet<>(Arrays.asList("1:10", "1:20", "2:100", "3:10000")), crossed);
        assertNull(server.take("/sdkPackets/thresholdReport"));
    }

    @Test
    public void vipCheckAnswersFromTheServer() throws Exception {
        // The server answers VIP for "vip1001" and not for "1002", so the results get TRUE and
        // then FALSE.
        project.isVip("vip1001", listener());
        assertEquals("vip1001", fields("/admin/check_vip").get("user_id"));
        waitFor(() -> results.contains(Boolean.TRUE));
        project.isVip("1002", listener());
        waitFor(() -> results.contains(Boolean.FALSE));
    }

    @Test
    public void wifiIpAddressReadsInNetworkOrder() throws Exception {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.5"));
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("192.168.1.5", SDKManager.getInstance().getIpAddress());
    }

    @Test
    public void crashHandlerIsInstalledAtApplicationStartAndUploadsTheTrace() throws Exception {
        assertSame(CrashHandler.getInstance(), installed);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // saveErrorInfo is private, so it is called by reflection rather than by letting a thread
        // die. External storage is reported mounted just before the call.
        Method save = CrashHandler.class.getDeclaredMethod("saveErrorInfo", Throwable.class);
        save.setAccessible(true);
        save.invoke(CrashHandler.getInstance(), new IllegalStateException("boom"));
        Map<String, String> crash = fields("/Appdata/exception");
        assertEquals("boom", crash.get("msg"));
        assertEquals("demoappkey01", crash.get("appkey"));
        assertTrue(crash.get("trace").contains("IllegalStateException"));
    }

    @Test
    public void thirdPartyAccountMappingDecodesTheServerReply() throws Exception {
        ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, "open42", callback(), "app7");
        Map<String, String> map = fields("/oauth/thirdSdkMapUser");
        assertEquals("app7", map.get("third_app_id"));
        // callback adds two entries per answer: 229 for a mapped account, followed by the user
        // JSON.
        waitFor(() -> results.size() == 2);
        assertEquals(229, results.get(0));
        JSONObject user = (JSONObject) results.get(1);
        // The expected origncv is the first 16 hex characters of md5(open id + app key + secret).
        // The expected pass is origncv run through UserAction.generatePassword.
        String origncv = Cryptography.md5("open42demoappkey01demosecret0123456789").substring(0, 16);
        assertEquals("ywopen42", user.getString("user_name"));
        assertEquals(origncv, user.getString("origncv"));
        assertEquals(UserAction.getInstance().generatePassword(origncv), user.getString("pass"));

        results.clear();
        // An empty open id is answered with code 447, as is a reply that cannot be decoded when
        // jhSign is empty.
        ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, "", callback(), "app7");
        waitFor(() -> results.size() == 2);
        assertEquals(447, results.get(0));

        results.clear();
        ReflectionHelpers.setField(SdkInfo.getInstance(), "jhSign", ""); // no sign to decode the reply with
        ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, "open42", callback(), "app7");
        waitFor(() -> results.size() == 2);
        assertEquals(447, results.get(0));
    }

    @Test
    public void ttOrdersSavedAtPayAreRecheckedAndPaidOnesDeleted() throws Exception {
        // The recheck belongs to the TT flow, so the test waits for init to turn TT on before
        // saving orders.
        waitFor(ThirdSdkInfo.TTinfo::isTtUp);
        // Both orders belong to uid 2001. Only sn-paid is marked paid on the server, so logging in
        // as 2001 deletes it and leaves sn-open as the single row.
        order("sn-paid").save();
        order("sn-open").save();
        server.setPaid("sn-paid");
        project.initUserInfo("tok", "2001", "user2001");
        assertEquals("tok", fields("/pay/order/show").get("access_token"));
        waitFor(() -> LitePal.where("order_number = ?", "sn-paid").find(OrderInfo.class).isEmpty());
        assertEquals(1, LitePal.where("uid = ?", "2001").find(OrderInfo.class).size());
    }

    @Test
    public void antiAddictionPollsAndOpensThePromptForAGuest() throws Exception {
        // These preferences switch polling on, mark the user as a guest and give the URL of the
        // prompt page.
        activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).edit().putBoolean("yw_open_pollanti", true)
                .putBoolean("is_guest", true).putString("antiindulgence_dialog", "http://h5.example/anti").commit();
        project.initUserInfo("tok0", "3000", "user3000");
        project.initUserInfo("tok", "3001", "user3001"); // a re-login replaces the first user's polling
        // Advancing the main looper 121 seconds lets a beat fall due. The count at the end shows
        // only one beat went out, so the first user's polling was dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        Map<String, String> beat = fields("/antiIndulged/beats");
        assertEquals("1", beat.get("is_guest"));
        assertEquals("3001", beat.get("user_id"));
        final Intent[] page = new Intent[1];
        // Started activities are drained until the anti-indulgence page appears, since other pages
        // may have been started before it.
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getIntExtra(WebLoginFragment.TYPE, 0) == WebActivityContainer.TYPE_ANTI_INDULGENCE) {
                page[0] = next;
            }
            return page[0] != null;
        });
        // The prompt opens the saved URL with quit_type=4 appended.
        assertEquals("http://h5.example/anti?quit_type=4", page[0].getStringExtra(WebLoginFragment.PARAM_URL));
        assertEquals(1, server.paths().stream().filter(p -> p.contains("/antiIndulged/beats")).count());
    }

    @Test
    public void exitDialogShowsTheSavedNoticeAndLeavingAnswers27() throws Exception {
        // The exit notice is saved by init from the server, so the test waits until it is
        // non-empty before opening the dialog.
        waitFor(() -> !activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).getString("exit_explain", "").isEmpty());
        // Action 35 opens the exit dialog; the negative button dismisses it without any answer,
        // and the positive button answers 27.
        UnionSDK.getInstance().invokeAction(activity, 35, null, callback());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String explain = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).getString("exit_explain", "");
        assertTrue(shows(dialog.getWindow().getDecorView(), explain));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        UnionSDK.getInstance().invokeAction(activity, 35, null, callback());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(27, results.get(0));
    }

    @Test
    public void resultCodesMapToTheGamesCodes() throws Exception {
        project.setAccountCallBackLister(activity, listener());
        project.login(activity, null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(COMMON_URL.URL_LOGIN, login.getStringExtra(WebLoginFragment.PARAM_URL));
        ICallback page = WebActivityContainer.getLoginCallback();
        page.onFinished(0, new JSONObject().put("user_id", "9"));
        // A login result of 0 reaches onSuccess as a JSON string carrying xx_game_id and ext_info.
        JSONObject ok = new JSONObject((String) results.get(0));
        assertEquals("1001", ok.getString("xx_game_id"));
        assertEquals("demoappkey01", ok.getString("ext_info"));
        page.onFinished(1, null);
        page.onFinished(2, null);
        page.onFinished(5, null);
        project.switchAccount(activity);
        ICallback again = WebActivityContainer.getLoginCallback();
        again.onFinished(1, null);
        again.onFinished(2, null);

        HashMap<String, Object> order = new HashMap<>();
        order.put("product", "gems");
        project.pay(activity, order, listener());
        Intent pay = shadowOf(activity).getNextStartedActivity();
        // Started activities are skipped until the one with page type 37, the pay page.
        while (pay.getIntExtra(WebLoginFragment.TYPE, 0) != 37) {
            pay = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(COMMON_URL.URL_PAY, pay.getStringExtra(WebLoginFragment.PARAM_URL));
        // The order map is kept as the same object, not copied, so the pay page reads what the
        // game passed.
        assertSame(order, PayManager.getInstance().getBasicParams());
        ICallback payPage = PayManager.getInstance().getPayCallback();
        payPage.onFinished(32, new JSONObject().put("msg", "ok"));
        payPage.onFinished(33, null);
        payPage.onFinished(34, null);
        // Every answer after the login success is compared as one ordered list: the login and
        // switch failure codes, then pay's success payload as a string, then 113 and 114 for pay
        // results 33 and 34.
        assertEquals(Arrays.asList("102", "103", "106", "107", "{\"msg\":\"ok\"}", "113", "114"),
                results.subList(1, results.size()));
    }

    private LWCallBackListener listener() {
        return new LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                results.add(o);
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(String.valueOf(code));
            }
        };
    }

    private ICallback callback() {
        return new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject data) {
                results.add(resultCode);
                results.add(data);
            }
        };
    }

    /**
     * Fills a role report with fixed server and role fields; only the type, level, battle power
     * and total recharge vary, which is what the threshold checks rely on.
     */
    private static HashMap<String, String> role(String type, String level, String power, String recharge) {
        HashMap<String, String> map = new HashMap<>();
        map.put("report_type", type);
        map.put("server_id", "s1");
        map.put("server_name", "Server 1");
        map.put("role_id", "r1");
        map.put("role_name", "Hero");
        map.put("level", level);
        map.put("battle_power", power);
        map.put("total_recharge", recharge);
        return map;
    }

    /**
     * Searches depth first through the view tree for a TextView whose text equals text exactly, so
     * a notice that is split or trimmed is not found.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An order for uid 2001 with the creation time in whole seconds; the other fields only need to
     * be filled for the save.
     */
    private static OrderInfo order(String sn) {
        OrderInfo info = new OrderInfo();
        info.setUid("2001");
        info.setOrder_number(sn);
        info.setCreate_time(String.valueOf(System.currentTimeMillis() / 1000));
        info.setTotal_fee("6.0");
        info.setProduct("gems");
        info.setProduct_id("p1");
        return info;
    }

    private Map<String, String> fields(String path) {
        RecordedRequest request = server.take(path);
        // Fails with the path named when nothing was recorded for it, instead of a
        // NullPointerException further on.
        assertNotNull("no request to " + path, request);
        return StubServer.params(request);
    }

    private static void waitFor(Callable<Boolean> condition) {
        // Looping.waitFor is given 10000 as its limit; a condition that never holds fails the test
        // instead of hanging it.
        assertTrue(Looping.waitFor(condition, 10000));
    }

    /**
     * Reads a private static field by reflection; the value is returned as is, so callers cast it
     * and change it in place.
     */
    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
