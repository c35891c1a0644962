/*
 * Forwards CPS attribution events (init, app activation, role creation and generic data upload) to
 * an optional implementation class that is found at runtime. getInstance builds the one shared
 * object by reflection. Each public method only hands its method name, parameter types and
 * arguments to the inherited invoke, so callers never need a compile-time reference to the
 * integrated SDK.
 */
package com.brivovex.sdk.union.plugin;

import android.content.Context;
import java.util.HashMap;
import org.json.JSONObject;

import com.norteria.sdkpubliclib.plug.PluginReflectApi;

/**
 * 零零 CPS SDK插件：接入该 SDK 的包提供子类 {@code com.brivovex.sdk.union.plugin.impl.LingLingCpsPluginImpl}，
 * 实现各 xxxImpl 方法；未接入时调用落到 PluginReflectApi 的“没有实现该方法”日志。
 */
public class LingLingCpsPlugin extends PluginReflectApi {
    /**
     * Set on the first getInstance call and never replaced after that; it holds either the Impl
     * subclass or a plain base instance.
     */
    private static LingLingCpsPlugin instance;

    /**
     * Protected so that the Impl subclass can extend this class while other code still goes
     * through getInstance.
     */
    protected LingLingCpsPlugin() {
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances. Any Exception from
     * loading, creating or casting the Impl class falls back to the base class, and that fallback
     * is cached for the rest of the process.
     */
    public static synchronized LingLingCpsPlugin getInstance() {
        if (instance == null) {
            try {
                instance = (LingLingCpsPlugin) Class.forName("com.brivovex.sdk.union.plugin.impl.LingLingCpsPluginImpl").newInstance();
            } catch (Exception e) {
                instance = new LingLingCpsPlugin();
            }
        }
        return instance;
    }

    public void init(Context context) {
        invoke("initImpl", new Class[]{Context.class}, new Object[]{context});
    }

    public void activateApp(Context context) {
        invoke("activateAppImpl", new Class[]{Context.class}, new Object[]{context});
    }

    public void createRole(Context context, String uid, HashMap<String, String> params) {
        invoke("createRoleImpl", new Class[]{Context.class, String.class, HashMap.class}, new Object[]{context, uid, params});
    }

    public void uploadData(Context context, JSONObject data, String event) {
        invoke("uploadDataImpl", new Class[]{Context.class, JSONObject.class, String.class}, new Object[]{context, data, event});
    }
}
