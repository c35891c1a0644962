// A launcher that plays the host's part for the script glue: HostApplication starts the stand-in server and points OkHttpUtils at it;
// AppActivity.login_url is pointed at it too; starts org.cocos2dx.lua.AppActivity in Robolectric (its onCreate inits the SDK),
// switches account through AppInterface as the engine's script bridge would, plays the login page's part through the
// page bridge, then makes a role report as a script would; prints what the screen shows and the requests, and saves
// target/script-glue.png. Run: mvn -B -ntp test -Dtest=ScriptGlueStart -Dsurefire.failIfNoSpecifiedTests=false
package com.prinodor.start;

import android.content.Intent;
import android.webkit.WebView;

import com.brivovex.sdk.union.jsbrdige.JsWebviewBase;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.prinodor.issuedsdk.R;

import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppInterface;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApplication.class, qualifiers = "w411dp-h891dp")
public class ScriptGlueStart {
    @Test
    public void start() throws Exception {
        // HostApplication has started the stand-in server and installed it; what it saw since is kept.
        final StubServer server = StubServer.shared();
        AppActivity.login_url = server.local(AppActivity.login_url);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // 初始化的请求与应答（页面地址、支付方式、退出公告……）
        Looping.waitFor(() -> server.paths().stream().anyMatch(p -> p.contains("game-client-url")), 5000);
        Looping.waitFor(() -> false, 500);

        // 脚本：切换账号，打开登录页
        System.out.println("script: AppInterface.call(\"HandleAgentSwitChaccount\", \"\", \"switch\")");
        AppInterface.call("HandleAgentSwitChaccount", "", "switch");
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("  started: " + next.getComponent() + " " + next.getExtras());

        // 登录页：页面经桥回报已验证的用户，随后二次验证与 initUserInfo
        WebActivityContainer page = Robolectric.buildActivity(WebActivityContainer.class, next).setup().get();
        String user = new JSONObject().put("user_id", "20001").put("user_name", "script_player").put("session_id", "s-20001")
                .put("menu_list", "[{\"type\":0,\"name\":\"个人中心\"}]").toString();
        System.out.println("page: registLoginVerifySuccessFunction " + user);
        WebView web = page.findViewById(R.id.yw_login_webview);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        ((JsWebviewBase.Bridge) shadowOf(web).getJavascriptInterface(JsWebviewBase.BRIDGE_NAME))
                .send("registLoginVerifySuccessFunction", user, "page_cb_1");
        Map<String, String> login = StubServer.params(server.take("/user/reportUserInfo"));
        System.out.println("  logged in after the second check: user_id=" + login.get("user_id") + " user_name=" + login.get("user_name"));

        // 脚本：进入游戏上报（type 4，也会记录到 login_url）
        String role = new JSONObject()
                .put("type", "4").put("account", "demo_account").put("actorid", "10001").put("actorname", "勇者")
                .put("level", "12").put("vip_level", "1").put("server_real", "3").put("balance", "100")
                .put("money", "600").put("battle_power", "12000").put("guildname", "龙门")
                .put("create_time", String.valueOf(System.currentTimeMillis() / 1000 - 1451577600)).toString(); // seconds since 2016-01-01
        System.out.println("script: AppInterface.call(\"HandleReport\", " + role + ", \"report\")");
        AppInterface.call("HandleReport", role, "report");
        final String loginPath = okhttp3.HttpUrl.get(AppActivity.login_url).encodedPath();
        Looping.waitFor(() -> server.paths().stream().anyMatch(p -> p.startsWith(loginPath)), 5000);
        Map<String, String> entered = StubServer.params(server.take("/Appdata/enterGame"));
        System.out.println("  union log Appdata/enterGame: user_id=" + entered.get("user_id") + " server_id=" + entered.get("server_id"));
        Looping.waitFor(() -> false, 1000);

        Screen.print(activity);
        Screen.screenshot(activity, "target/script-glue.png");
        Screen.requests(server);
    }
}
