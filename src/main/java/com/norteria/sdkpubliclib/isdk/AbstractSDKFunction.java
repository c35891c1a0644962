/*
 * Supplies do-nothing defaults for almost all of ISDKFunction, so a concrete SDK adapter overrides
 * only the calls it supports. Each onSDK* lifecycle method, sdkHandleIntent and
 * onSDKActivityResult passes its arguments unchanged to its plain-named hook. A host can therefore
 * call the onSDK* form while subclasses override the hook. init(Activity), init(Application),
 * login(Activity, ICallback), pay and getAPPID get no body here, so every concrete subclass must
 * write them. The only state is the fragment login callback, and exitGameProcess is a static
 * helper that ends the app process.
 */
package com.norteria.sdkpubliclib.isdk;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;

import com.norteria.sdkpubliclib.cps.RoleParameter;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class AbstractSDKFunction implements ISDKFunction {
    /**
     * Null until setNoContainerLoginCallback stores a value; this class only writes it, so reading
     * and invoking it is up to subclasses.
     */
    protected ICallback noContainerLoginCallback;//游戏fragment非容器登录回调

    /**
     * Forwarding pair: a subclass that overrides onSDKCreate instead of onCreate skips the hook
     * unless its override calls it; the same holds for every onSDK* method below.
     */
    @Override
    public void onSDKCreate(Activity activity) {
        onCreate(activity);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onSDKStart(Activity activity) {
        onStart(activity);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onSDKResume(Activity activity) {
        onResume(activity);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onSDKPause(Activity activity) {
        onPause(activity);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onSDKStop(Activity activity) {
        onStop(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onSDKDestroy(Activity activity) {
        onDestroy(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onSDKRestart(Activity activity) {
        onRestart(activity);
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void sdkHandleIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    /**
     * Passes the three values through unchanged, so onActivityResult sees the same requestCode,
     * resultCode and data the host received.
     */
    @Override
    public void onSDKActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void savePlayerInfo(HashMap<String, String> params) {

    }

    @Override
    public void innerPurchase(Context context) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void checkOrder(Context context, ICallback callback, String goodsOrderId) {

    }

    @Override
    public void getOrdersInfo(JSONObject jsonObject) {

    }

    @Override
    public void ysdkInnerPurchaseFunctionSuc(Activity context, String orderSn, String saveValue, String productCount, final ICallback callback) {

    }

    @Override
    public void completionPayment(String data) {

    }

    @Override
    public void setActivity(Activity mActivity) {

    }

    /**
     * Default returns false without invoking mCallback or touching mActivity.
     */
    @Override
    public boolean exit(Activity mActivity, ICallback mCallback) {
        return false;
    }

    @Override
    public void setRealNameCallbackListener(RealNameCallback realNameCallbackListener) {
    }

    @Override
    public void initAttach(Context context, Application application) {

    }

    @Override
    public void initApplicationTerminate() {

    }

    @Override
    public void initApplicationOnConfigurationChanged(Application application, Configuration configuration) {

    }

    /**
     * Default is null here, as with getAppid below, so callers must handle null when an adapter
     * does not override it.
     */
    @Override
    public String getAPPKEY() {
        return null;
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {

    }

    @Override
    public void setTrigAntiIndulgenceCallback(AntiIndulgenceCallback antiIndulgenceCallback) {

    }

    @Override
    public void quitGameCallback() {

    }

    @Override
    public void setNoContainerLoginCallback(ICallback mCallback) {
        noContainerLoginCallback = mCallback;
    }

    @Override
    public boolean switchAccount(Activity mActivity) {
        return false;
    }

    /**
     * Drops mFragment and delegates to the abstract two-argument login, so adapters that ignore
     * fragments need only implement that one; fragment-aware adapters override this.
     */
    @Override
    public void login(Activity activity, Fragment mFragment, ICallback callback) {
        login(activity, callback);
    }

    @Override
    public void setParams(HashMap<String, String> params) {

    }

    @Override
    public void setSwitchingAccount(ICallback callback) {

    }

    @Override
    public String getAppid(Context context) {
        return null;
    }

    @Override
    public void login(int loginType) {

    }

    @Override
    public void getMapThirdSdk(ICallback iCallback) {

    }

    @Override
    public void recharge(Activity activity, JSONObject userInfo, String roleInfo, String sMember, boolean quick, byte[] aesIv, String sign, ICallback iCallBack) {

    }

    @Override
    public void gameInit(Activity activity) {

    }

    @Override
    public void roleCreateEvent(String gameServiceId, RoleParameter roleParameter) {
    }

    @Override
    public void roleUpgradeEvent(int level, String gameServiceId, RoleParameter roleParameter) {
    }

    @Override
    public void beginGame(String gameServiceId, RoleParameter roleParameter) {
    }

    @Override
    public void onSelectServerPage(String gameServiceId, RoleParameter roleParameter) {
    }

    @Override
    public void onCreateRolePage(String gameServiceId, RoleParameter roleParameter) {
    }

    /**
     * Finishes the activity, then kills the current process by its own pid and calls
     * System.exit(0) as a further way to end it. A null activity throws NullPointerException at
     * finish, which the catch prints before returning, so the kill and exit steps are never
     * reached.
     */
    public static void exitGameProcess(Activity activity) {
        try {
            activity.finish();
            // 用以直接清理当前进程
            int pid = Process.myPid();
            // Guards the kill call against a zero pid; System.exit still runs either way.
            if (pid != 0) {
                Process.killProcess(pid);
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initYSDK(Activity activity, ICallback mCallback) {
    }
}
