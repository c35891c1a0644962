/*
 * Declares what a channel SDK must implement so FXSDKCore can drive it without knowing which
 * channel is active. This covers application and activity setup, account and real-name callbacks,
 * login and payment, data and ingot reports, the floating view, VIP queries and channel identity
 * getters. It ends with a full set of activity lifecycle hooks that the host forwards one to one.
 */
package com.prinodor.baselibrary.project;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;

import java.util.HashMap;

/**
 * 渠道平台接口，FXSDKCore 通过它调用所选渠道的SDK
 */
public interface LWPlatform {
    /**
     * FXSDKCore calls this right after the implementation is created and before init or any other
     * activity-level method.
     */
    void initApplication(Application application);

    void startSplashFragment(Activity activity, boolean isFullScreen);

    void init(Activity activity, boolean isLandscape, LWCallBackListener callBackListener);

    void setRealNameCallbackListener(Activity activity, LWCallBackListener listener);

    void setAccountCallBackLister(Activity activity, LWCallBackListener callBackLister);

    void setLogoutCallback(LWLogoutCallback logoutCallback);

    void login(Activity activity, HashMap<String, Object> loginMap);

    void switchAccount(Activity activity);

    void logout(Activity activity);

    void initUserInfo(String token, String userID, String userName);

    void pay(Activity activity, HashMap<String, Object> payMap, LWCallBackListener payCallBackListener);

    void ingotConsumption(HashMap<String, Object> map);

    /**
     * FXSDKCore calls this for every role report except role creation on channel "12", which it
     * leaves to its create-role callback.
     */
    void reportData(Activity activity, HashMap<String, String> dataMap);

    void exit(Activity activity);

    void showTrigAntiIndulgence(Activity activity, int state, LWCallBackListener realNameCallback);

    void showFloatView(Activity activity);

    void dismissFloatView(Activity activity);

    /**
     * The answer comes through the listener rather than a return value; Project's default answers
     * false before returning.
     */
    void isVip(String uid, LWCallBackListener<Boolean> callBackListener);

    void showVipWindow(Context context);

    String getProjectID();

    String getProjectName();

    String getChannelID();

    String getChannelName();

    /**
     * The hooks from here on mirror the Activity callbacks of the same name and expect to be
     * called from them with the current activity.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);
}
