/*
 * Forwards init, login, register, order and pay events to an optional Impl class for a CPS SDK.
 * Every call carries a Context plus either a string map or a JSON object. The instance is chosen
 * once in getInstance, so every call after that goes to the same target.
 */
package com.brivovex.sdk.union.plugin;

import android.content.Context;
import java.util.HashMap;
import org.json.JSONObject;

import com.norteria.sdkpubliclib.plug.PluginReflectApi;

/**
 * 新数 CPS SDK插件：接入该 SDK 的包提供子类 {@code com.brivovex.sdk.union.plugin.impl.XinShuCpsPluginImpl}，
 * 实现各 xxxImpl 方法；未接入时调用落到 PluginReflectApi 的“没有实现该方法”日志。
 */
public class XinShuCpsPlugin extends PluginReflectApi {
    /**
     * Shared by all callers. It is never reset, so a failed Impl load is not retried later.
     */
    private static XinShuCpsPlugin instance;

    protected XinShuCpsPlugin() {
    }

    public static synchronized XinShuCpsPlugin getInstance() {
        if (instance == null) {
            try {
                instance = (XinShuCpsPlugin) Class.forName("com.brivovex.sdk.union.plugin.impl.XinShuCpsPluginImpl").newInstance();
            } catch (Exception e) {
                instance = new XinShuCpsPlugin();
            }
        }
        return instance;
    }

    public void init(Context context, HashMap<String, String> data) {
        // Declared as HashMap.class and not Map.class, so initImpl has to take a HashMap
        // parameter.
        invoke("initImpl", new Class[]{Context.class, HashMap.class}, new Object[]{context, data});
    }

    public void login(Context context, HashMap<String, String> data) {
        invoke("loginImpl", new Class[]{Context.class, HashMap.class}, new Object[]{context, data});
    }

    public void register(Context context, HashMap<String, String> data) {
        invoke("registerImpl", new Class[]{Context.class, HashMap.class}, new Object[]{context, data});
    }

    /**
     * order and pay have the same shape and differ only in the Impl method name they reach.
     */
    public void order(Context context, JSONObject data) {
        invoke("orderImpl", new Class[]{Context.class, JSONObject.class}, new Object[]{context, data});
    }

    public void pay(Context context, JSONObject data) {
        invoke("payImpl", new Class[]{Context.class, JSONObject.class}, new Object[]{context, data});
    }
}
