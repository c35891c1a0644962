/*
 * Adapts the game-facing Project interface to the UnionSDK singleton. Each override forwards to a
 * UnionSDK call and turns its numeric result codes into onSuccess or onFailure calls on an
 * LWCallBackListener. One lazily created instance is shared through getInstance. SDKInfo is
 * initialised only on init's success path, and login and switchAccount read its game id, secret,
 * channel and app key into the account JSON. setAccountCallBackLister stores the single listener
 * that those two flows report to, and most Activity lifecycle events are passed straight on to
 * UnionSDK.
 */
package com.prinodor.norteria;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.project.Project;
import com.prinodor.norteria.info.SDKInfo;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.model.CallbackListener;
import com.brivovex.sdk.union.ui.SplashScreenActivity;
import com.brivovex.sdk.union.util.CrashHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class YWSDKProjectImpl extends Project {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile YWSDKProjectImpl INSTANCE = null;
    private final String TAG = getClass().getCanonicalName();
    /**
     * Shared by login and switchAccount and replaced on each setAccountCallBackLister call. It is
     * used without a null check, so it has to be set before either flow reports back.
     */
    private LWCallBackListener accountCallBackLister;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object; its queue
     * is cleared in onDestroy.
     */
    private Handler mHandler = new Handler();

    private YWSDKProjectImpl() {

    }

    /**
     * Checks INSTANCE once without the lock and again inside it, so concurrent first calls still
     * create only one object.
     */
    public static YWSDKProjectImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (YWSDKProjectImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YWSDKProjectImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void startSplashFragment(Activity activity, boolean isFullScreen) {
        Intent startIntent = new Intent(activity, SplashScreenActivity.class);
        // The result for request code 907 comes back through onActivityResult, which forwards it
        // to UnionSDK.
        activity.startActivityForResult(startIntent, 907);
    }

    @Override
    public void initApplication(Application application) {
        CrashHandler.getInstance().init(application);
    }

    @Override
    public void init(final Activity activity, boolean isSuppAnti, final LWCallBackListener initCallBackListener) {
        // Only result code 64 counts as success: SDKInfo is initialised from the activity, and
        // then the listener gets onSuccess. Any other code reports failure 99, and with a null
        // listener the outcome is dropped.
        UnionSDK.getInstance().init(activity, 6, isSuppAnti, new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject jsonObject) {
                if (64 == resultCode) {
                    SDKInfo.getInstance().init(activity);
                    if (initCallBackListener != null) {
                        initCallBackListener.onSuccess("初始化成功");
                    }
                } else {
                    if (initCallBackListener != null) {
                        initCallBackListener.onFailure(99, "初始化失败");
                    }
                }
            }
        });
    }

    @Override
    public void showTrigAntiIndulgence(Activity mActivity, int delay, final LWCallBackListener realNameCallback) {
        // The dialog runs only when the NorteriaConfig preferences hold a non-empty
        // antiindulgence_dialog value; otherwise realNameCallback is never called.
        SharedPreferences sp = mActivity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        String antiindulgence_dialog = sp.getString("antiindulgence_dialog", "");
        Log.i("弹窗url", antiindulgence_dialog);
        if (!TextUtils.isEmpty(antiindulgence_dialog)) {
            UnionSDK.getInstance().showTrigAntiIndulgence(mActivity, delay, new ICallback() {
                @Override
                public void onFinished(int resultCode, JSONObject jsonObject) {
                    // Passes the JSON to onSuccess whatever resultCode is.
                    realNameCallback.onSuccess(jsonObject);
                }
            });
        }

    }


    @Override
    public void isVip(String uid, final LWCallBackListener<Boolean> callBackListener) {
        // Relays UnionSDK's Boolean unchanged to onSuccess; there is no failure path.
        UnionSDK.getInstance().isVIP(uid, new CallbackListener<Boolean>() {
            @Override
            public void callback(Boolean isVip) {
                callBackListener.onSuccess(isVip);
            }
        });
    }

    @Override
    public void showVipWindow(Context act) {
        UnionSDK.getInstance().showVIPWindows(act);
    }


    public void isReal(Activity activity, LWCallBackListener callBackListener) {
    }

    @Override
    public void setAccountCallBackLister(Activity activity, LWCallBackListener callBackLister) {
        accountCallBackLister = callBackLister;
    }


    @Override
    public void login(Activity activity, HashMap<String, Object> loginMap) {


        // Action code 33 starts login. Result 0 with JSON is enriched and sent on as a string; 0
        // without JSON, or result 1, gives failure 102; 2 gives 103; any other code gets no
        // callback.
        UnionSDK.getInstance().invokeAction(activity, 33, null, new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject jsonObject) {
                if (resultCode == 0) {
                    if (jsonObject != null) {
                        try {
                            // Adds the SDKInfo values into the UnionSDK JSON in place, so the
                            // listener receives the SDK's own fields plus these four keys, with
                            // ext_info carrying the app key.
                            jsonObject.put("xx_game_id", SDKInfo.getInstance().getJGameId());
                            jsonObject.put("xx_game_secret", SDKInfo.getInstance().getJGameSecret());
                            jsonObject.put("channel", SDKInfo.getInstance().getJChannelId());
                            jsonObject.put("ext_info", SDKInfo.getInstance().getAppKey());
                            // Login hands over the string form, while switchAccount hands over the
                            // JSONObject itself, so the listener has to accept both.
                            accountCallBackLister.onSuccess(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            accountCallBackLister.onFailure(102, e.getMessage());
                        }
                    } else {
                        accountCallBackLister.onFailure(102, "用户数据获取失败");
                    }


                } else if (resultCode == 1) {
                    accountCallBackLister.onFailure(102, "用户登录失败");
                } else if (resultCode == 2) {
                    accountCallBackLister.onFailure(103, "用户取消登录");
                }
            }
        });
    }

    @Override
    public void switchAccount(Activity activity) {
        //设置给YWSDK你们游戏的账号切换监听接口 后期账号切换时会用到
        UnionSDK.getInstance().setSwitchingAccountCallBack(new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject jsonObject) {
                if (resultCode == 0) {
                    if (jsonObject != null) {
                        try {
                            jsonObject.put("xx_game_id", SDKInfo.getInstance().getJGameId());
                            jsonObject.put("xx_game_secret", SDKInfo.getInstance().getJGameSecret());
                            jsonObject.put("channel", SDKInfo.getInstance().getJChannelId());
                            jsonObject.put("ext_info", SDKInfo.getInstance().getAppKey());
                            // Unlike login, the switch result also carries app_key, with the same
                            // value as ext_info. Code 0 without JSON sends no callback, 1 gives
                            // 106 and 2 gives 107.
                            jsonObject.put("app_key", SDKInfo.getInstance().getAppKey());
                            accountCallBackLister.onSuccess(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            accountCallBackLister.onFailure(102, e.getMessage());
                        }
                    }
                } else if (resultCode == 1) {
                    accountCallBackLister.onFailure(106, "切换账号失败");
                } else if (resultCode == 2) {
                    accountCallBackLister.onFailure(107, "切换账号取消");
                }
            }
        });

        UnionSDK.getInstance().switchingAccount(activity);
    }

    @Override
    public void logout(Activity mActivity) {
    }

    @Override
    public void initUserInfo(String token, String userID, String userName) {
        UnionSDK.getInstance().initUserInfo(token, userID, userName);

    }

    @Override
    public void showFloatView(Activity activity) {
        UnionSDK.getInstance().onShowFloatWidget(activity);
    }

    @Override
    public void dismissFloatView(Activity activity) {
        UnionSDK.getInstance().onCloseFloatWidget();
    }


    @Override
    public void pay(Activity mActivity, HashMap<String, Object> stringObjectHashMap, final LWCallBackListener payCallBackListener) {
        final Activity activity = mActivity;

        // The order map goes to UnionSDK as it is. Code 32 sends the JSON string to onSuccess, 33
        // gives failure 113, 34 gives 114, and other codes get no callback.
        UnionSDK.getInstance().onPay(activity, stringObjectHashMap, new ICallback() {
            @Override
            public void onFinished(int i, JSONObject jsonObject) {
                if (i == 32) {
                    payCallBackListener.onSuccess(jsonObject.toString());
                } else if (i == 33) {
                    payCallBackListener.onFailure(113, "支付失败");
                } else if (i == 34) {
                    payCallBackListener.onFailure(114, "支付取消");
                }
            }
        });
    }


    @Override
    public void ingotConsumption(HashMap<String, Object> stringObjectHashMap) {
    }

    @Override
    public void exit(final Activity activity) {
        // Action code 35 asks UnionSDK to exit. Only result 27 finishes the activity and kills
        // this process; any other result leaves the game running.
        UnionSDK.getInstance().invokeAction(activity, 35, null, new ICallback() {
            @Override
            public void onFinished(int resultCode, JSONObject jsonObject) {
                if (resultCode == 27) {
                    activity.finish();
                    int myPid = Process.myPid();
                    if (myPid != 0) {
                        Process.killProcess(myPid);
                    }
                }
            }
        });
    }

    @Override
    public void reportData(Activity mActivity, HashMap<String, String> gameRoleParams) {
        // Maps report_type values "1" to "5", "7" and "8" to fixed UnionSDK log codes, e.g. "2"
        // goes to 141, and other values are only logged. The key matches the one
        // GameRoleParams.toMap writes. Exceptions, including one from a missing report_type key,
        // are caught and printed here.
        try {
            //按上报类型调用对应的日志上报
            if (gameRoleParams.get("report_type").equals("1"))
                UnionSDK.getInstance().logReport(873, gameRoleParams);

            else if (gameRoleParams.get("report_type").equals("2"))
                UnionSDK.getInstance().logReport(141, gameRoleParams);

            else if (gameRoleParams.get("report_type").equals("3"))
                UnionSDK.getInstance().logReport(353, gameRoleParams);

            else if (gameRoleParams.get("report_type").equals("4"))
                UnionSDK.getInstance().logReport(634, gameRoleParams);

            else if (gameRoleParams.get("report_type").equals("5"))
                UnionSDK.getInstance().logReport(383, gameRoleParams);

            else if (gameRoleParams.get("report_type").equals("7"))
                UnionSDK.getInstance().logReport(384, gameRoleParams);

            else if (gameRoleParams.get("report_type").equals("8"))
                UnionSDK.getInstance().logReport(385, gameRoleParams);
            // Runs for matched and unmatched types alike, unless an exception has already jumped
            // to the catch.
            Log.e(TAG, "reportData:" + gameRoleParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getProjectID, getProjectName, getChannelID and getChannelName all return null in this class,
     * so callers have to handle null.
     */
    @Override
    public String getProjectID() {
        return null;
    }

    @Override
    public String getProjectName() {
        return null;
    }

    @Override
    public String getChannelID() {
        return null;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        UnionSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        UnionSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        UnionSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        UnionSDK.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        UnionSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // 移除 mHandler 中所有待处理的消息
        mHandler.removeCallbacksAndMessages(null);
        UnionSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Only the intent is passed on, because UnionSDK.onNewIntent takes no activity here.
        UnionSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards every result, including the 907 splash request, without filtering by
        // requestCode.
        UnionSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onBackPressed(Activity activity) {
        // Back press runs the same exit flow, so the activity closes only when UnionSDK returns
        // 27.
        exit(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }
}
