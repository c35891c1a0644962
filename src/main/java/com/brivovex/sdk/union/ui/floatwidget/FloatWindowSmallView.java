/*
 * Keeps a single floating ball view on top of the game Activity's DecorView. Static methods show
 * it, hide it or move it to another Activity. A tap either opens an unread pushed event page or
 * builds a full-screen mask that holds the FloatButtonView panel. The button list from the server
 * is kept statically, so a panel that opens later still gets it. closePanel removes the mask and
 * always makes the ball visible again.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.util.SPUtil;

import java.util.List;

/**
 * 游戏界面上的悬浮球（加在游戏 Activity 的 DecorView 上）。点击打开功能栏 FloatButtonView，
 * 功能栏打开时悬浮球隐藏，点功能栏以外的地方关闭功能栏、重新显示悬浮球。
 * 有未看过的活动推送（气泡）时，点击悬浮球打开该活动。
 */
public class FloatWindowSmallView extends RedImageView {
    /**
     * 悬浮球在左侧，功能栏向右展开（FloatButtonView.updateUI 的 1）
     */
    public static final int ORIENTATION_LEFT = 1;
    /**
     * Only one ball exists per process. Showing it in another Activity first removes the old one.
     */
    private static FloatWindowSmallView instance;
    /**
     * Kept even while no panel or ball exists, so buttons received earlier fill the next panel
     * that opens.
     */
    private static List<FloatButtonView.BtnData> functions;

    private final Activity activity;
    private final int ballSize;
    private FrameLayout panelMask;
    private FloatButtonView panel;

    public static FloatWindowSmallView getInstance() {
        return instance;
    }

    public static void show(Activity activity) {
        // The same Activity only makes the existing ball visible again. A different Activity gets
        // a new ball, and the old one is detached first.
        if (instance != null && instance.activity == activity) {
            hideFloatButton(false);
            return;
        }
        close();
        instance = new FloatWindowSmallView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(instance.ballSize, instance.ballSize, Gravity.TOP | Gravity.LEFT);
        // The top margin is one third of the real screen height; for example, a screen 1920 px
        // tall gives a margin of 640. Gravity LEFT with no left margin places the ball at x 0.
        params.topMargin = ScreenUtils.getRealResolution(activity).y / 3;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(instance, params);
    }

    public static void close() {
        if (instance == null) {
            return;
        }
        // Closes any open panel before detaching, so its mask does not stay on the old DecorView.
        instance.closePanel();
        ViewGroup parent = (ViewGroup) instance.getParent();
        if (parent != null) {
            parent.removeView(instance);
        }
        instance = null;
    }

    /**
     * true 隐藏悬浮球（功能栏显示时），false 显示
     */
    public static void hideFloatButton(boolean hide) {
        if (instance != null) {
            instance.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 登录、支付后服务端下发的功能栏按钮
     */
    public static void updateFunctions(List<FloatButtonView.BtnData> btnDatas) {
        functions = btnDatas;
        if (instance != null && instance.panel != null) {
            // Updates a panel that is already open. Otherwise the list only waits in functions.
            instance.panel.getAdapter().updateDatas(btnDatas);
        }
    }

    /**
     * 有新的活动推送：悬浮球显示小红点
     */
    public static void showBubble() {
        if (instance != null) {
            instance.setHideRedPoint(false);
        }
    }

    private FloatWindowSmallView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Converts 48 dp to pixels; at a density of 3 this gives 144 px, which is used for both
        // width and height.
        ballSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setImageResource(UIManager.getDrawable(activity, "yw_float_ball"));
        // The red dot shows only when FloatButtonView reports a red icon for this context.
        setHideRedPoint(!FloatButtonView.isHasRedIcon(activity));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unread event takes priority over the panel. It is marked clicked and saved
                // before its page opens, so the next tap opens the panel.
                SPUtil.BubbleEvent event = SPUtil.selectBubbleEvent(getContext());
                if (event != null && !event.isClick()) {
                    event.setClick(true);
                    SPUtil.saveBubbleEvent(getContext(), event);
                    setHideRedPoint(!FloatButtonView.isHasRedIcon(getContext()));
                    WebActivityContainer.payVipServer(getContext(), event.getUrl());
                } else {
                    openPanel();
                }
            }
        });
    }

    /**
     * 功能栏位置：x 为左边距，纵向与悬浮球对齐
     */
    public void updateParams(int x, int orientation) {
        // Has no effect unless a panel is currently open.
        if (panel == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel.getLayoutParams();
        params.leftMargin = x;
        // Copies the ball's top margin, so the panel lines up vertically with the ball.
        params.topMargin = ((FrameLayout.LayoutParams) getLayoutParams()).topMargin;
        panel.setLayoutParams(params);
        panel.updateUI(orientation);
    }

    private void openPanel() {
        // The mask fills the whole DecorView, so any tap outside the panel reaches this listener
        // and closes the panel.
        panelMask = new FrameLayout(activity);
        panelMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel();
            }
        });
        // FloatButtonView 创建时隐藏悬浮球
        panel = new FloatButtonView(activity);
        if (functions != null) {
            panel.getAdapter().updateDatas(functions);
        }
        // The panel starts at the mask's top-left corner with its own width; updateParams sets its
        // real margins later.
        panelMask.addView(panel, new FrameLayout.LayoutParams(panel.getViewWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(panelMask,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams ballParams = (FrameLayout.LayoutParams) getLayoutParams();
        // Passes the ball's right edge and its top margin. For a ball at leftMargin 0 that is 144
        // px wide, x is 144.
        FloatButtonView.getViewX(ORIENTATION_LEFT, ballParams.leftMargin + ballSize, ballParams.topMargin);
    }

    /**
     * Can be called when no panel is open. The ball is shown again either way.
     */
    private void closePanel() {
        if (panelMask != null) {
            ViewGroup parent = (ViewGroup) panelMask.getParent();
            if (parent != null) {
                parent.removeView(panelMask);
            }
            panelMask = null;
            panel = null;
        }
        setVisibility(View.VISIBLE);
    }
}
