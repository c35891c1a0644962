/*
 * Game-facing singleton that routes SDK requests. init records the calling Activity as
 * initContext, which initUserInfo, logReport and isVIP later use as their Context, so initUserInfo
 * and isVIP skip their Context-dependent steps when init has not run. Page requests go to
 * WebActivityContainer by an integer type, except 35, which builds a native exit dialog. Several
 * calls share the preferences file AppConstants.YW_SDK_SP_NAME: isVIP writes vip_link there and
 * showVIPWindows reads it back. Account switching and all lifecycle and intent callbacks are
 * handed to ThirdPartySDKImpl first.
 */
package com.brivovex.sdk.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.model.CallbackListener;
import com.brivovex.sdk.union.model.LogModel;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.plugin.TouTiaoSDKPlugin;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.brivovex.sdk.union.util.AntiAddiction;
import com.brivovex.sdk.union.util.AppConstants;
import com.brivovex.sdk.union.util.NetUtils;
import com.brivovex.sdk.union.util.PollingTTOrder;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 联运 SDK 对游戏的入口
 */
public class UnionSDK {
    private static final String TAG = "UnionSDK";
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final UnionSDK instance = new UnionSDK();
    /**
     * Assigned only in init and kept for the life of the process; it is null before init.
     */
    private Activity initContext;
    /**
     * Kept so the fallback login page in switchingAccount reports to the same callback the channel
     * received.
     */
    private ICallback switchingAccountCallback;

    private UnionSDK() {
    }

    public static UnionSDK getInstance() {
        return instance;
    }

    /**
     * 初始化：SDK 配置与接口地址（结果 64），首次启动的激活上报
     */
    public void init(Activity activity, int orientation, boolean isSuppAnti, ICallback callback) {
        // Set before SDKManager.init runs, so the Activity is already available through
        // getInitContext during that call.
        initContext = activity;
        SdkInfo.getInstance().setOrientation(orientation);
        SDKManager.getInstance().init(activity, callback);
        NetUtils.upInitInfo(activity);
    }

    public Activity getInitContext() {
        return initContext;
    }

    public TouTiaoSDKPlugin getTTSDK() {
        return TouTiaoSDKPlugin.getInstance();
    }

    /**
     * 打开 SDK 页面：33 登录页，35 退出弹窗，其余类型打开 url 对应页面
     */
    public void invokeAction(Activity activity, int type, String url, ICallback callback) {
        switch (type) {
            case 33:
                // A null url falls back to COMMON_URL.URL_LOGIN; any non-null url replaces it.
                WebActivityContainer.invokeAction(activity, 33, url == null ? COMMON_URL.URL_LOGIN : url, callback);
                break;
            case 35:
                // Type 35 is handled natively and ignores url.
                showExitDialog(activity, callback);
                break;
            default:
                // Other types pass url through unchanged, null included.
                WebActivityContainer.invokeAction(activity, type, url, callback);
                break;
        }
    }

    /**
     * 退出弹窗：内容为 SDKManager.getExitNotice 保存的文字和图片；退出游戏回调 27
     */
    private void showExitDialog(Activity activity, final ICallback callback) {
        // The keys read below default to empty text when nothing was stored under them.
        SharedPreferences sp = activity.getSharedPreferences(AppConstants.YW_SDK_SP_NAME, Context.MODE_PRIVATE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // The image is optional. A missing file, or one that decodeFile cannot read and returns
        // null for, only drops the ImageView and leaves the two text lines.
        File image = new File(activity.getFilesDir().getAbsolutePath() + "/exitImage/exitImage.png");
        Bitmap bitmap = image.exists() ? BitmapFactory.decodeFile(image.getAbsolutePath()) : null;
        if (bitmap != null) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(bitmap);
            imageView.setAdjustViewBounds(true);
            content.addView(imageView);
        }
        TextView explain = new TextView(activity);
        explain.setText(sp.getString("exit_explain", ""));
        content.addView(explain);
        TextView account = new TextView(activity);
        account.setText(sp.getString("exit_account", ""));
        content.addView(account);
        // Only the positive button reports back; choosing continue, or cancelling the dialog with
        // back, closes it without any callback.
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setView(content)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (callback != null) {
                            // Sends code 27 with an empty JSON object; a null callback just closes
                            // the dialog.
                            callback.onFinished(27, new JSONObject());
                        }
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void setSwitchingAccountCallBack(ICallback callback) {
        switchingAccountCallback = callback;
        // The channel receives the same callback, so the game gets switch results from either
        // path.
        ThirdPartySDKImpl.getInstance().setSwitchingAccount(callback);
    }

    /**
     * 切换账号：三方渠道不处理时重新打开登录页，结果交给切换账号回调
     */
    public void switchingAccount(Activity activity) {
        // false means the channel did not handle the switch, so the SDK's own login page (type 33)
        // opens with the stored callback, which is null if setSwitchingAccountCallBack was never
        // called.
        if (!ThirdPartySDKImpl.getInstance().switchAccount(activity)) {
            WebActivityContainer.invokeAction(activity, 33, COMMON_URL.URL_LOGIN, switchingAccountCallback);
        }
    }

    /**
     * 游戏二次验证后的账号：设为当前账号，开启防沉迷轮询与头条订单复查
     */
    public void initUserInfo(String token, String userID, String userName) {
        UserInfo info = new UserInfo();
        info.setUid(userID);
        info.setUserName(userName);
        info.setAccessToken(token);
        // The account becomes current even when init has not run, since storeUserInfo assigns it
        // before checking the Context.
        UserManager.getInstance().storeUserInfo(initContext, info, null);
        // Without a Context there are no preferences, so neither polling job starts.
        if (initContext == null) {
            return;
        }
        SharedPreferences sp = initContext.getSharedPreferences(AppConstants.YW_SDK_SP_NAME, Context.MODE_PRIVATE);
        // Anti-addiction polling starts only when this stored flag is true; a true stored guest
        // flag becomes "1", otherwise an empty string.
        if (sp.getBoolean(AppConstants.YW_OPEN_POLLANTI, false)) {
            AntiAddiction.getInstance().setIs_guest(sp.getBoolean(AppConstants.YW_IS_GUEST, false) ? "1" : "");
            AntiAddiction.getInstance().polling(initContext, userID, token);
        }
        if (ThirdSdkInfo.TTinfo.isTtUp()) {
            // Cleanup runs before polling restarts, both for this user and token, and only when
            // ThirdSdkInfo.TTinfo.isTtUp() is true.
            PollingTTOrder.getInstance().deleteAll(userID, token);
            PollingTTOrder.getInstance().polling(userID, token);
        }
    }

    public void onShowFloatWidget(Activity activity) {
        FloatWindowSmallView.show(activity);
    }

    public void onCloseFloatWidget() {
        FloatWindowSmallView.close();
    }

    /**
     * 支付：订单交给 PayManager，打开支付页（37）；结果 32 成功、33 失败、34 取消
     */
    public void onPay(Activity activity, HashMap<String, Object> params, ICallback callback) {
        // Stored before the page opens so the pay page can read it; a later onPay replaces both
        // the previous order and its callback.
        PayManager.getInstance().setPayInfo(params, callback);
        // This overload takes no callback; results reach the game only through the callback held
        // by PayManager.
        WebActivityContainer.invokeAction(activity, 37, COMMON_URL.URL_PAY);
    }

    /**
     * 角色数据上报，同时保存为当前玩家信息
     */
    public void logReport(int type, HashMap<String, String> params) {
        // Saved before reporting; initContext is passed as is, so it is null if init has not run.
        LogModel.savePlayerInfo(params);
        LogModel.logReport(type, params, initContext);
    }

    /**
     * 防沉迷弹窗：type 1 游客，4 未成年
     */
    public void showTrigAntiIndulgence(Activity activity, int type, ICallback callback) {
        SharedPreferences sp = activity.getSharedPreferences(AppConstants.YW_SDK_SP_NAME, Context.MODE_PRIVATE);
        String url = sp.getString(AppConstants.YW_ANTIINDULGENCE_DIALOG, "");
        // With no stored url nothing opens and the callback is never called. Example: stored url u
        // with type 4 opens u?quit_type=4.
        if (!TextUtils.isEmpty(url)) {
            WebActivityContainer.showTrigAntiIndulgence(activity, url + "?quit_type=" + type, callback);
        }
    }

    /**
     * 查询是否 VIP；VIP 页地址存下给 showVIPWindows 用
     */
    public void isVIP(String uid, final CallbackListener<Boolean> listener) {
        // Asynchronous POST; the listener is called once, from onError or onResponse, and gets
        // false on any failure.
        OkHttpUtils.post()
                .url(COMMON_URL.CHECK_VIP)
                .addParams("appkey", SDKManager.getInstance().getAppKey())
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "isVIP: " + e.getMessage());
                        listener.callback(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        boolean isVip = false;
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only ret 1 counts; any other ret, bad JSON or a missing content
                            // object leaves isVip false. Example: content {"is_vip":1} without
                            // vip_link gives true and stores an empty link, so showVIPWindows then
                            // opens nothing.
                            if (obj.optInt("ret") == 1) {
                                JSONObject content = obj.getJSONObject("content");
                                isVip = content.optInt("is_vip") == 1;
                                // The link is stored even when is_vip is 0, but only once init has
                                // run.
                                if (initContext != null) {
                                    initContext.getSharedPreferences(AppConstants.YW_SDK_SP_NAME, Context.MODE_PRIVATE)
                                            .edit().putString("vip_link", content.optString("vip_link")).apply();
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "isVIP: " + e.getMessage());
                        }
                        listener.callback(isVip);
                    }
                });
    }

    /**
     * 打开 VIP 页（isVIP 查询时得到的地址）
     */
    public void showVIPWindows(Context context) {
        String url = context.getSharedPreferences(AppConstants.YW_SDK_SP_NAME, Context.MODE_PRIVATE).getString("vip_link", "");
        // An empty or never-fetched link opens nothing.
        if (!TextUtils.isEmpty(url)) {
            WebActivityContainer.payVipServer(context, url);
        }
    }

    /**
     * Each lifecycle hook only forwards to the matching ThirdPartySDKImpl method; no UnionSDK
     * state changes.
     */
    public void onCreate(Activity activity) {
        ThirdPartySDKImpl.getInstance().onSDKCreate(activity);
    }

    public void onResume(Activity activity) {
        ThirdPartySDKImpl.getInstance().onSDKResume(activity);
    }

    public void onPause(Activity activity) {
        ThirdPartySDKImpl.getInstance().onSDKPause(activity);
    }

    public void onStop(Activity activity) {
        ThirdPartySDKImpl.getInstance().onSDKStop(activity);
    }

    public void onRestart(Activity activity) {
        ThirdPartySDKImpl.getInstance().onSDKRestart(activity);
    }

    public void onDestroy(Activity activity) {
        ThirdPartySDKImpl.getInstance().onSDKDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        ThirdPartySDKImpl.getInstance().sdkHandleIntent(intent);
    }

    /**
     * The activity is not forwarded; only the request code, result code and data reach the
     * channel.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ThirdPartySDKImpl.getInstance().onSDKActivityResult(requestCode, resultCode, data);
    }
}
