/*
 * Reports registration, role creation, role level and purchase data to an optional Impl class that
 * is loaded by name. It follows the same lazy-singleton and invoke-forwarding pattern as the other
 * plugins, so when no Impl class is bundled every call only reaches the base handler.
 */
package com.brivovex.sdk.union.plugin;

import java.util.HashMap;
import org.json.JSONObject;

import com.norteria.sdkpubliclib.plug.PluginReflectApi;

/**
 * 头条数据上报插件：接入该 SDK 的包提供子类 {@code com.brivovex.sdk.union.plugin.impl.TTUpdateDataImpl}，
 * 实现各 xxxImpl 方法；未接入时调用落到 PluginReflectApi 的“没有实现该方法”日志。
 */
public class TTUpdateData extends PluginReflectApi {
    private static TTUpdateData instance;

    protected TTUpdateData() {
    }

    public static synchronized TTUpdateData getInstance() {
        if (instance == null) {
            try {
                // The cast to TTUpdateData fails if the loaded class does not extend it, and that
                // failure also lands in the catch block.
                instance = (TTUpdateData) Class.forName("com.brivovex.sdk.union.plugin.impl.TTUpdateDataImpl").newInstance();
            } catch (Exception e) {
                instance = new TTUpdateData();
            }
        }
        return instance;
    }

    public void init(String aid, String name) {
        // The Class array gives the exact parameter list that initImpl must declare, in this
        // order: two Strings.
        invoke("initImpl", new Class[]{String.class, String.class}, new Object[]{aid, name});
    }

    public void register(HashMap<String, String> data) {
        invoke("registerImpl", new Class[]{HashMap.class}, new Object[]{data});
    }

    public void createRole(String roleId) {
        invoke("createRoleImpl", new Class[]{String.class}, new Object[]{roleId});
    }

    public void updateRole(String level) {
        // The level is passed as a String here, whereas TouTiaoSDKPlugin.updateRole takes an int.
        invoke("updateRoleImpl", new Class[]{String.class}, new Object[]{level});
    }

    public void purchase(JSONObject data) {
        invoke("purchaseImpl", new Class[]{JSONObject.class}, new Object[]{data});
    }
}
