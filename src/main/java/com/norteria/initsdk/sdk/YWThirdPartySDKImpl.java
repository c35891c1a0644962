package com.norteria.initsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.norteria.sdkpubliclib.isdk.AbstractSDKFunction;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;

import java.util.HashMap;

import org.json.JSONObject;

import site.leojay.tools.sdk.SDKAnnotation;

/**
 * 自己人登录
 */
@SDKAnnotation(
        packageName = "com.norteria.appmarket",
        sdkName = "ThirdPartySDKImpl",
        interClasses = {ISDKFunction.class},
        interInstanceMethodNames = "getInstance"
)
public class YWThirdPartySDKImpl extends AbstractSDKFunction {

    // Every override here is empty or returns null or false. The annotation names
    // com.norteria.appmarket.ThirdPartySDKImpl with getInstance, the class and static method that
    // ThirdPartySDKImpl.getSDKInterface loads by reflection.
    @Override
    public void init(Application application) {

    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void gameInit(Activity activity) {

    }

    // The iCallback argument is never invoked, so initialization completion is never reported.
    @Override
    public void initYSDK(Activity activity, ICallback iCallback) {

    }

    // Incoming params are discarded; nothing reads them later.
    @Override
    public void setParams(HashMap<String, String> params) {

    }

    // Returns null whatever the context, same as getAPPID and getAPPKEY.
    @Override
    public String getAppid(Context context) {
        return null;
    }

    @Override
    public void login(int type) {

    }

    // The callback is never called, so no third-party user mapping is delivered.
    @Override
    public void getMapThirdSdk(ICallback iCallback) {

    }

    // Every argument, including the payload bytes and iCallBack, is ignored; no recharge result
    // reaches the caller.
    @Override
    public void recharge(Activity activity, JSONObject obj, String zoneId, String saveValue, boolean isCanChange, byte[] payload, String ysdkExt, ICallback iCallBack) {

    }

    @Override
    public String getAPPID() {
        return null;
    }

    @Override
    public String getAPPKEY() {
        return null;
    }

    // loginCallback is never invoked, so a caller waiting for a login result gets none.
    @Override
    public void login(Activity activity, ICallback loginCallback) {

    }

    // No payment happens and the callback is never invoked.
    @Override
    public void pay(Activity activity, String data, ICallback callback) {

    }

    // This and the following lifecycle hooks (onResume through onRestart) have no effect, so
    // forwarding activity events here changes nothing.
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    // Activity results are dropped, so no pending login or payment is completed from here.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void savePlayerInfo(HashMap<String, String> playerInfo) {

    }

    @Override
    public void innerPurchase(Context context) {

    }

    @Override
    public void logout() {

    }

    // The callback is never invoked with an order status for orderSn.
    @Override
    public void checkOrder(Context context, ICallback callback, String orderSn) {

    }

    @Override
    public void getOrdersInfo(JSONObject jsonObject) {

    }

    @Override
    public void ysdkInnerPurchaseFunctionSuc(Activity activity, String orderSn, String saveValue, String productCount, ICallback iCallback) {

    }

    @Override
    public void completionPayment(String data) {

    }

    @Override
    public void setActivity(Activity activity) {

    }

    // Returns false and never calls the callback.
    @Override
    public boolean exit(Activity activity, ICallback callback) {
        return false;
    }
}
