/*
 * Serves as the single facade a game calls. At application start it reads the channel from
 * manifest meta-data, loads the matching LWPlatform, and then forwards most calls and every
 * lifecycle hook to it. User, payment, role and ingot events also go to the publisher server
 * through post, which signs each form; replies reach callback classes that receive this core. All
 * methods share the platform, context and channel set by initApplication, and the imei filled
 * after init, so initApplication must run first, then init.
 */
package com.prinodor.lssuedsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.baselibrary.project.LWPlatform;
import com.prinodor.baselibrary.utils.LogUtils;
import com.prinodor.baselibrary.utils.Security;
import com.prinodor.baselibrary.utils.TimeUtils;
import com.prinodor.baselibrary.utils.Utils;
import com.prinodor.lssuedsdk.Util.DeviceUtil;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.IngotsParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import site.leojay.tools.sdk.Auto;

/**
 * 发行SDK核心：按渠道（meta-data J_CHANNEL_ID）选出平台SDK，游戏的调用经发行服务器后交给平台
 */
public abstract class FXSDKCore {
    public static final String TAG = "LWSDK";
    /**
     * 设备标识（初始化时由 DeviceIdListener 填入）
     */
    String imei;
    /**
     * Set once in initApplication; every delegating method dereferences it, so calling any of them
     * before initApplication throws NullPointerException.
     */
    private LWPlatform platformSDKCore;
    /**
     * Application context set in initApplication; post reads the game ID and secret meta-data
     * through it.
     */
    private Context context;
    /**
     * Manifest J_CHANNEL_ID as text. It selects the platform, is sent as the channel field of
     * every server request, and "12" changes the role-creation flow.
     */
    private String channelId;

    /**
     * 登录二次验证地址
     */
    public abstract String TOKEN();

    /**
     * 演示用的支付回调通知地址
     */
    public abstract String DEMO_NOTIFY();

    /**
     * 发行服务器地址
     */
    public abstract String host();

    /**
     * Joins host and path without adding a separator; the paths used here have no leading slash,
     * so host H/ with pay/order gives H/pay/order.
     */
    public String toUrl(String path) {
        return host() + path;
    }

    public LWPlatform getPlatformSDKCore() {
        return platformSDKCore;
    }

    /**
     * Application.onCreate 时调用：渠道 "12" 用第三方平台，其余渠道用联运SDK
     */
    public void initApplication(Application application) {
        context = application;
        channelId = Utils.getMetaData(application, "J_CHANNEL_ID");
        // Compared as text; because Utils turns a numeric meta-data value into its decimal string,
        // a manifest value of 12 also selects LWThirdInterface.
        if ("12".equals(channelId)) {
            platformSDKCore = Auto.instance(LWPlatform.class, "com.prinodor.platform.get.LWThirdInterface", "getInstance");
        } else {
            platformSDKCore = Auto.instance(LWPlatform.class, "com.prinodor.norteria.YWSDKProjectImpl", "getInstance");
        }
        LogUtils.d(TAG, "channel=" + channelId + " platform=" + platformSDKCore.getClass().getName());
        platformSDKCore.initApplication(application);
    }

    public void init(Activity activity, boolean isLandscape, LWCallBackListener initCallBackListener) {
        // The device-ID lookup starts before platform init and fills imei only when
        // DeviceIdListener fires. Reports sent before then carry a null imei, which post drops.
        // The (LWSDK) cast throws ClassCastException unless this object is an LWSDK.
        DeviceUtil.getInstance(activity.getApplicationContext()).getDeviceId(new DeviceIdListener((LWSDK) this));
        platformSDKCore.init(activity, isLandscape, initCallBackListener);
    }

    public void startSplashFragment(Activity activity, boolean isFullScreen) {
        platformSDKCore.startSplashFragment(activity, isFullScreen);
    }

    public void setAccountCallBackLister(Activity activity, LWCallBackListener callBackListener) {
        // The game's listener is not given to the platform directly; it is wrapped, together with
        // this core, in a CallBackRelay.
        platformSDKCore.setAccountCallBackLister(activity, new CallBackRelay((LWSDK) this, callBackListener));
    }

    public void setRealNameCallbackListener(Activity activity, LWCallBackListener callBackListener) {
        // Wrapped with this core in a CallBackForwarder, in the same way as the account listener.
        platformSDKCore.setRealNameCallbackListener(activity, new CallBackForwarder((LWSDK) this, callBackListener));
    }

    public void setLogoutCallback(LWLogoutCallback logoutCallback) {
        // Passed through unwrapped; a channel that keeps Project's default drops this callback.
        platformSDKCore.setLogoutCallback(logoutCallback);
    }

    public void login(Activity activity, HashMap<String, Object> loginMap) {
        platformSDKCore.login(activity, loginMap);
    }

    public void switchAccount(Activity activity) {
        platformSDKCore.switchAccount(activity);
    }

    public void logout(Activity activity) {
        platformSDKCore.logout(activity);
    }

    /**
     * 二次验证后调用：把用户交给平台，并上报发行服务器
     */
    public void initUserInfo(Activity activity, String token, String userId, String userName) {
        // The platform update and the server report are independent: the report is posted whatever
        // the platform does, and its reply goes to ReportUserInfoCallback.
        platformSDKCore.initUserInfo(token, userId, userName);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("user_name", userName);
        params.put("access_token", token);
        params.put("imei", imei);
        post("user/reportUserInfo", params, new ReportUserInfoCallback((LWSDK) this));
    }

    /**
     * 先向发行服务器下单（PayCallback 收到签名后交给平台支付）
     */
    public void pay(Activity activity, PayParams payParams, LWCallBackListener payCallBackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("cp_trade_no", payParams.getGorder());
        params.put("server_id", payParams.getServerID());
        params.put("server_name", payParams.getServerName());
        params.put("role_id", payParams.getRoleID());
        params.put("role_name", payParams.getRoleName());
        params.put("role_level", payParams.getRoleLevel());
        params.put("access_token", payParams.getAccessToken());
        params.put("total_fee", String.valueOf(payParams.getMoney()));
        params.put("exchange_rate", String.valueOf(payParams.getRate()));
        params.put("product_id", payParams.getProductID());
        params.put("product", payParams.getProductName());
        params.put("notify_url", payParams.getNotifyUrl());
        // PayCallback is given the listener, the original payParams and the activity, so it has
        // everything it needs once the server replies.
        post("pay/order", params, new PayCallback((LWSDK) this, payCallBackListener, payParams, activity));
    }

    /**
     * 角色上报：每种上报类型都交给平台 reportData 一次；渠道 "12" 的创角由服务器签名后经 CreateRoleCallback 交给平台
     */
    public void submitRoleInfo(Activity activity, GameRoleParams gameRoleParams) {
        HashMap<String, String> map = gameRoleParams.toMap();
        map.put("imei", imei);
        // Type 3 posts to role/create, type 4 to role/enterGame, and any other type to
        // role/update. Every path except channel "12" creation also reaches reportData.
        if (gameRoleParams.getReportType() == 3) {
            post("role/create", map, new CreateRoleCallback((LWSDK) this, channelId, gameRoleParams, activity));
            // For channel "12", creation returns here after starting the post, so the direct
            // reportData call below is skipped.
            if ("12".equals(channelId)) {
                return;
            }
        } else if (gameRoleParams.getReportType() == 4) {
            post("role/enterGame", map, new EnterGameCallback((LWSDK) this));
        } else {
            post("role/update", map, new RoleInfoCallback((LWSDK) this));
        }
        // Runs right after the post is queued rather than after the server replies, so the
        // platform may see the role first.
        platformSDKCore.reportData(activity, gameRoleParams.toMap());
    }

    /**
     * 元宝消耗/返还上报
     */
    public void ingotConsumption(IngotsParams ingotsParams) {
        HashMap<String, Object> map = ingotsParams.toMap();
        Map<String, String> params = new HashMap<>();
        // Values become text for the server, and nulls stay null so post drops them; the platform
        // still receives the original typed map.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        // The result is only logged; a failed report is neither retried nor passed to the game.
        post("role/ingots", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.d(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.d(TAG, "元宝消耗上报结果：" + response);
            }
        });
        // Called immediately, whatever the outcome of the server report.
        platformSDKCore.ingotConsumption(map);
    }

    public void showFloatView(Activity activity) {
        platformSDKCore.showFloatView(activity);
    }

    public void dismissFloatView(Activity activity) {
        platformSDKCore.dismissFloatView(activity);
    }

    public void showTrigAntiIndulgence(Activity activity, int state, LWCallBackListener realNameCallback) {
        platformSDKCore.showTrigAntiIndulgence(activity, state, realNameCallback);
    }

    public void exit(Activity activity) {
        platformSDKCore.exit(activity);
    }

    public void isVip(String uid, LWCallBackListener<Boolean> callBackListener) {
        platformSDKCore.isVip(uid, callBackListener);
    }

    /**
     * These methods each forward to the platform hook of the same name and must be called from the
     * matching Activity callback.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        platformSDKCore.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        platformSDKCore.onStart(activity);
    }

    public void onResume(Activity activity) {
        platformSDKCore.onResume(activity);
    }

    public void onPause(Activity activity) {
        platformSDKCore.onPause(activity);
    }

    public void onStop(Activity activity) {
        platformSDKCore.onStop(activity);
    }

    public void onRestart(Activity activity) {
        platformSDKCore.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        platformSDKCore.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        platformSDKCore.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        platformSDKCore.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        platformSDKCore.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        platformSDKCore.onSaveInstanceState(activity, outState);
    }

    public void onBackPressed(Activity activity) {
        platformSDKCore.onBackPressed(activity);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        platformSDKCore.onConfigurationChanged(activity, newConfig);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        platformSDKCore.onWindowFocusChanged(activity, hasFocus);
    }

    /**
     * 向发行服务器 POST：带上游戏ID、渠道、时间，按参数名排序后连同游戏密钥做 MD5 签名（同登录二次验证）
     */
    private void post(String path, Map<String, String> params, StringCallback callback) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are dropped before signing, so they appear in neither the signature nor
            // the form; a null imei means no imei field is sent.
            if (entry.getValue() != null) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        // These three are put after the caller's values, so a caller field named xx_game_id,
        // channel or time is replaced. Being in sorted, they are also signed.
        sorted.put("xx_game_id", Utils.getMetaData(context, "XX_GAME_ID"));
        sorted.put("channel", channelId);
        sorted.put("time", TimeUtils.unixTime());
        // The form is copied before sign is added, so the signature covers every field sent except
        // sign itself, and the secret enters only the hash.
        Map<String, String> form = new HashMap<>(sorted);
        form.put("sign", Security.sign(sorted, Utils.getMetaData(context, "XX_GAME_SECRET")));
        // OkHttpUtils sends the form asynchronously and reports to the callback, so post returns
        // before any response arrives.
        OkHttpUtils.post()
                .url(toUrl(path))
                .params(form)
                .build()
                .execute(callback);
    }
}
