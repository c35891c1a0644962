/*
 * Same lazy reflective singleton as the other plugins, here for application init, registration,
 * purchase reporting and one query, isGDT, whose result is the only value read back from invoke.
 */
package com.brivovex.sdk.union.plugin;

import android.app.Application;
import java.util.HashMap;
import org.json.JSONObject;

import com.norteria.sdkpubliclib.plug.PluginReflectApi;

/**
 * 广点通 SDK插件：接入该 SDK 的包提供子类 {@code com.brivovex.sdk.union.plugin.impl.GDTSDKPluginImpl}，
 * 实现各 xxxImpl 方法；未接入时调用落到 PluginReflectApi 的“没有实现该方法”日志。
 */
public class GDTSDKPlugin extends PluginReflectApi {
    private static GDTSDKPlugin instance;

    protected GDTSDKPlugin() {
    }

    /**
     * synchronized lazy creation; a failed impl lookup caches the base class, so the impl is never
     * retried.
     */
    public static synchronized GDTSDKPlugin getInstance() {
        if (instance == null) {
            try {
                instance = (GDTSDKPlugin) Class.forName("com.brivovex.sdk.union.plugin.impl.GDTSDKPluginImpl").newInstance();
            } catch (Exception e) {
                instance = new GDTSDKPlugin();
            }
        }
        return instance;
    }

    public void initApplication(Application application) {
        invoke("initApplicationImpl", new Class[]{Application.class}, new Object[]{application});
    }

    public boolean isGDT() {
        Object result = invoke("isGDTImpl");
        // Only a returned Boolean true counts; a null result from the base class, or any other
        // type, gives false.
        return result instanceof Boolean && (Boolean) result;
    }

    public void register(HashMap<String, String> data) {
        // register takes a HashMap and purchase a JSONObject; each class array names the declared
        // type of its argument.
        invoke("registerImpl", new Class[]{HashMap.class}, new Object[]{data});
    }

    public void purchase(JSONObject data) {
        invoke("purchaseImpl", new Class[]{JSONObject.class}, new Object[]{data});
    }
}
