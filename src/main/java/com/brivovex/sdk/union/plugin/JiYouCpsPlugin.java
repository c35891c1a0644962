/*
 * Same lazy reflective singleton as DaLanSDKPlugin, covering application init, init, login,
 * registration, role events and order and pay reporting. Every method returns nothing, so a caller
 * cannot tell whether an impl handled the call.
 */
package com.brivovex.sdk.union.plugin;

import android.app.Application;
import java.util.HashMap;
import org.json.JSONObject;

import com.norteria.sdkpubliclib.plug.PluginReflectApi;

/**
 * 极游 CPS SDK插件：接入该 SDK 的包提供子类 {@code com.brivovex.sdk.union.plugin.impl.JiYouCpsPluginImpl}，
 * 实现各 xxxImpl 方法；未接入时调用落到 PluginReflectApi 的“没有实现该方法”日志。
 */
public class JiYouCpsPlugin extends PluginReflectApi {
    private static JiYouCpsPlugin instance;

    protected JiYouCpsPlugin() {
    }

    /**
     * synchronized so only one instance is created; the base-class fallback is cached too, so a
     * missing impl is never looked up again.
     */
    public static synchronized JiYouCpsPlugin getInstance() {
        if (instance == null) {
            try {
                // Needs a no-argument constructor that Class.newInstance can reach from this
                // class; any failure falls back to the base class.
                instance = (JiYouCpsPlugin) Class.forName("com.brivovex.sdk.union.plugin.impl.JiYouCpsPluginImpl").newInstance();
            } catch (Exception e) {
                instance = new JiYouCpsPlugin();
            }
        }
        return instance;
    }

    public void initApplication(Application application) {
        // Two init steps exist: initApplicationImpl with the Application and initImpl with no
        // arguments; nothing here enforces their order.
        invoke("initApplicationImpl", new Class[]{Application.class}, new Object[]{application});
    }

    public void init() {
        invoke("initImpl");
    }

    public void login(String uid) {
        invoke("loginImpl", new Class[]{String.class}, new Object[]{uid});
    }

    public void register() {
        invoke("registerImpl");
    }

    public void createRole(String uid, HashMap<String, String> params) {
        // Passes uid plus role params as a HashMap, the same shape used by enterGame and levelUp.
        invoke("createRoleImpl", new Class[]{String.class, HashMap.class}, new Object[]{uid, params});
    }

    public void enterGame(String uid, HashMap<String, String> params) {
        invoke("enterGameImpl", new Class[]{String.class, HashMap.class}, new Object[]{uid, params});
    }

    public void levelUp(String uid, HashMap<String, String> params) {
        invoke("levelUpImpl", new Class[]{String.class, HashMap.class}, new Object[]{uid, params});
    }

    /**
     * order and pay take a JSONObject here, unlike DaLanSDKPlugin's String.
     */
    public void order(JSONObject data) {
        invoke("orderImpl", new Class[]{JSONObject.class}, new Object[]{data});
    }

    public void pay(JSONObject data) {
        invoke("payImpl", new Class[]{JSONObject.class}, new Object[]{data});
    }
}
