// A stand-in for the XiPu channel platform SDK (com.valtavo.msdk), which is not available here.
// Login signs in a local account derived from this device (openid from its Android id, a
// timestamp, and a sign over them with the app's xp_appid) and answers loginSuccess; pay answers
// unpaid through payFailure unless a test sets it paid; exitShow answers exit(); role reports,
// the ball menu and lifecycle calls keep what they are given.
package com.valtavo.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.model.RoleModel;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.UUID;

public class XiPuSDK {
    private static final String TAG = "XiPuSDK";
    private static final XiPuSDK INSTANCE = new XiPuSDK();
    private static boolean payAnswersPaid;

    private XiPuSDKCallback callback;
    private int orientation;
    private boolean ballMenuShown;
    private int ballMenuPosition;
    private String lastRoleEvent;
    private RoleModel lastRole;
    private int lastPayAmount;
    private String lastPayOrderId;
    private String lastLifecycle;

    public static XiPuSDK getInstance() {
        return INSTANCE;
    }

    /** For tests only: makes pay answer paySuccess (true) or the default payFailure (false). */
    public static void setPayAnswersPaidForTests(boolean paid) {
        payAnswersPaid = paid;
    }

    public void welcome(Activity activity, int orientation) {
        this.orientation = orientation;
    }

    public void init(Activity activity, XiPuSDKCallback callback, int orientation) {
        this.callback = callback;
        this.orientation = orientation;
    }

    public void login(Activity activity) {
        if (callback == null) {
            Log.w(TAG, "login before init");
            return;
        }
        Context app = activity.getApplicationContext();
        SharedPreferences sp = app.getSharedPreferences("xipu_sdk", Context.MODE_PRIVATE);
        String openid = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(openid)) {
            // no Android id: a device id made once and kept
            openid = sp.getString("device_id", null);
            if (openid == null) {
                openid = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("device_id", openid).apply();
            }
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        boolean isNewUser = !sp.getBoolean("user_" + openid, false);
        sp.edit().putBoolean("user_" + openid, true).apply();

        HashMap<String, Object> loginInfo = new HashMap<>();
        loginInfo.put("openid", openid);
        loginInfo.put("timestamp", timestamp);
        loginInfo.put("sign", md5(appId(app) + openid + timestamp));
        loginInfo.put("is_newuser", isNewUser);
        loginInfo.put("identity_status", "1");
        callback.loginSuccess(loginInfo);
    }

    public void pay(Activity activity, RoleModel role, int amount, String cpOrderId) {
        lastRole = role;
        lastPayAmount = amount;
        lastPayOrderId = cpOrderId;
        if (callback == null) {
            return;
        }
        if (payAnswersPaid) {
            callback.paySuccess();
        } else {
            callback.payFailure("：未支付");
        }
    }

    public void exitShow() {
        if (callback != null) {
            callback.exit();
        }
    }

    public void createRole(Activity activity, RoleModel role) {
        lastRoleEvent = "createRole";
        lastRole = role;
    }

    public void loginRole(Activity activity, RoleModel role) {
        lastRoleEvent = "loginRole";
        lastRole = role;
    }

    public void upgradeRole(Activity activity, RoleModel role) {
        lastRoleEvent = "upgradeRole";
        lastRole = role;
    }

    public void showBallMenu(Activity activity, int position) {
        ballMenuShown = true;
        ballMenuPosition = position;
    }

    public void hideBallMenu() {
        ballMenuShown = false;
    }

    public void onCreate(Activity activity, Intent intent) {
        lastLifecycle = "onCreate";
    }

    public void onStart() {
        lastLifecycle = "onStart";
    }

    public void onResume(Activity activity) {
        lastLifecycle = "onResume";
    }

    public void onPause(Activity activity) {
        lastLifecycle = "onPause";
    }

    public void onStop(Activity activity) {
        lastLifecycle = "onStop";
    }

    public void onRestart(Activity activity) {
        lastLifecycle = "onRestart";
    }

    public void onDestroy(Activity activity) {
        lastLifecycle = "onDestroy";
    }

    public void onNewIntent(Intent intent) {
        lastLifecycle = "onNewIntent";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastLifecycle = "onActivityResult";
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isBallMenuShown() {
        return ballMenuShown;
    }

    public int getBallMenuPosition() {
        return ballMenuPosition;
    }

    public String getLastRoleEvent() {
        return lastRoleEvent;
    }

    public RoleModel getLastRole() {
        return lastRole;
    }

    public int getLastPayAmount() {
        return lastPayAmount;
    }

    public String getLastPayOrderId() {
        return lastPayOrderId;
    }

    public String getLastLifecycle() {
        return lastLifecycle;
    }

    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get("xp_appid");
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
