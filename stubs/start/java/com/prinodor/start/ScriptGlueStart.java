// A launcher that plays the host's part for the script glue: HostApplication starts the stand-in server and points OkHttpUtils at it;
// AppActivity.login_url is pointed at it too; starts org.cocos2dx.lua.AppActivity in Robolectric, makes one call per handler
// through AppInterface as the engine's script bridge would, prints what the screen shows and saves
// target/script-glue.png. Run: mvn -B -ntp test -Dtest=ScriptGlueStart -Dsurefire.failIfNoSpecifiedTests=false
package com.prinodor.start;

import android.content.Intent;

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
        Looping.waitFor(() -> false, 500);

        // 脚本：进入游戏上报（type 4，也会记录到 login_url）
        String role = new JSONObject()
                .put("type", "4").put("account", "demo_account").put("actorid", "10001").put("actorname", "勇者")
                .put("level", "12").put("vip_level", "1").put("server_real", "3").put("balance", "100")
                .put("money", "600").put("battle_power", "12000").put("guildname", "龙门")
                .put("create_time", String.valueOf(System.currentTimeMillis() / 1000)).toString();
        System.out.println("script: AppInterface.call(\"HandleReport\", " + role + ", \"report\")");
        AppInterface.call("HandleReport", role, "report");
        final String loginPath = okhttp3.HttpUrl.get(AppActivity.login_url).encodedPath();
        Looping.waitFor(() -> server.paths().stream().anyMatch(p -> p.startsWith(loginPath)), 5000);

        // 脚本：切换账号
        System.out.println("script: AppInterface.call(\"HandleAgentSwitChaccount\", \"\", \"switch\")");
        AppInterface.call("HandleAgentSwitChaccount", "", "switch");
        Looping.waitFor(() -> false, 1000);

        Screen.print(activity);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("  started: " + next.getComponent() + " " + next.getExtras());
        }
        Screen.screenshot(activity, "target/script-glue.png");
        Screen.requests(server);
    }
}
