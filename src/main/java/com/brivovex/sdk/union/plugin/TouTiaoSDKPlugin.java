/*
 * Bridges the game to a Toutiao SDK implementation for init, registration, role and purchase
 * events, using typed arguments instead of maps. getInstance picks the Impl subclass if it can be
 * loaded, and every method forwards through invoke. Primitive parameters are declared as int.class
 * or boolean.class, so the Impl methods have to take primitives and not wrapper types.
 */
package com.brivovex.sdk.union.plugin;

import android.app.Activity;

import com.norteria.sdkpubliclib.plug.PluginReflectApi;

/**
 * 头条 SDK（UnionSDK.getTTSDK()）插件：接入该 SDK 的包提供子类 {@code com.brivovex.sdk.union.plugin.impl.TouTiaoSDKPluginImpl}，
 * 实现各 xxxImpl 方法；未接入时调用落到 PluginReflectApi 的“没有实现该方法”日志。
 */
public class TouTiaoSDKPlugin extends PluginReflectApi {
    private static TouTiaoSDKPlugin instance;

    protected TouTiaoSDKPlugin() {
    }

    public static synchronized TouTiaoSDKPlugin getInstance() {
        if (instance == null) {
            try {
                // newInstance needs a no-argument constructor on the Impl class that this code can
                // reach.
                instance = (TouTiaoSDKPlugin) Class.forName("com.brivovex.sdk.union.plugin.impl.TouTiaoSDKPluginImpl").newInstance();
            } catch (Exception e) {
                instance = new TouTiaoSDKPlugin();
            }
        }
        return instance;
    }

    public void initToutiao(Activity activity, int aid, String name) {
        // aid is boxed into the Object array, while the Class array still names int. Both arrays
        // must stay in the same order.
        invoke("initToutiaoImpl", new Class[]{Activity.class, int.class, String.class}, new Object[]{activity, aid, name});
    }

    public void register(String method, boolean isSuccess) {
        invoke("registerImpl", new Class[]{String.class, boolean.class}, new Object[]{method, isSuccess});
    }

    public void createRole(String roleId) {
        invoke("createRoleImpl", new Class[]{String.class}, new Object[]{roleId});
    }

    public void updateRole(int level) {
        invoke("updateRoleImpl", new Class[]{int.class}, new Object[]{level});
    }

    public void purchase(String contentType, String contentName, String contentId, int contentNum, String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        // The eight types line up one-to-one with the eight values. For example, position 4
        // (contentNum) and position 8 (currencyAmount) are int, and position 7 (isSuccess) is
        // boolean. Reordering only one of the two arrays breaks the match with purchaseImpl.
        invoke("purchaseImpl", new Class[]{String.class, String.class, String.class, int.class, String.class, String.class, boolean.class, int.class}, new Object[]{contentType, contentName, contentId, contentNum, paymentChannel, currency, isSuccess, currencyAmount});
    }
}
