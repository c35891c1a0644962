// A launcher that plays the host's part for the demo game: HostApplication starts the stand-in server and points OkHttpUtils at it,
// starts com.prinodor.issuedsdk.MainActivity in Robolectric, prints what the screen shows and saves
// target/demo-game.png. Run: mvn -B -ntp test -Dtest=DemoGameStart -Dsurefire.failIfNoSpecifiedTests=false
package com.prinodor.start;

import com.prinodor.issuedsdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApplication.class, qualifiers = "w411dp-h891dp")
public class DemoGameStart {
    @Test
    public void start() throws Exception {
        // HostApplication has started the stand-in server and installed it; what it saw since is kept.
        final StubServer server = StubServer.shared();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 初始化的请求与应答（页面地址、支付方式、退出公告……）
        Looping.waitFor(() -> server.paths().stream().anyMatch(p -> p.contains("game-client-url")), 5000);
        Looping.waitFor(() -> false, 1000);
        Screen.print(activity);
        Screen.screenshot(activity, "target/demo-game.png");
        Screen.requests(server);
    }
}
