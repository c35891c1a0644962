/*
 * Connects a bridged WebView page to the native SDK: the constructor uses the integer type to
 * decide which groups of JS handlers to register and which data to push to the page. Each
 * registered handler gets a JSON string from the page and passes it on to the host JsHandle, to
 * the login, register and payment reporting plugins, to local OrderInfo rows, to the game's pay
 * callback, or to closing the activity. The payment handlers share the instance state hasPaid,
 * isFront and handler with the GameLife resume and pause callbacks. For the payment type, these
 * callbacks ask the page to re-check the order two seconds after the game comes back to the front.
 * The static fields fatigue_state, isFirstEnter and isYsdkCanClose keep their values across
 * instances for the whole process.
 */
package com.brivovex.sdk.union.jsbrdige;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.UserParameter;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.cps.CPSType;
import com.norteria.sdkpubliclib.cps.LoginParameter;
import com.norteria.sdkpubliclib.cps.PayParameter;
import com.norteria.sdkpubliclib.db.OrderInfo;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.norteria.sdkpubliclib.utils.EmulatorUtils;
import com.norteria.sdkpubliclib.utils.Util;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.Security;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.iapi.GameLife;
import com.brivovex.sdk.union.iapi.JsHandle;
import com.brivovex.sdk.union.model.LogModel;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.plugin.DaLanSDKPlugin;
import com.brivovex.sdk.union.plugin.GDTSDKPlugin;
import com.brivovex.sdk.union.plugin.JiYouCpsPlugin;
import com.brivovex.sdk.union.plugin.LingLingCpsPlugin;
import com.brivovex.sdk.union.plugin.TTUpdateData;
import com.brivovex.sdk.union.plugin.XinShuCpsPlugin;
import com.brivovex.sdk.union.ui.SignUpPromptFragment;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.floatwidget.FloatButtonView;
import com.brivovex.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.brivovex.sdk.union.util.AntiAddiction;
import com.brivovex.sdk.union.util.GsonUtil;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.SPUtil;
import com.brivovex.sdk.union.util.ThirdSdkUniqueCommon;
import com.brivovex.sdk.union.util.Time;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Implements GameLife so the host can forward resume and pause, which drive the order re-check on
 * the payment page.
 */
public class JsWebviewInterface implements GameLife {
    /**
     * Chooses the handler groups in addInterface; the default 0, or any value not listed there,
     * registers nothing.
     */
    private int type = 0;// 传递过来的type值
    private static final String TAG = "JsWebviewInterface";
    private JsHandle handle;
    private Activity activity;
    private String device_id;
    private WebViewBase webview;
    public static final String SP_NAME = "JS_WEB_SP";
    /**
     * Set true on a success report, or by the first failure report. This keeps later failure
     * reports and the cancel report on return from reaching the game's pay callback.
     */
    private boolean hasPaid = false;
    /**
     * Created only in initPayInter, so it stays null for every type except 37; onGameResume checks
     * for null before posting.
     */
    private Handler handler;
    /**
     * False after onGamePause and true again after a later onGameResume; checkOrder does nothing
     * while it is false.
     */
    private boolean isFront = true;
    /**
     * Shared by all instances: set false when a third-party purchase starts and true again when
     * its callback arrives.
     */
    public static boolean isYsdkCanClose = true;
    /**
     * Static, so the YYB auto-login mapping in initLoginInter runs at most once per process, not
     * once per page.
     */
    private static boolean isFirstEnter = true;//首次加载
    /**
     * The first onGameResume call only clears this flag, so the order check starts from the second
     * resume onward.
     */
    private boolean isFirstEnterPay = true;//首次支付
    /**
     * Written by the registInnerPurchaseFunction handler in initPayYsdk and read later by
     * ysdkInnerPurchaseFunctionSuc, together with saveValue and productCount.
     */
    private String orderSn;//订单号
    private String saveValue;//自动充值的金额
    private int productCount;//人民币总金额
    /**
     * Static value taken from the login success payload; the ID-card handler forwards the adult
     * state only when this is non-empty and not "0".
     */
    private static String fatigue_state;
    /**
     * Kept so the third-party login in normalThirdSdkLogin can be started with the hosting
     * fragment.
     */
    private Fragment fragment;

    /**
     * Reads the activity from the fragment once, so the fragment must already be attached.
     * Handlers are registered at once by addInterface, so the webview must be ready to accept
     * registerHandler and callHandler calls.
     */
    public JsWebviewInterface(int type, Fragment fragment, JsHandle handle, WebViewBase webview) {
        this.type = type;
        this.activity = fragment.getActivity();
        this.handle = handle;
        this.webview = webview;
        this.fragment = fragment;
        addInterface();
    }

    /**
     * Private preference store under SP_NAME; used here for the per-user flag that shows the VIP
     * link only once.
     */
    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }


    /**
     * Maps the third-party openId through ThirdSdkUniqueCommon with the third-party app id. Code
     * 229 sends the mapped data to the page's thirdPartyLogins handler, and any other code closes
     * the web container. It is called after normalThirdSdkLogin's login returns 0.
     */
    public void thirdLoginCallback(String openId) {
        ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, openId, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                Log.d(TAG, "onFinished: mapThirdSDK login " + retCode);
                if (retCode == 229) {
                    webview.callHandler("thirdPartyLogins", data.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.d(TAG, "onCallBack: " + data);
                        }
                    });
                } else {
                    WebActivityContainer.finshActivity();
                }
            }
        }, ThirdPartySDKImpl.getInstance().getAPPID());
    }

    /**
     * Types 33 and 80 are the only ones that push init data and register the login handlers; 80
     * passes false so no third-party login handlers are added. Type 37 alone wires payment, and 81
     * also pushes role info at once. Unknown types register nothing.
     */
    public void addInterface() {

        switch (type) {
            case 33:
                // The transparent background and drawing cache are set only for the two login page
                // types.
                webview.setBackgroundColor(Color.TRANSPARENT);
                webview.setDrawingCacheEnabled(true);
                initObj();
                initLoginInter();
                initUsercenterInter();
                initNewgameList();
                initAntiIndulgence();
                break;
            case 37:
                initUsercenterInter();
                initPayInter();
                initAntiIndulgence();
                break;
            case 65:
                initUsercenterInter();
                initAntiIndulgence();
                break;
            case 69:
                initUsercenterInter();
                break;
            case 70:
                initUsercenterInter();
                break;
            case 71:
                initUsercenterInter();
                initNewgameList();
                break;
            case 72:
                initNewgameList();
                initUsercenterInter();
                break;
            case 73:
                initAntiIndulgence();
                initNewgameList();
                break;
            case 80:
                webview.setBackgroundColor(Color.TRANSPARENT);
                webview.setDrawingCacheEnabled(true);
                initObj();
                // False skips the whole third-party login block at the end of initLoginInter.
                initLoginInter(false);
                initUsercenterInter();
                initNewgameList();
                initAntiIndulgence();
                break;
            case 81:
                initUsercenterInter();
                initNewgameList();
                // Pushes the current player info to the page as soon as the handlers are
                // registered.
                sendTransferRoleInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the map from LogModel.getPlayerInfo in a JSONObject and sends it to transferRoleInfo;
     * the page's reply is only logged.
     */
    private void sendTransferRoleInfo() {
        HashMap hashMap = LogModel.getPlayerInfo();
        JSONObject json = new JSONObject(hashMap);
        webview.callHandler("transferRoleInfo", json.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                com.brivovex.sdk.union.common.Log.d("JsWebViewInterface：", data);
            }
        });
    }

    /**
     * Registers the page's ID-card binding result handler and the quit-game handler.
     */
    private void initAntiIndulgence() {
        webview.registerHandler("registFinishedBindIDCardFunction", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    // Worked case: {"close":"1","id_status":"2"} gives is_adult "0". It is
                    // forwarded through handleAnti only when fatigue_state is set and not "0", and
                    // then the activity finishes. Any id_status other than "2" becomes "1".
                    JSONObject jsonObject = new JSONObject(data);
                    String close = jsonObject.optString("close");
                    String is_adult = jsonObject.optString("id_status");
                    SharedPreferences preferences = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Once a binding result arrives, the user is no longer stored as a guest in
                    // the NorteriaConfig preferences.
                    editor.putBoolean("is_guest", false);
                    editor.apply();
                    // AntiAddiction may have no instance yet, so the guest value is cleared only
                    // when one exists.
                    if (AntiAddiction.getInstance() != null)
                        AntiAddiction.getInstance().setIs_guest("");
                    //1 已成年 2 未成年
                    if (is_adult.equals("2"))
                        is_adult = "0";
                    else
                        is_adult = "1";
                    JSONObject ojbk = new JSONObject();
                    ojbk.put("is_adult", is_adult);
                    // With fatigue_state null, empty or "0", the anti-indulgence check is off and
                    // handleAnti is skipped.
                    if (fatigue_state == null || "".equals(fatigue_state) || "0".equals(fatigue_state)) {//关闭防沉迷
                    } else {
                        handle.handleAnti(ojbk.toString());
                    }
                    // The page closes only when close is exactly "1"; any other value leaves the
                    // activity open.
                    if ("1".equals(close))
                        activity.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Finishes the activity and then ends the whole process, so nothing after this handler
        // runs in the app.
        webview.registerHandler("registQuitGameFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                activity.finish();
                int pid = android.os.Process.myPid();
                if (pid != 0)
                    android.os.Process.killProcess(pid);
            }
        });
    }

    /**
     * Opens gameUrl with an ACTION_VIEW intent; if gameUrl is missing, getString throws, and the
     * exception is logged, so no activity is started.
     */
    private void initNewgameList() {
        webview.registerHandler("gameOpenDownloads", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String gameUrl = jsonObject.getString("gameUrl");
                    Uri uri = Uri.parse(gameUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Always returns an object with a "msg" key: an empty string when msg is null or empty,
     * otherwise msg. For example, jsonData(null) gives {"msg":""}.
     */
    public JSONObject jsonData(String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg", "");
            if (!TextUtils.isEmpty(msg))
                object.put("msg", msg);
        } catch (Exception e) {
        }
        return object;
    }

    /**
     * Without basic pay params the activity finishes and no payment handler is registered.
     * Otherwise it pushes the params to registFunReportFunction and registers the order, success
     * and failure handlers.
     */
    private void initPayInter() {
        // A no-argument Handler binds to the looper of the calling thread; it is later used by
        // onGameResume to delay checkOrder.
        handler = new Handler();
        HashMap<String, Object> hashmap = PayManager.getInstance().getBasicParams();
        if (hashmap == null) {
            activity.finish();
        } else {
            JSONObject json = new JSONObject(hashmap);
            webview.callHandler("registFunReportFunction", json.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    com.brivovex.sdk.union.common.Log.d("JsWebViewInterface：", data);
                }
            });
            // Pre-payment hook: the raw order goes to DaLan, and the parsed order goes to JiYou
            // and then, with device fields added, to XinShu. An OrderInfo row is then saved for TT
            // or GDT, and again for CPS, so one order can have two rows until the success handler
            // deletes every row with that order number.
            webview.registerHandler("getOrdersInfo", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    com.brivovex.sdk.union.common.Log.d("JsWebViewInterface:", data);
                    DaLanSDKPlugin.getInstance().order(data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JiYouCpsPlugin.getInstance().order(jsonObject);
                        // These fields are added after JiYou has been given the object, so only
                        // XinShu and the saved rows see them.
                        jsonObject.put("c_game_id", SDKManager.getInstance().getAppKey());
                        jsonObject.put("create_time", Time.formatSTime((new Date().getTime())));
                        jsonObject.put("device_id", DeviceInfo.getInstance(activity).getIMEI());
                        jsonObject.put("mac", SDKManager.getInstance().getMACAddress());
                        jsonObject.put("ip", SDKManager.getInstance().getIpAddress());
                        jsonObject.put("adid", SDKManager.getInstance().getAndroidId());
                        XinShuCpsPlugin.getInstance().order(activity, jsonObject);
                        // TT is checked before GDT, so at most one of these two branches saves a
                        // row.
                        if (ThirdSdkInfo.TTinfo.isTtUp()) {
                            // A missing orderInfo throws here, and the outer catch then also skips
                            // the CPS save below.
                            JSONObject orderInfoJson = jsonObject.getJSONObject("orderInfo");
                            OrderInfo orderInfos = new OrderInfo();
                            String uid = jsonObject.optString("uid");
                            orderInfos.setUid(uid);
                            orderInfos.setAccess_token(orderInfoJson.optString("access_token"));
                            orderInfos.setOrder_number(orderInfoJson.optString("yw_order_sn"));
                            orderInfos.setCreate_time(Time.unixTime());
                            // Converts fen to yuan as text: total_fee 600 gives 6.0 and is stored
                            // as "6.0"; a missing total_fee gives NaN, stored as "NaN".
                            String yuan = String.valueOf(orderInfoJson.optDouble("total_fee") / 100F);
                            orderInfos.setTotal_fee(yuan);
                            orderInfos.setProduct(orderInfoJson.optString("product"));
                            orderInfos.setProduct_id(orderInfoJson.optString("product_id"));
                            boolean isOrderSave = orderInfos.save();
                            if (isOrderSave) {
                                com.brivovex.sdk.union.common.Log.d("NorteRia - 头条", "存储本地数据OrderInfo表数据成功");
                            } else {
                                com.brivovex.sdk.union.common.Log.d("NorteRia - 头条", "存储本地数据OrderInfo表数据失败");
                            }
                        } else if (GDTSDKPlugin.getInstance().isGDT()) {
                            JSONObject orderInfoJson = jsonObject.getJSONObject("orderInfo");
                            OrderInfo orderInfos = new OrderInfo();
                            String uid = jsonObject.optString("uid");
                            orderInfos.setUid(uid);
                            orderInfos.setAccess_token(orderInfoJson.optString("access_token"));
                            orderInfos.setOrder_number(orderInfoJson.optString("yw_order_sn"));
                            orderInfos.setCreate_time(Time.unixTime());
                            String yuan = String.valueOf(orderInfoJson.optDouble("total_fee") / 100F);
                            orderInfos.setTotal_fee(yuan);
                            orderInfos.setProduct(orderInfoJson.optString("product"));
                            orderInfos.setProduct_id(orderInfoJson.optString("product_id"));
                            boolean isOrderSave = orderInfos.save();
                            if (isOrderSave) {
                                com.brivovex.sdk.union.common.Log.d("NorteRia - 广点通", "存储本地数据OrderInfo表数据成功");
                            } else {
                                com.brivovex.sdk.union.common.Log.d("NorteRia - 广点通", "存储本地数据OrderInfo表数据失败");
                            }
                        }
                        // The listener is given a non-null CPS instance; this save does not depend
                        // on the TT/GDT branch above.
                        CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                            @Override
                            public void noEmpty(@NonNull CPSSDKInterface cps) {
                                try {
                                    JSONObject orderInfoJson = jsonObject.getJSONObject("orderInfo");
                                    OrderInfo orderInfos = new OrderInfo();
                                    String uid = jsonObject.optString("uid");
                                    orderInfos.setUid(uid);
                                    orderInfos.setAccess_token(orderInfoJson.optString("access_token"));
                                    orderInfos.setOrder_number(orderInfoJson.optString("yw_order_sn"));
                                    orderInfos.setCreate_time(Time.unixTime());
                                    String yuan = String.valueOf(orderInfoJson.optDouble("total_fee") / 100F);
                                    orderInfos.setTotal_fee(yuan);
                                    orderInfos.setProduct(orderInfoJson.optString("product"));
                                    orderInfos.setProduct_id(orderInfoJson.optString("product_id"));
                                    boolean isOrderSave = orderInfos.save();
                                    if (isOrderSave) {
                                        com.brivovex.sdk.union.common.Log.d("CPS订单预支付保存数据库", "存储本地数据OrderInfo表数据成功");
                                    } else {
                                        com.brivovex.sdk.union.common.Log.d("CPS订单预支付保存数据库", "存储本地数据OrderInfo表数据失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            webview.registerHandler("registUnionPayFunction", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String access_token = json.optString("access_token");
                        String order_sn = json.optString("yw_order_sn");
                        String os = "Android";
                        String uid = UserManager.getInstance().getUserInfo().getUid();
                        String jh_app_id = SDKManager.getInstance().getAppKey();
                        String sdk_version = SDKManager.getInstance().getSdkVersion();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("access_token", access_token);
                        jsonObject.put("order_sn", order_sn);
                        jsonObject.put("os", os);
                        jsonObject.put("uid", uid);
                        jsonObject.put("jh_app_id", jh_app_id);
                        jsonObject.put("sdk_version", sdk_version);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            });

            // Payment success report. hasPaid is set before any parsing, so a later failure or
            // return-to-game report is suppressed even if the payload turns out to be malformed.
            webview.registerHandler("registFunSuccessReportFunction", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    hasPaid = true;
                    com.brivovex.sdk.union.common.Log.d(TAG, "handler: 支付成功！hasPaid");
                    try {
                        final JSONObject jsonObject = new JSONObject(data);

                        if (ThirdSdkInfo.TTinfo.isTtUp()) {
                            String content_type = jsonObject.getString("product");
                            String content_name = content_type;
                            String content_id = jsonObject.getString("product_id");
                            int content_num = 1;
                            String payment_channel = "1";
                            String currency = "RMB";
                            boolean is_success = true;
                            // The amount is passed to purchase as sent by the page, without the
                            // division by 100 used when the order rows are saved.
                            int currency_amount = jsonObject.getInt("total_fee");
                            //划重点 上报支付数据
                            UnionSDK.getInstance().getTTSDK().purchase(content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
                            JSONObject tt_object = new JSONObject();
                            tt_object.put("content_type", content_type);
                            tt_object.put("content_name", content_name);
                            tt_object.put("content_id", content_id);
                            tt_object.put("content_num", content_num);
                            tt_object.put("payment_channel", payment_channel);
                            tt_object.put("currency", currency);
                            tt_object.put("is_success", is_success);
                            tt_object.put("yw_order_sn", jsonObject.optString("yw_order_sn"));
                            tt_object.put("currency_amount", currency_amount);
                            TTUpdateData.getInstance().purchase(tt_object);
                            // Once reported, the local rows for this order number are removed,
                            // whichever handler saved them.
                            List<OrderInfo> ordersList = LitePal.where("order_number = ? ", jsonObject.optString("yw_order_sn")).order("create_time").find(OrderInfo.class);
                            if (ordersList.size() > 0) {
                                LitePal.deleteAll(OrderInfo.class, "order_number = ? ", jsonObject.optString("yw_order_sn"));
                            }
                        } else if (GDTSDKPlugin.getInstance().isGDT()) {
                            GDTSDKPlugin.getInstance().purchase(jsonObject);
                            List<OrderInfo> ordersList = LitePal.where("order_number = ? ", jsonObject.optString("yw_order_sn")).order("create_time").find(OrderInfo.class);
                            if (ordersList.size() > 0) {
                                LitePal.deleteAll(OrderInfo.class, "order_number = ? ", jsonObject.optString("yw_order_sn"));
                            }
                        }
                        // A missing total_fee throws here and skips the CPS report and all later
                        // plugin and callback steps; the "true" reply at the end is still sent.
                        final double purchaseAmount = jsonObject.getDouble("total_fee");
                        // Reports success to CPS with the pay type looked up from the pay_type
                        // string, then deletes the order's local rows again in case the CPS save
                        // added one.
                        CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                            @Override
                            public void noEmpty(@NonNull CPSSDKInterface cps) {
                                PayParameter parameter = new PayParameter();
                                parameter.setApp_role_id(String.valueOf(jsonObject.optString("app_role_id")));
                                parameter.setProduct_id(String.valueOf(jsonObject.optString("product_id")));
                                parameter.setProduct(String.valueOf(jsonObject.optString("product")));
                                parameter.setJh_channel(SDKManager.getInstance().getChannelId());
                                parameter.setUser_id(jsonObject.optString("uid"));
                                String pay_type = jsonObject.optString("pay_type");
                                CPSType.PayType type = CPSType.PayType.get(pay_type);
                                com.brivovex.sdk.union.common.Log.i("付费成功,cps上报");
                                cps.payResultEvent(jsonObject.optString("yw_order_sn"), true, purchaseAmount, type, parameter);
                                List<OrderInfo> ordersList = LitePal.where("order_number = ? ", jsonObject.optString("yw_order_sn")).order("create_time").find(OrderInfo.class);
                                if (ordersList.size() > 0) {
                                    LitePal.deleteAll(OrderInfo.class, "order_number = ? ", jsonObject.optString("yw_order_sn"));
                                }
                            }
                        });
                        // The third-party SDK and the game's pay callback get the result before
                        // the plugin uploads; code 32 is paired with the success message.
                        ThirdPartySDKImpl.getInstance().completionPayment(data);
                        PayManager.getInstance().getPayCallback().onFinished(32, jsonData("支付成功"));
                        DaLanSDKPlugin.getInstance().pay(data);
                        JiYouCpsPlugin.getInstance().pay(jsonObject);
                        // Fields are added after DaLan and JiYou have been given the order and
                        // before XinShu; user_id is copied from uid for LingLing.
                        jsonObject.put("c_game_id", SDKManager.getInstance().getAppKey());
                        jsonObject.put("pay_time", Time.formatSTime((new Date().getTime())));
                        jsonObject.put("device_id", DeviceInfo.getInstance(activity).getIMEI());
                        jsonObject.put("mac", SDKManager.getInstance().getMACAddress());
                        jsonObject.put("ip", SDKManager.getInstance().getIpAddress());
                        jsonObject.put("adid", SDKManager.getInstance().getAndroidId());
                        XinShuCpsPlugin.getInstance().pay(activity, jsonObject);
                        jsonObject.put("user_id", jsonObject.optString("uid"));
                        LingLingCpsPlugin.getInstance().uploadData(activity, jsonObject, "recharge");
                        //支付回调 如果有跳转链接则会打开应用内链接
                        String userId = jsonObject.optString("uid");
                        // The flag is kept per user: uid 1001 uses key "vip_link_look1001". It is
                        // written only after the link has opened, so until then every success
                        // tries again.
                        final String saveSPKey = "vip_link_look" + userId;
                        boolean vip_link_look = getSP(activity).getBoolean(saveSPKey, false);
                        if (!vip_link_look) {
                            try {
                                // A missing vip_link throws here and is logged as a warning; the
                                // earlier reporting has already run.
                                String vip_link = jsonObject.getString("vip_link");
                                if (!"".equals(vip_link)) {
                                    try {
                                        // The float menu is refreshed from menu_list before the
                                        // VIP page opens; an error there does not stop the link.
                                        floatMenuList(jsonObject);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Waits four seconds on the main looper, then opens the VIP
                                    // page and marks the link as seen for this user.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            WebActivityContainer.payVipServer(activity, vip_link);
                                            SharedPreferences.Editor editor = getSP(activity).edit();
                                            editor.putBoolean(saveSPKey, true);
                                            editor.apply();
                                        }
                                    }, 4000);
                                }
                            } catch (JSONException e) {
                                com.brivovex.sdk.union.common.Log.w("JsWebviewInterface", "支付完成后" + e.getMessage());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The page always gets "true", even when parsing failed above.
                    if (function != null)
                        function.onCallBack("true");
                }

                // Parses the menu_list string into BtnData items with Gson and hands them to the
                // small float window; a missing menu_list is only logged.
                private void floatMenuList(JSONObject jsonObject) {
                    try {
                        String menu_list = jsonObject.getString("menu_list");
                        List<FloatButtonView.BtnData> menuList = GsonUtil.gson().fromJson(menu_list, new TypeToken<List<FloatButtonView.BtnData>>() {
                        }.getType());
                        FloatWindowSmallView.updateFunctions(menuList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Only the first failure reaches the game callback, with code 33. After a success, or
            // after one failure report, later failures are ignored and get no reply.
            webview.registerHandler("registFunFailFunction", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    if (!hasPaid) {
                        PayManager.getInstance().getPayCallback().onFinished(33, jsonData("支付失败"));
                        hasPaid = true;
                        if (function != null)
                            function.onCallBack("true");
                    }
                }
            });

            // With a third-party SDK in use, the inner purchase handler from initSDKPay is also
            // registered.
            if (ThirdPartySDKImpl.isUseThird()) {
                initSDKPay();
            }

        }
    }

    /**
     * On return to the game, the payment page (type 37) reports a cancel with code 34 if nothing
     * has been paid and a pay callback exists. It then replies "true" and closes the activity.
     */
    private void initUsercenterInter() {
        webview.registerHandler("registReturnGameFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (type == 37 && !hasPaid && PayManager.getInstance().getPayCallback() != null) {
                    PayManager.getInstance().getPayCallback().onFinished(34, jsonData("取消支付"));
                }
                function.onCallBack("true");
                activity.finish();
            }
        });

    }

    /**
     * The one-argument form with false is used by type 80; every other caller gets the third-party
     * login handlers.
     */
    private void initLoginInter() {
        initLoginInter(true);
    }

    private void initLoginInter(boolean handleThirdPartyLogin) {
        // Account registration report: the user name and password go to SignUpPromptFragment, and
        // the user id goes to the TT or GDT plugin, then to DaLan, JiYou, LingLing, XinShu and
        // CPS.
        webview.registerHandler("registScreenShotingFunction", new BridgeHandler() {//账号注册
            @Override
            public void handler(String data, CallBackFunction function) {
                com.brivovex.sdk.union.common.Log.i("registScreenShotingFunction---> start");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    String userName = jsonObject.optString("user_name");
                    String userID = jsonObject.optString("user_id");
                    String password = jsonObject.optString("password");
                    SignUpPromptFragment.signUpInfo(userName, password);
                    // TT is checked before GDT, so only one of these two register reports is sent.
                    if (ThirdSdkInfo.TTinfo.isTtUp()) {
                        com.brivovex.sdk.union.common.Log.i("registScreenShotingFunction---> TT");
                        UnionSDK.getInstance().getTTSDK().register("account", true);
                        HashMap<String, String> stringHashMap = new HashMap<>();
                        stringHashMap.put("user_id", userID);
                        stringHashMap.put("plain_id", SDKManager.getInstance().getChannelId());
                        stringHashMap.put("imei", AndroidOSInfo.getIMEI(activity));
                        TTUpdateData.getInstance().register(stringHashMap);
                    } else if (GDTSDKPlugin.getInstance().isGDT()) {
                        com.brivovex.sdk.union.common.Log.i("registScreenShotingFunction---> GDT");
                        HashMap<String, String> stringHashMap = new HashMap<>();
                        stringHashMap.put("user_id", userID);
                        stringHashMap.put("plain_id", SDKManager.getInstance().getChannelId());
                        stringHashMap.put("imei", AndroidOSInfo.getIMEI(activity));
                        GDTSDKPlugin.getInstance().register(stringHashMap);
                    }
                    DaLanSDKPlugin.getInstance().register();
                    JiYouCpsPlugin.getInstance().register();
                    // LingLing receives the page's own JSON, while XinShu gets a map built with
                    // device fields.
                    LingLingCpsPlugin.getInstance().uploadData(activity, jsonObject, "register");
                    HashMap<String, String> xsDataMap = new HashMap<>();
                    xsDataMap.put("user_id", userID);
                    xsDataMap.put("c_game_id", SDKManager.getInstance().getAppKey());
                    xsDataMap.put("register_time", Time.formatSTime((new Date().getTime())));
                    xsDataMap.put("device_id", DeviceInfo.getInstance(activity).getIMEI());
                    xsDataMap.put("mac", SDKManager.getInstance().getMACAddress());
                    xsDataMap.put("ip", SDKManager.getInstance().getIpAddress());
                    xsDataMap.put("adid", SDKManager.getInstance().getAndroidId());
                    XinShuCpsPlugin.getInstance().register(activity, xsDataMap);
                        // CPS gets the register event as mobile type, together with the raw page
                        // data string.
                        CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                            @Override
                            public void noEmpty(@NonNull CPSSDKInterface cps) {
                                UserParameter parameter = new UserParameter();
                                parameter.setUserId(userID);
                                parameter.setUserName(userName);
                                parameter.setJh_channel(SDKManager.getInstance().getChannelId());
                                parameter.setImei(DeviceInfo.getInstance(activity).getIMEI());
                                cps.registerEvent(true, CPSType.RegisterType.mobile, null, parameter, data);
                            }
                        });
                    com.brivovex.sdk.union.common.Log.i("registScreenShotingFunction---> END");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Login success. The raw data goes to the host through handle.handle, the user id goes to
        // each reporting plugin, and the float menu, bubble, VIP state and VIP push are updated.
        // The page always gets "true" back.
        webview.registerHandler("registLoginVerifySuccessFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                com.brivovex.sdk.union.common.Log.i("loginSucc:" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Inner try: if anti_indulged_info is missing, login goes on and the static
                    // fatigue_state keeps its earlier value.
                    try {
                        JSONObject anti_indulged_info = jsonObject.getJSONObject("anti_indulged_info");
                        fatigue_state = anti_indulged_info.getString("fatigue_state");
                    } catch (JSONException e) {
                        com.brivovex.sdk.union.common.Log.w(TAG, "handler: null == anti_indulged_info");
                    }
                    handle.handle(data);
                    DaLanSDKPlugin.getInstance().login(jsonObject.optString("user_id"));
                    // JiYou is initialised here, just before its login report.
                    JiYouCpsPlugin.getInstance().init();
                    JiYouCpsPlugin.getInstance().login(jsonObject.optString("user_id"));
                    LingLingCpsPlugin.getInstance().uploadData(activity, jsonObject, "login");
                    HashMap<String, String> xsDataMap = new HashMap<>();
                    xsDataMap.put("user_id", jsonObject.optString("user_id"));
                    xsDataMap.put("c_game_id", SDKManager.getInstance().getAppKey());
                    xsDataMap.put("login_time", Time.formatSTime((new Date().getTime())));
                    xsDataMap.put("device_id", DeviceInfo.getInstance(activity).getIMEI());
                    xsDataMap.put("mac", SDKManager.getInstance().getMACAddress());
                    xsDataMap.put("ip", SDKManager.getInstance().getIpAddress());
                    xsDataMap.put("adid", SDKManager.getInstance().getAndroidId());
                    XinShuCpsPlugin.getInstance().login(activity, xsDataMap);

                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cps) {
                            LoginParameter loginParameter = new LoginParameter();
                            loginParameter.setImei(DeviceInfo.getInstance(activity).getIMEI());
                            loginParameter.setJh_channel(SDKManager.getInstance().getChannelId());
                            cps.loginEvent(jsonObject.optString("user_id"), null, CPSType.LoginState.Success, loginParameter);
                        }
                    });


                    floatMenuList(jsonObject);
                    bubbleEvent(jsonObject);
                    //保存vip对象
                    String is_vip = jsonObject.optString("is_vip");
                    boolean isVIP = "1".equals(is_vip);
                    // When the user becomes VIP and the stored state is not VIP, the click flag is
                    // reset to false. For example, a stored non-VIP with is_vip "1" ends with
                    // click false and VIP true, while an already stored VIP only has its VIP state
                    // written again.
                    if (isVIP && !FloatButtonView.ClickState.isVIP(activity))
                        FloatButtonView.ClickState.setIsVIPClick(activity, false);
                    FloatButtonView.ClickState.setIsVIP(activity, isVIP);
                    //获取活动push内容
                    String vip_push = jsonObject.optString("vip_push");
                    // A non-empty vip_push opens that page at once on the main looper; unlike the
                    // payment link, it is not limited to once per user.
                    if (vip_push != null && !"".equals(vip_push)) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                WebActivityContainer.payVipServer(activity, vip_push);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (function != null)
                    function.onCallBack("true");
            }

            // Same menu_list parsing as in the payment success handler; a missing key is only
            // logged.
            private void floatMenuList(JSONObject jsonObject) {
                try {
                    String menu_list = jsonObject.getString("menu_list");
                    List<FloatButtonView.BtnData> menuList = GsonUtil.gson().fromJson(menu_list, new TypeToken<List<FloatButtonView.BtnData>>() {
                    }.getType());
                    FloatWindowSmallView.updateFunctions(menuList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The bubble is skipped only when the stored event has the same publish_at and was
            // already clicked. Any other case, such as a new publish_at or an unclicked stored
            // event, saves a fresh unclicked event and shows the bubble.
            private void bubbleEvent(JSONObject jsonObject) {
                try {
                    JSONObject o = jsonObject.getJSONObject("push_activity");
                    String url = o.getString("url");
                    long time = o.getLong("publish_at");
                    SPUtil.BubbleEvent event = SPUtil.selectBubbleEvent(webview.getContext());
                    if(event != null){
                        long storeTime = event.getTime();
                        if(storeTime == time){
                            if(event.isClick())
                                return;
                        }
                    }
                    event = new SPUtil.BubbleEvent(url,time,false);
                    SPUtil.saveBubbleEvent(webview.getContext(), event);
                    if(!event.isClick())
                        FloatWindowSmallView.showBubble();
                } catch (JSONException e) {
                    Log.e("jsweb", "bubbleEvent: " + e.getMessage() );
                }
            }
        });

        // Third-party login handlers are registered only when the flag is true and a third-party
        // SDK is in use.
        if (handleThirdPartyLogin) {//处理第三方登录
            if (ThirdPartySDKImpl.isUseThird()) {
                // The YYB SDK gets its own login handler and a one-time automatic account mapping;
                // other third-party SDKs get normalThirdSdkLogin.
                if (ThirdPartySDKImpl.getStatus() == ThirdPartySDKImpl.StatueType.YYB) {
                    webview.registerHandler("yybLogin", new BridgeHandler() {
                        @Override
                        public void handler(String data, CallBackFunction function) {
                            // The page must send a decimal integer string; it is passed to the
                            // third-party login as an index.
                            int sIndex = Integer.parseInt(data);
                            BasePreference ysdkPre = new BasePreference(activity);
                            // Sets canYsdkLogin before login starts.
                            ysdkPre.setBoolean("canYsdkLogin", true);//yyb
                            ThirdPartySDKImpl.getInstance().login(sIndex);
                        }
                    });
                    com.brivovex.sdk.union.common.Log.i("ysdk auto login:" + isFirstEnter);
                    if (isFirstEnter) {
                        ThirdPartySDKImpl.getInstance().setActivity(activity);
                        // Chain of steps: code 4113 from the third-party mapping gives an open_id,
                        // which is mapped again through ThirdSdkUniqueCommon. Code 229 then hands
                        // the result to the page's thirdPartyLogins. Any other code at either step
                        // does nothing.
                        ThirdPartySDKImpl.getInstance().getMapThirdSdk(new ICallback() {
                            @Override
                            public void onFinished(int retCode, JSONObject data) {
                                if (retCode == 4113) {
                                    try {
                                        ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, data.getString("open_id"), new ICallback() {
                                            @Override
                                            public void onFinished(int retCode, JSONObject data) {
                                                com.brivovex.sdk.union.common.Log.i("ysdk auto login:" + retCode + " " + data.toString());
                                                if (retCode == 229) {
                                                    webview.callHandler("thirdPartyLogins", data.toString(), null);
                                                }
                                            }
                                        }, ThirdPartySDKImpl.getInstance().getAppid(activity));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        // Cleared right after the async request starts, not when it finishes, so a
                        // failed mapping is not retried by later pages in the same process.
                        isFirstEnter = false;
                    }
                } else {
                    // The page asks for a native third-party login. Code 0 passes msg as the
                    // openId to thirdLoginCallback, codes 1 and 2 close the container, and other
                    // codes are ignored.
                    webview.registerHandler("normalThirdSdkLogin", new BridgeHandler() {

                        @Override
                        public void handler(String data, CallBackFunction function) {
                            ThirdPartySDKImpl.getInstance().login(activity, fragment, new ICallback() {

                                @Override
                                public void onFinished(int retCode, JSONObject thirdData) {
                                    if (retCode == 0) {
                                        try {
                                            JsWebviewInterface.this.thirdLoginCallback(thirdData.getString("msg"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (retCode == 1 || retCode == 2) {
                                        WebActivityContainer.finshActivity();
                                    }
                                }
                            });

                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the init payload from three objects: attribute report params, extra device data and
     * top-level app info. It sends the payload to registJSInitial, then sends a signed payload to
     * registYSDKUserUpdate. It also stores device_id on this instance.
     */
    private void initObj() {
        JSONObject initobj = new JSONObject();
        JSONObject extobj = new JSONObject();
        JSONObject attobj = new JSONObject();
        String channelid = SDKManager.getInstance().getChannelId();
        device_id = DeviceInfo.getInstance(activity).getIMEI();
        String inip = IntenetUtil.getLocalIpAddress();
        String istablet = String.valueOf(AndroidOSInfo.isPad(activity));
        DeviceInfo.getMACAddress();
        String network = IntenetUtil.getNetwork(activity);
        String op = AndroidOSInfo.getOperator(activity);
        Point resPoi = ScreenUtils.getRealResolution(activity);
        // Written as width*height, for example 1080*2340.
        String resolution = resPoi.x + "*" + resPoi.y;
        String bundleid = activity.getPackageName();
        String devicetype = AndroidOSInfo.getSystemModel();//手机型号
        String os = "android";
        String osversion = AndroidOSInfo.getAndroidVersion();// android版本
        String time = String.valueOf(System.currentTimeMillis());// 时间
        String uuid = SDKManager.getInstance().getDeviceId();
        AndroidOSInfo.getAndroidId(activity);
        // Inverted on purpose, per the inline note: "0" for YYB, "1" otherwise.
        String isYsdk = ThirdPartySDKImpl.isYYB() ? "0" : "1";//是否是腾讯系  0是  1否
        String gameVersion = ApkInfo.getApkVersion(activity);//游戏版包版本号
        String appkey = SDKManager.getInstance().getAppKey();//游戏Id
        String sdkVersion = SDKManager.getInstance().getSdkVersion();//SDK的版本号
        SharedPreferences preferences = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        // isUp is "1" when the init upload has been recorded in NorteriaConfig, otherwise an empty
        // string.
        boolean isUploadActive = preferences.getBoolean("is_upload_init", false);
        String isUp = "";
        if (isUploadActive) {
            isUp = "1";
        }
        com.brivovex.sdk.union.common.Log.d("是否已经上报", isUp);
        try {
            attobj.put("appid", appkey);
            attobj.put("bundleid", bundleid);
            attobj.put("channelid", channelid);
            attobj.put("currencyamount", "NULL");
            attobj.put("device_id", device_id);
            attobj.put("devicetype", devicetype);
            attobj.put("idfv", "NULL");
            attobj.put("inip", inip);
            attobj.put("istablet", istablet);
            attobj.put("network", network);
            attobj.put("op", op);
            attobj.put("os", os);
            attobj.put("osversion", osversion);
            attobj.put("resolution", resolution);
            attobj.put("sdkVersion", sdkVersion);
            attobj.put("time", time);
            attobj.put("transactionid", "NULL");
            attobj.put("uuid", uuid);
            attobj.put("what", "attribute");
            attobj.put("who", "NULL");
            attobj.put("zfmenttype", "NULL");
            attobj.put("zftype", "NULL");
            attobj.put("isUploadActive", isUp);

            WifiManager wifiMgr = (WifiManager) activity.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // With no connection info, wifiId stays null, and org.json's put with a null value
            // removes the key, so wifiname is left out of both objects.
            WifiInfo info = wifiMgr.getConnectionInfo();
            String wifiId = null;
            if (info != null) {
                wifiId = info.getSSID();
            }
            attobj.put("wifiname", wifiId);
            attobj.put("set_ums_wx_sdk", "1");

            extobj.put("android_sdk_level",
                    SDKManager.getInstance().getAndroidSDKLevel());
            extobj.put("android_version",
                    SDKManager.getInstance().getAndroidVersion());
            extobj.put("device_id", DeviceInfo.getDeviceUUID());
            extobj.put("device_name", DeviceInfo.getInstance(activity)
                    .getDeviceName());
            extobj.put("imei", DeviceInfo.getInstance(activity).getIMEI());
            extobj.put("ip_addr", IntenetUtil.getLocalIpAddress());
            extobj.put("os", "Android");
            extobj.put("jh_channel", SDKManager.getInstance().getChannelId());
            extobj.put("sdk_version", SDKManager.getInstance().getSdkVersion());
            extobj.put("wifiname", wifiId);
            // EmulatorUtils returns a JSON string; its isEmulator boolean maps to 2 for an
            // emulator and 0 for a real device.
            String data = EmulatorUtils.isEmulator(activity);
            JSONObject jsonObject = new JSONObject(data);
            extobj.put("system_proprety", ((Boolean) jsonObject.opt("isEmulator")).booleanValue() ? 2 : 0);//真实设备为0，非真实设备为2
            initobj.put("attributeReportParams", attobj);
            initobj.put("extra_data", extobj);
            initobj.put("game_version", gameVersion);
            initobj.put("jh_app_id", appkey);
            initobj.put("jh_channel", channelid);
            initobj.put("sdk_version", sdkVersion);
            initobj.put("is_ysdk", isYsdk);

            BasePreference preference = new BasePreference(activity);
            // Reports the stored third_sdk_status flag, false when it has never been set.
            initobj.put("third_sdk_status", preference.getBoolean("third_sdk_status", false));

            com.brivovex.sdk.union.common.Log.e(initobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("hahahahahahhahaha", "initObj: " + initobj.toString());
        // The login page is logged as complete only after the page answers this init call.
        webview.callHandler("registJSInitial", initobj.toString(),
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        com.brivovex.sdk.union.common.Log.i(data);
                        LogModel.loginPageComplete(activity);
                    }
                });

        //ysdk更新

        JSONObject ysdk = new JSONObject();
        try {
            ysdk.put("jh_app_id", appkey);
            ysdk.put("channel", channelid);
            ysdk.put("time", time);
            ysdk.put("device_id", uuid);
            // Two-pass MD5: first = md5(waitstring + jhSign), then sign = md5(waitstring + first +
            // jhSign). waitstring joins appkey, channelid, time and uuid in that order, and the
            // page gets the same four values as fields.
            String waitstring = appkey + channelid + time + uuid;
            String jhSign = SdkInfo.getInstance().getJhSign();
            String sign = Security.generateMD5String(waitstring + jhSign);
            sign = Security.generateMD5String(waitstring + sign + jhSign);
            ysdk.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even when building the object threw, in which case the payload has only the fields
        // put before the exception.
        webview.callHandler("registYSDKUserUpdate", ysdk.toString(), null);

    }

    private boolean savePhone(String userName, JsWebviewBase webView, Activity activity) {
        String filePath = Environment.getExternalStorageDirectory()
                + "/DCIM/Camera/";
        Bitmap newb;
        newb = webView.getDrawingCache();
        //生成bitmap
        Canvas c = new Canvas(newb);
        webView.draw(c);
        File jpgFile = new File(filePath, userName + ".png");
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs(); // 创建文件夹dir
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(jpgFile);
            // 把位图的压缩信息写入到一个指定的输出流中
            boolean isSave = newb.compress(Bitmap.CompressFormat.PNG, 90, fos);
            if (isSave) {
                fos.flush();
                // 关闭流
                fos.close();
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(jpgFile);
                intent.setData(uri);
                activity.sendBroadcast(intent);
                return true;
            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Skips the first resume. After that, on the payment page, checkOrder is scheduled two seconds
     * later; since checkOrder re-checks isFront, a pause inside that window means nothing is sent.
     */
    @Override
    public void onGameResume() {
        if (isFirstEnterPay) {
            isFirstEnterPay = false;
        } else {
            isFront = true;
            if (type == 37) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkOrder();
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Only clears isFront, so a pending checkOrder becomes a no-op.
     */
    @Override
    public void onGamePause() {
        isFront = false;
    }

    /**
     * Tells the page to close its order frame with "1", then asks it to check the order state,
     * passing whether TT reporting is on as "true" or "false". Both replies are ignored.
     */
    private void checkOrder() {
        if (isFront) {
            //让前端关闭窗口
            webview.callHandler("closeOrderFrame", "1", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
            String isTT = String.valueOf(ThirdSdkInfo.TTinfo.isTtUp());
            com.brivovex.sdk.union.common.Log.d("JsWebviewInterface:", "前端检查订单方法checkOrderState");
            webview.callHandler("checkOrderState", isTT, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
    }

    /**
     * Same mapping as thirdLoginCallback but uses getAppid(activity). On code 229 it also clears
     * Util.YYB_LOGIN_FIRST, and any other code leaves the page open.
     */
    public void ysdkthirdPartyLogins(String openId, String pay_token) {
        ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, openId, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                if (retCode == 229) {
                    Util.YYB_LOGIN_FIRST = false;
                    webview.callHandler("thirdPartyLogins", data.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                }
            }
        }, ThirdPartySDKImpl.getInstance().getAppid(activity));
    }

    //支付成功通知对方
    private void ysdkInnerPurchaseFunctionSuc(boolean isSuc) {
        // Uses the order number, coupon value and fen total saved by the last
        // registInnerPurchaseFunction call; code 4352 from the SDK reports success to the game
        // with code 32.
        String orderSn1 = orderSn;
        String saveValue1 = saveValue;
        String productCount1 = String.valueOf(productCount);
        ThirdPartySDKImpl.getInstance().ysdkInnerPurchaseFunctionSuc(activity, orderSn1, saveValue1, productCount1, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                if (retCode == 4352) {
                    PayManager.getInstance().getPayCallback().onFinished(32, jsonData("支付成功"));
                }
            }
        });
    }

    /**
     * Purchase flow for the YYB-style SDK. It saves the order values, checks the order by its
     * number, recharges the converted coupon amount when the check returns 924, and reports
     * success and closes the page when it returns 233. Other codes only reset isYsdkCanClose.
     */
    public void initPayYsdk() {
        webview.registerHandler("registInnerPurchaseFunction", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    isYsdkCanClose = false;
                    JSONObject obj = new JSONObject(data);
                    orderSn = obj.optString("order_sn");
                    // Coupon value is yuan times the exchange rate, truncated by the int cast. For
                    // example, total_fee 600 with exchange_rate 10 gives "60", 199 with 10 gives
                    // 19.9 and so "19", and a missing exchange_rate gives "0".
                    productCount = obj.optInt("total_fee");
                    int exchangeRate = obj.optInt("exchange_rate");
                    saveValue = String.valueOf((int) ((obj.getDouble("total_fee") / 100F) * exchangeRate)); //点劵兑换比率

                    HashMap<String, String> stringHashMap = new HashMap<>();
                    // Params must be set before checkOrder, so the SDK has the user id, imei and
                    // channel for this order.
                    stringHashMap.put("user_id", UserManager.getInstance().getUserInfo().getUid());
                    stringHashMap.put("imei", AndroidOSInfo.getIMEI(activity));
                    stringHashMap.put("plain_id", SDKManager.getInstance().getChannelId());
                    ThirdPartySDKImpl.getInstance().setParams(stringHashMap);
                    ThirdPartySDKImpl.getInstance().checkOrder(activity, new ICallback() {
                        @Override
                        public void onFinished(int retCode, JSONObject data) {
                            isYsdkCanClose = true;
                            if (retCode == 924) {
                                // Recharges with the original page JSON and the computed coupon
                                // value; only code 4353 leads to the success notice.
                                ThirdPartySDKImpl.getInstance().recharge(activity, obj, "1", saveValue, false, null, "ysdkExt", new ICallback() {
                                    @Override
                                    public void onFinished(int retCode, JSONObject data) {
                                        if (retCode == 4353) {
                                            ysdkInnerPurchaseFunctionSuc(true);
                                        }
                                    }
                                });
                            } else if (retCode == 233) {
                                //关闭前端页面
                                PayManager.getInstance().getPayCallback().onFinished(32, jsonData("支付成功"));
                                activity.finish();
                            }
                        }
                    }, orderSn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Generic third-party purchase: the raw page data goes to the SDK's pay call. The result code
     * is forwarded unchanged to the game's pay callback, and isYsdkCanClose is reset once the SDK
     * answers.
     */
    private void initSDKPay() {
        webview.registerHandler("registInnerPurchaseFunction", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    isYsdkCanClose = false;
                    ThirdPartySDKImpl.getInstance().pay(activity, data, new ICallback() {
                        @Override
                        public void onFinished(int retCode, JSONObject data) {
                            isYsdkCanClose = true;
                            // A null result is replaced so the callback always gets a msg object:
                            // "支付成功" for code 32, "unknown" for any other code.
                            if (data == null) {
                                if (retCode == 32) {
                                    data = jsonData("支付成功");
                                } else
                                    data = jsonData("unknown");
                            }
                            com.brivovex.sdk.union.common.Log.d("三方支付", "data=" + data.toString() + "\tcode=" + retCode);
                            PayManager.getInstance().getPayCallback().onFinished(retCode, data);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
