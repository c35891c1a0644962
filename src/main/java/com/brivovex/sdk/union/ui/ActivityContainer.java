/*
 * Shares one static login-UI flag across every SDK container Activity; WebActivityContainer clears
 * it when a container is destroyed.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;

/**
 * SDK 页面容器的基类，记录登录界面是否在显示。
 */
public class ActivityContainer extends Activity {
    protected static boolean isLoginUIShowing = false;

    public static void setLoginUIStatus(boolean showing) {
        isLoginUIShowing = showing;
    }
}
