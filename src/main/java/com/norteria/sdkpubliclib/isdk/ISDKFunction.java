/*
 * Declares the calls a host game makes on one SDK adapter: init and login overloads, payment and
 * order queries, app-level hooks, account and exit handling, and the role events inherited from
 * DataUpdate. Activity lifecycle events come in pairs, onX and onSDKX, and AbstractSDKFunction
 * makes onSDKX forward to onX. Results go back through ICallback arguments or through listeners
 * registered by setters, including the nested RealNameCallback and AntiIndulgenceCallback.
 */
package com.norteria.sdkpubliclib.isdk;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

import org.json.JSONObject;

public interface ISDKFunction extends DataUpdate{
    /**
     * Two init entry points, one taking an Activity and one an Application; AbstractSDKFunction
     * leaves both abstract.
     */
    public void init(Activity activity);
    public void init(Application application);
    public void login(Activity activity,ICallback mCallback);
    public void login(Activity activity,Fragment mFragment,ICallback mCallback);//适用于非容器fragment
    /**
     * Carries only an int type code; the default body in AbstractSDKFunction does nothing with it.
     */
    public void login(int logintype);
    public void pay(Activity activity, String orderid, ICallback callback);
    public void onCreate(Activity activity);
    public void onSDKCreate(Activity activity);
    public void onStart(Activity activity);
    public void onSDKStart(Activity activity);
    public void onResume(Activity activity);
    public void onSDKResume(Activity activity);
    public void onPause(Activity activity);
    public void onSDKPause(Activity activity);
    public void onStop(Activity activity);
    public void onSDKStop(Activity activity);
    public void onDestroy(Activity activity);
    public void onSDKDestroy(Activity activity);
    public void onRestart(Activity activity);
    public void onSDKRestart(Activity activity);
    public void handleIntent(Intent intent);
    public void sdkHandleIntent(Intent intent);
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void onSDKActivityResult(int requestCode, int resultCode, Intent data);
    public void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults);
    public void onConfigurationChanged(Activity activity, Configuration newConfig);
    public void savePlayerInfo(HashMap<String,String> params);
    public void logout();
    public void setLogoutCallback(LogoutCallback callback);
    /**
     * getAPPID, getAppid(Context) and getAPPKEY are separate methods; only getAPPID lacks a
     * default in AbstractSDKFunction, where the other two return null.
     */
    public String getAPPID();
    public void innerPurchase(Context context);
    public void checkOrder(Context context,ICallback callback,String orderId);
    public void getOrdersInfo(JSONObject jsonObject);


    public void setParams(HashMap<String, String> params);

    public void ysdkInnerPurchaseFunctionSuc(Activity activity, String orderSn, String saveValue, String productCount, ICallback iCallback);
    public void completionPayment(String data);

    public void setSwitchingAccount(ICallback iCallback);

    public String getAppid(Context context);

    public void setActivity(Activity activity);

    public boolean exit(Activity activity,ICallback mCallback);
    /**
     * Listener stored through setRealNameCallbackListener; isAdult receives an adult flag and the
     * int olduserFlag.
     */
    interface RealNameCallback {
        void isAdult(boolean isAdult, int olduserFlag);
    }
    public void setRealNameCallbackListener(RealNameCallback realNameCallbackListener);
    /**
     * These three take Application-level events, separate from the per-Activity lifecycle pairs
     * above.
     */
    public void initAttach(Context context, Application application);
    public void initApplicationTerminate();
    public void initApplicationOnConfigurationChanged(Application application, Configuration newConfig);
    public String getAPPKEY();
    /**
     * Listener registered through setTrigAntiIndulgenceCallback; show receives an int type and an
     * age.
     */
    interface AntiIndulgenceCallback {
        void show(int type, int age);
    }
    public void setTrigAntiIndulgenceCallback(AntiIndulgenceCallback antiIndulgenceCallback);
    public void quitGameCallback();//游戏方有退出提示页面时调用此接口
    public void setNoContainerLoginCallback(ICallback mCallback);
    public boolean switchAccount(Activity mActivity);

    //一代游戏等从getMapsdk返回数据的
    public void getMapThirdSdk(ICallback iCallback);

    /**
     * Parameter names here differ from those in AbstractSDKFunction's override (mReq vs userInfo,
     * aesKey vs aesIv); Java binds the arguments by position and type only.
     */
    public void recharge(final Activity mActivity, final JSONObject mReq, final String extraData, final String productCount,
                         final boolean quick, final byte[] aesKey, final String loginTicket, ICallback iCallback);

    /**初始化游戏sdk,此接口请在某了游戏初始化sdk后调用即可**/
    public void gameInit(Activity activity);
    public void initYSDK(Activity activity,ICallback mCallback);
}
