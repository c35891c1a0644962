/*
 * Each public method forwards to the matching Impl method through PluginReflectApi.invoke, giving
 * the method name, its parameter classes and the arguments; the return values are discarded.
 */
package com.brivovex.sdk.union.plugin;

import android.app.Activity;
import java.util.HashMap;

import com.norteria.sdkpubliclib.plug.PluginReflectApi;

/**
 * 搭蓝 SDK插件：接入该 SDK 的包提供子类 {@code com.brivovex.sdk.union.plugin.impl.DaLanSDKPluginImpl}，
 * 实现各 xxxImpl 方法；未接入时调用落到 PluginReflectApi 的“没有实现该方法”日志。
 */
public class DaLanSDKPlugin extends PluginReflectApi {
    private static DaLanSDKPlugin instance;

    protected DaLanSDKPlugin() {
    }

    /**
     * synchronized so concurrent first calls create a single instance; the fallback is cached as
     * well, so the impl class is looked up only once per process.
     */
    public static synchronized DaLanSDKPlugin getInstance() {
        if (instance == null) {
            try {
                // Needs a no-argument constructor that Class.newInstance can reach from this
                // class; any failure, including a wrong type, falls back to the base class.
                instance = (DaLanSDKPlugin) Class.forName("com.brivovex.sdk.union.plugin.impl.DaLanSDKPluginImpl").newInstance();
            } catch (Exception e) {
                instance = new DaLanSDKPlugin();
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        // Unlike GDTSDKPlugin and JiYouCpsPlugin, init here takes an Activity rather than an
        // Application.
        invoke("initImpl", new Class[]{Activity.class}, new Object[]{activity});
    }

    public void login(String uid) {
        invoke("loginImpl", new Class[]{String.class}, new Object[]{uid});
    }

    public void register() {
        // No-argument form of invoke, for Impl methods without parameters.
        invoke("registerImpl");
    }

    public void serverPage(String uid, HashMap<String, String> params) {
        // The declared parameter classes are String and HashMap, the same for createRole,
        // enterGame and levelUp.
        invoke("serverPageImpl", new Class[]{String.class, HashMap.class}, new Object[]{uid, params});
    }

    public void createRole(String uid, HashMap<String, String> params) {
        invoke("createRoleImpl", new Class[]{String.class, HashMap.class}, new Object[]{uid, params});
    }

    public void enterGame(String uid, HashMap<String, String> params) {
        invoke("enterGameImpl", new Class[]{String.class, HashMap.class}, new Object[]{uid, params});
    }

    public void levelUp(String uid, HashMap<String, String> params) {
        invoke("levelUpImpl", new Class[]{String.class, HashMap.class}, new Object[]{uid, params});
    }

    public void order(String data) {
        // order and pay carry their data as a String, whereas JiYouCpsPlugin passes a JSONObject.
        invoke("orderImpl", new Class[]{String.class}, new Object[]{data});
    }

    public void pay(String data) {
        invoke("payImpl", new Class[]{String.class}, new Object[]{data});
    }
}
