/*
 * Adapts XiPuSDK to the Project contract: host calls for init, login, pay, role reports and
 * activity lifecycle go to XiPuSDK.getInstance(), and results come back through the single
 * XiPuSDKCallback registered in init. Shared fields link the steps: setAccountCallBackLister and
 * setLogoutCallback supply the listeners that the init callback uses for login and account
 * changes. reportData stores the role that pay later needs, and login keeps the identity status.
 * Payment results reach the listener from the latest pay call that passed its null checks.
 */
package com.valtavo.msdklibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.baselibrary.project.LWPlatform;
import com.prinodor.baselibrary.project.Project;
import com.prinodor.baselibrary.utils.LogUtils;
import com.prinodor.baselibrary.utils.Utils;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.RoleModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import site.leojay.tools.sdk.SDKAnnotation;

@SDKAnnotation(interClasses = LWPlatform.class, key = "yw", packageName = "com.prinodor.platform.get", sdkName = "LWThirdInterface")
public class XpSDKImpl extends Project {
    private final String TAG = "XPGame：";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile XpSDKImpl INSTANCE;
    /**
     * 支付回调
     */
    private LWCallBackListener payCallBack;
    /**
     * 登录回调
     */
    private LWCallBackListener accountCallBackLister;

    /**
     * 注销回调
     */
    private LWLogoutCallback logoutCallback;
    //用户身份认证状态
    private String mIdentity_status;
    //上报的角色信息，支付时使用
    private RoleModel mRoleEntity;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static XpSDKImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (com.valtavo.msdklibrary.XpSDKImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new com.valtavo.msdklibrary.XpSDKImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void initApplication(Application application) {

    }


    /**
     * Only logs; XiPuSDK's welcome call is made from init instead.
     */
    @Override
    public void startSplashFragment(Activity activity, boolean showSplash) {
        Log.i(TAG, " XiPuSDK.getInstance().welcome");
    }

    /**
     * Registers the one callback object XiPuSDK uses for the rest of the session, so later login,
     * account change, exit and payment results all arrive through the methods below.
     */
    @Override
    public void init(Activity activity, boolean isLandscape, LWCallBackListener callBackListener) {
        XiPuSDK.getInstance().welcome(activity, 6);
        XiPuSDK.getInstance().init(activity, new XiPuSDKCallback() {

            @Override
            public void loginSuccess(HashMap<String, Object> loginInfo) {
                // A null map is reported to the account listener as failure code 102, the same
                // code used when building the JSON throws.
                if (loginInfo == null) {
                    accountCallBackLister.onFailure(102, "获取用户数据失败");
                    return;
                }

                try {
                    // Values are read by key and cast to String; org.json drops a key whose put
                    // value is null, so a missing openid leaves it out of ext_info.
                    String sign = (String) loginInfo.get("sign");
                    String openid = (String) loginInfo.get("openid");
                    String timestamp = (String) loginInfo.get("timestamp");
                    String appId = Utils.getMetaData(activity, "xp_appid");

                    // ext_info bundles the login proof (openid, timestamp, sign) with the app id
                    // read through Utils.getMetaData, and is nested inside userinfo as a JSON
                    // object.
                    JSONObject ext_info = new JSONObject();
                    ext_info.put("openid", openid);
                    ext_info.put("timestamp", timestamp);
                    ext_info.put("sign", sign);
                    ext_info.put("appId", appId);

                    boolean is_newuser = (Boolean) loginInfo.get("is_newuser");
                    // Kept for reportData, which compares it against "0", "1" and "2".
                    mIdentity_status = (String) loginInfo.get("identity_status");

                    JSONObject userinfo = new JSONObject();
                    String xx_game_id = Utils.getMetaData(activity, "XX_GAME_ID");
                    String xx_game_secret = Utils.getMetaData(activity, "XX_GAME_SECRET");
                    String J_CHANNEL_ID = Utils.getMetaData(activity, "J_CHANNEL_ID");
                    // openid is sent as authorize_code; the account listener receives userinfo
                    // serialised as text, e.g.
                    // {"authorize_code":"u1","channel":"c9",...,"ext_info":{...}}.
                    userinfo.put("authorize_code", openid);
                    userinfo.put("xx_game_id", xx_game_id);
                    userinfo.put("xx_game_secret", xx_game_secret);
                    userinfo.put("channel", J_CHANNEL_ID);
                    // Both flags are fixed to "1" and are not taken from loginInfo.
                    userinfo.put("is_bind_ID_card", "1");  // 是否绑定过身份证 1.是 0 否
                    userinfo.put("is_adult", "1");   // 1.成年人  2未成年
                    userinfo.put("ext_info", ext_info);

                    accountCallBackLister.onSuccess(userinfo.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                    accountCallBackLister.onFailure(102, e.getMessage());
                }
            }

            @Override
            public void changeAccount() {
                // An account change hides the floating menu and then hands off to the logout
                // callback supplied through setLogoutCallback.
                Log.d(TAG, "切换账号");
                XiPuSDK.getInstance().hideBallMenu();
                logoutCallback.logout();
            }

            @Override
            public void exit() {
                // Finishes the activity and then ends the whole process; a pid of 0 is skipped.
                activity.finish();
                int pid = android.os.Process.myPid();
                if (pid != 0) {
                    android.os.Process.killProcess(pid);
                }
            }

            @Override
            public void paySuccess() {
                // Results that arrive before any pay call has stored a listener are dropped.
                if (payCallBack != null) {
                    payCallBack.onSuccess("支付成功");
                }
            }

            @Override
            public void payFailure(String errorMsg) {
                if (payCallBack != null) {
                    // Failures use code 113, with XiPuSDK's message appended to the fixed prefix.
                    payCallBack.onFailure(113, "支付失败" + errorMsg);
                }
            }
        }, 6);
    }

    @Override
    public void setRealNameCallbackListener(Activity activity, LWCallBackListener listener) {

    }

    /**
     * The init callback reads this field when a login result arrives, so it has to be set before
     * login is triggered.
     */
    @Override
    public void setAccountCallBackLister(Activity activity, LWCallBackListener callBackListener) {
        this.accountCallBackLister = callBackListener;
    }

    @Override
    public void setLogoutCallback(LWLogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    /**
     * The login result arrives later through loginSuccess of the callback registered in init, not
     * as a return value.
     */
    @Override
    public void login(Activity activity, HashMap<String, Object> loginMap) {
        XiPuSDK.getInstance().login(activity);
    }

    /**
     * Runs the same XiPuSDK login flow as login, so the new account is reported through
     * loginSuccess too.
     */
    @Override
    public void switchAccount(Activity activity) {
        XiPuSDK.getInstance().login(activity);
    }

    @Override
    public void pay(Activity activity, HashMap<String, Object> payMap, LWCallBackListener lWCallBackListener) {
        // A missing activity or map ends the call after logging, before the listener is stored, so
        // that listener never hears back.
        if (activity == null || payMap == null) {
            LogUtils.d(TAG, "pay>>>>activity or payMap" + " is null");
            return;
        }
        // Stored before the role check below, so the latest listener receives paySuccess or
        // payFailure from the init callback.
        this.payCallBack = lWCallBackListener;

        LogUtils.d(TAG, "pay>>>>payMap" + payMap.toString());

        // Joins the XX_GAME_ID meta-data value, the literal "__xipuh5__" and cp_trade_no; e.g.
        // game id 1001 and trade no A77 give "1001__xipuh5__A77".
        String cpOrderId = Utils.getMetaData(activity, "XX_GAME_ID") + "__xipuh5__" + payMap.get("cp_trade_no");

        // total_fee must be stored as an Integer; the cast unboxes it and the amount goes to
        // XiPuSDK unchanged.
        int amount = (int) payMap.get("total_fee");
        // Payment needs the role saved by an earlier reportData call; without one the request
        // stops after a log line.
        if (mRoleEntity == null) {
            LogUtils.d(TAG, "pay>>>>mRoleEntity is null");
            return;
        }
        XiPuSDK.getInstance().pay(activity, mRoleEntity, amount, cpOrderId);

    }

    @Override
    public void ingotConsumption(HashMap<String, Object> map) {

    }

    @Override
    public void reportData(Activity activity, HashMap<String, String> dataMap) {
        // Each call replaces mRoleEntity with a fresh RoleModel built from dataMap, so pay uses
        // the most recently reported role.
        if (activity == null || dataMap == null) {
            return;
        }
        LogUtils.d(TAG, "reportData>>>>dataMap" + dataMap.toString());

        mRoleEntity = new RoleModel();
        mRoleEntity.setServerid(dataMap.get("server_id"));
        mRoleEntity.setServername(dataMap.get("server_name"));
        mRoleEntity.setRoleid(dataMap.get("role_id"));
        mRoleEntity.setRolename(dataMap.get("role_name"));
        mRoleEntity.setRolelevel(dataMap.get("level"));//角色等级
        // Missing vip_level or balance default to "0"; the other fields are copied as they are,
        // null included.
        mRoleEntity.setViplevel(dataMap.get("vip_level") == null ? "0" : dataMap.get("vip_level"));//vip等级
        mRoleEntity.setRemainder(dataMap.get("balance") == null ? "0" : dataMap.get("balance"));//用户余额
        if (!"0".equals(mIdentity_status) && !"1".equals(mIdentity_status)) {
            if ("2".equals(mIdentity_status)) {

            }
        } else {

        }


        // report_type picks the XiPuSDK call: 3 creates a role, 4 logs the role in and 5 upgrades
        // it, while 1, 2 and any other value only store the role for pay.
        if (dataMap.get("report_type").equals("1") || dataMap.get("report_type").equals("2")) {
            // 类型 1、2 不上报
        } else if (dataMap.get("report_type").equals("3")) {
            XiPuSDK.getInstance().createRole(activity, mRoleEntity);
            LogUtils.d(TAG, "reportData>>>>喜扑创角成功" + mRoleEntity.toString());
        } else if (dataMap.get("report_type").equals("4")) {
            XiPuSDK.getInstance().loginRole(activity, mRoleEntity);
            LogUtils.d(TAG, "reportData>>>>喜扑角色登录" + mRoleEntity.toString());
        } else if (dataMap.get("report_type").equals("5")) {
            XiPuSDK.getInstance().upgradeRole(activity, mRoleEntity);
            LogUtils.d(TAG, "reportData>>>>喜扑角色升级" + mRoleEntity.toString());
        }
        LogUtils.d(TAG, "reportData>>>>extraDataInfo" + mRoleEntity.toString());
    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {
        LogUtils.d(TAG, "exit " + "调用 XiPuSDK.getInstance().exitShow()");
        // Process shutdown happens only in the init callback's exit method, not here.
        XiPuSDK.getInstance().exitShow();
    }

    @Override
    public void showTrigAntiIndulgence(Activity activity, int ageForInteger, LWCallBackListener antiIndulgenceListener) {

    }

    @Override
    public void showFloatView(Activity activity) {

        // The floating menu shown here is also hidden by changeAccount in the init callback.
        XiPuSDK.getInstance().showBallMenu(activity, 104);
    }

    @Override
    public void dismissFloatView(Activity activity) {
        XiPuSDK.getInstance().hideBallMenu();
    }

    @Override
    public void onCreate(Activity activity, Bundle saveInstanceState) {
        // The lifecycle hooks from here on forward each activity event to the matching XiPuSDK
        // method; onCreate passes the activity's launch intent.
        XiPuSDK.getInstance().onCreate(activity, activity.getIntent());
    }

    @Override
    public void onStart(Activity activity) {
        XiPuSDK.getInstance().onStart();
    }

    @Override
    public void onResume(Activity activity) {
        XiPuSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        XiPuSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        XiPuSDK.getInstance().onStop(activity);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onRestart(Activity activity) {
        XiPuSDK.getInstance().onRestart(activity);
    }


    @Override
    public void onDestroy(Activity activity) {
        XiPuSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {

    }

    @Override
    public String getChannelID() {
        return null;
    }

    @Override
    public String getProjectName() {
        return null;
    }

    @Override
    public String getProjectID() {
        return null;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Only the new intent is forwarded; XiPuSDK is not given the activity here.
        XiPuSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        XiPuSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onBackPressed(Activity activity) {
        // Back press runs the same exitShow path as exit.
        exit(activity);
    }

    @Override
    public void initUserInfo(String token, String userID, String userName) {

    }
}
