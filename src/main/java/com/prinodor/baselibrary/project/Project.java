/*
 * Gives channel implementations no-op defaults for optional features, so a subclass overrides only
 * what its channel supports.
 */
package com.prinodor.baselibrary.project;

import android.app.Activity;
import android.content.Context;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;

/**
 * 渠道实现的基类；渠道不支持的功能在此给出默认实现
 */
public abstract class Project implements LWPlatform {

    @Override
    public void setRealNameCallbackListener(Activity activity, LWCallBackListener listener) {
    }

    @Override
    public void setLogoutCallback(LWLogoutCallback logoutCallback) {
    }

    /**
     * Answers synchronously that the user is not a VIP; the listener must be non-null because it
     * is called directly.
     */
    @Override
    public void isVip(String uid, LWCallBackListener<Boolean> callBackListener) {
        // 渠道没有VIP功能
        callBackListener.onSuccess(false);
    }

    @Override
    public void showVipWindow(Context context) {
    }
}
