/*
 * Drives the SDK's floating ball inside a Robolectric activity. A user is stored and the ball is
 * added to the decor view. A tap hides the ball and shows a four-button panel inside a full-window
 * mask, and each button starts the web container with its own type and address. A tap on the mask
 * restores the ball, and closing the widget detaches it and clears the singleton. A second test
 * checks the red-dot rule, which depends on click-state flags set through a context.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.norteria.sdkpubliclib.api.COMMON_URL;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The float ball over the game: its panel's four buttons open their pages; closing removes the ball. */
@RunWith(RobolectricTestRunner.class)
public class ScreensFloatBallTest {

    @Test
    public void ballShowsOverTheGameOpensItsButtonsPagesAndCloses() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfo user = new UserInfo();
        user.setUid("u42");
        user.setUserName("baller");
        // Stored before the ball is shown, so everything below runs with a signed-in user whose
        // uid is u42.
        UserManager.getInstance().storeUserInfo(game, user, null);
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();

        UnionSDK.getInstance().onShowFloatWidget(game);
        FloatWindowSmallView ball = FloatWindowSmallView.getInstance();
        // The ball is attached straight to the activity's decor view, so its parent is the decor
        // itself and not some other container.
        assertSame(decor, ball.getParent());

        ball.performClick();
        // Lets 200 ms of main-looper time pass, so work posted by the click has run before the
        // visibility and layout checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, ball.getVisibility());
        // The mask is the decor's last child, the newest view the click added; the panel is the
        // mask's first child.
        FrameLayout mask = (FrameLayout) decor.getChildAt(decor.getChildCount() - 1);
        FloatButtonView panel = (FloatButtonView) mask.getChildAt(0);
        // The panel's left margin equals the ball's width, so the panel opens beside the ball's
        // spot rather than over it.
        assertEquals(ball.getLayoutParams().width, ((FrameLayout.LayoutParams) panel.getLayoutParams()).leftMargin);
        assertEquals(4, panel.getChildCount());

        // Expected type extras and addresses, listed in the panel's adapter order; the numbers are
        // taken as the panel sends them.
        int[] types = {65, 70, 69, 71};
        String[] urls = {COMMON_URL.getUserCenter(), COMMON_URL.URL_CUSTOMER, COMMON_URL.URL_GIFT, COMMON_URL.URL_NEWGAME};
        for (int i = 0; i < 4; i++) {
            // Each item is clicked through its view holder. getNextStartedActivity then pops the
            // one intent that click started, so each pass sees only its own page.
            panel.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent page = shadowOf(game).getNextStartedActivity();
            assertEquals(WebActivityContainer.class.getName(), page.getComponent().getClassName());
            assertEquals(types[i], page.getIntExtra(WebLoginFragment.TYPE, 0));
            assertEquals(urls[i], page.getStringExtra(WebLoginFragment.PARAM_URL));
        }

        mask.performClick();   // a tap beside the panel closes it
        assertNull(mask.getParent());
        assertEquals(View.VISIBLE, ball.getVisibility());

        // Closing detaches the ball and clears the singleton, so a later show has to build a new
        // instance.
        UnionSDK.getInstance().onCloseFloatWidget();
        assertNull(ball.getParent());
        assertNull(FloatWindowSmallView.getInstance());
    }

    @Test
    public void redPointStaysOnlyWhileAButtonIsUnseen() {
        // No flag has been set on this application context yet, so the dot is expected to show at
        // the start.
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(FloatButtonView.isHasRedIcon(ctx));
        // Marking the two buttons every user sees as clicked is enough to clear the dot while the
        // user is not VIP.
        FloatButtonView.ClickState.setIsActionClick(ctx, true);
        FloatButtonView.ClickState.setIsWeChatClick(ctx, true);
        assertFalse(FloatButtonView.isHasRedIcon(ctx));   // not VIP, all seen
        FloatButtonView.ClickState.setIsVIP(ctx, true);
        assertTrue(FloatButtonView.isHasRedIcon(ctx));    // the VIP button not yet clicked
        FloatButtonView.ClickState.setIsVIPClick(ctx, true);
        assertFalse(FloatButtonView.isHasRedIcon(ctx));
    }
}
