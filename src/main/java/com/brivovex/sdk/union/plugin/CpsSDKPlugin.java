/*
 * getCpsSdk tries reflection only on its first call. loaded is set before the attempt, so a failed
 * lookup is never retried and cpsSdk stays null for the process. getCpsSdkNoEmpty runs the
 * listener synchronously on the caller's thread, or not at all.
 */
package com.brivovex.sdk.union.plugin;

import android.support.annotation.NonNull;

import com.brivovex.sdk.union.common.Log;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;

/**
 * CPS SDK 插件：按类名加载接入包里的 CPSSDKInterface 实现，只在有实现时交给调用方使用
 */
public class CpsSDKPlugin {
    private static final String CPS_SDK_CLASS = "com.norteria.cps.stub.CPSSDKStandIn";
    private static CPSSDKInterface cpsSdk;
    private static boolean loaded = false;

    public interface NoEmptyUseListener {
        void noEmpty(@NonNull CPSSDKInterface cps);
    }

    private static synchronized CPSSDKInterface getCpsSdk() {
        if (!loaded) {
            loaded = true;
            try {
                // newInstance needs a no-argument constructor; any failure, including a
                // ClassCastException for the wrong type, is caught and only logged.
                cpsSdk = (CPSSDKInterface) Class.forName(CPS_SDK_CLASS).newInstance();
                Log.i("CpsSDKPlugin", "找到 CPS SDK：" + CPS_SDK_CLASS);
            } catch (Exception e) {
                Log.i("CpsSDKPlugin", "未接入 CPS SDK：" + e.getMessage());
            }
        }
        return cpsSdk;
    }

    public static void getCpsSdkNoEmpty(NoEmptyUseListener listener) {
        CPSSDKInterface cps = getCpsSdk();
        if (cps != null) {
            listener.noEmpty(cps);
        }
    }
}
