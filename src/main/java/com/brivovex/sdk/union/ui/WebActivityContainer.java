/*
 * Every SDK web page is opened through the static start helper, which packs the page type, URL and
 * fullscreen flag into an Intent for this Activity. onCreate copies those extras into
 * BaseFragment.extra and adds one WebLoginFragment. A static reference to the newest container
 * lets other classes find the page on screen, and the stored callback lets pages report results.
 * The container also answers WebView file-chooser requests by launching the system picker and
 * passing back the chosen image.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.ui.iapi.IImageChooser;

/**
 * 承载 WebLoginFragment 的页面容器。启动参数：type（页面类型，决定 JsWebviewInterface 注册的接口）和 PARAM_URL。
 * 33 登录，37 支付，65 个人中心，69 游戏活动，70 客服，71 新游，72 VIP/礼包等服务页，73 防沉迷。
 * 带回调打开的页面，其应答（登录结果、防沉迷结果）交给该回调。
 */
public class WebActivityContainer extends ActivityContainer implements IImageChooser {
    private static final String TAG = "WebActivityContainer";
    public static final int TYPE_SERVER_PAGE = 72;
    public static final int TYPE_ANTI_INDULGENCE = 73;
    public static final String FULL_SCREEN = "fullScreen";
    private static final int REQUEST_CHOOSE_IMAGE = 1001;

    /**
     * Static and overwritten by each open that takes a callback. Opens without a callback leave
     * the previous one in place.
     */
    private static ICallback loginCallback;
    /**
     * The most recently created or resumed container, or null once it is destroyed. Other classes
     * use it to show dialogs or to finish the page.
     */
    static WebActivityContainer current;
    private ValueCallback<Uri[]> imageCallback;

    public static ICallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * Returns null when no container exists.
     */
    public static IImageChooser getIimageChosser() {
        return current;
    }

    /**
     * Does nothing when no container is showing.
     */
    public static void finshActivity() {
        if (current != null) {
            current.finish();
        }
    }

    public static void invokeAction(Context context, int type, String url) {
        start(context, type, url, false);
    }

    public static void invokeAction(Context context, int type, String url, ICallback callback) {
        loginCallback = callback;
        start(context, type, url, false);
    }

    /**
     * VIP 客服、微信反馈、活动推送等服务页
     */
    public static void payVipServer(Context context, String url) {
        start(context, TYPE_SERVER_PAGE, url, false);
    }

    /**
     * The same page type as payVipServer, but it also stores a callback and can request
     * fullscreen.
     */
    public static void giftPage(Context context, String url, boolean fullScreen, ICallback callback) {
        loginCallback = callback;
        start(context, TYPE_SERVER_PAGE, url, fullScreen);
    }

    /**
     * 防沉迷提示页，页面的实名结果交给 callback
     */
    public static void showTrigAntiIndulgence(Activity activity, String url, ICallback callback) {
        invokeAction(activity, TYPE_ANTI_INDULGENCE, url, callback);
    }

    private static void start(Context context, int type, String url, boolean fullScreen) {
        Log.d(TAG, "open type " + type + " url " + url);
        Intent intent = new Intent(context, WebActivityContainer.class);
        intent.putExtra(WebLoginFragment.TYPE, type);
        intent.putExtra(WebLoginFragment.PARAM_URL, url);
        intent.putExtra(FULL_SCREEN, fullScreen);
        // Starting an Activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here and again in onResume, so the newest visible container becomes current.
        current = this;
        Bundle extras = getIntent().getExtras();
        // Replaces the shared extras so the fragment reads this launch's type and URL. An empty
        // Bundle avoids null reads when the Intent has no extras.
        BaseFragment.extra = extras != null ? extras : new Bundle();
        if (BaseFragment.extra.getBoolean(FULL_SCREEN)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // When the Activity is recreated, the fragment manager restores the old fragment, so
        // adding a new one would stack two pages.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new WebLoginFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
        WebLoginFragment.onGameResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebLoginFragment.onGamePause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An older container that is destroyed after a newer one was created must not clear the
        // newer reference or reset the login flag.
        if (current == this) {
            current = null;
            setLoginUIStatus(false);
        }
    }

    @Override
    public void chooseImage(ValueCallback<Uri[]> callback) {
        // A pending request is answered with null first, because WebView expects every chooser
        // callback to be answered once before it asks again.
        if (imageCallback != null) {
            imageCallback.onReceiveValue(null);
        }
        imageCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CHOOSE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results for other request codes, and results that arrive when nothing is
        // pending.
        if (requestCode == REQUEST_CHOOSE_IMAGE && imageCallback != null) {
            Uri[] result = null;
            // Cancel, or a result with no URI, yields null, which tells the page that no file was
            // chosen.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                result = new Uri[]{data.getData()};
            }
            imageCallback.onReceiveValue(result);
            // Cleared so a later result cannot answer the same callback twice.
            imageCallback = null;
        }
    }
}
