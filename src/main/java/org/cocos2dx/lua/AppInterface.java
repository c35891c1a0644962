/*
 * Routes script calls to handlers by name. A static map, filled once at class load, maps fun names
 * to IHandler objects. call looks up fun, runs that handler with the single shared instance and
 * returns its string. init stores the activity on that instance, and handlers can fetch it through
 * getActivity.
 */
package org.cocos2dx.lua;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.HashMap;

/**
 * 脚本桥（LuaJavaBridge）调用的入口：按 fun 把调用交给注册的 IHandler
 */
public class AppInterface {
    private static final String TAG = "AppInterface";
    private static final AppInterface instance = new AppInterface();
    /**
     * The map is written only in the static block below, so after class load it is only read.
     */
    private static final HashMap<String, IHandler> handlers = new HashMap<>();

    static {
        handlers.put("HandleReport", new HandleReport());
        handlers.put("HandleAgentSwitChaccount", new HandleAgentSwitChaccount());
    }

    /**
     * 游戏的 Activity
     */
    public Cocos2dxActivity _activity;

    public static void init(Cocos2dxActivity activity) {
        instance._activity = activity;
    }

    public static Cocos2dxActivity getActivity() {
        return instance._activity;
    }

    /**
     * 脚本调用：fun 为处理者名，arg 为参数（JSON 文本），key 为脚本回调标识
     */
    public static String call(String fun, String arg, String key) {
        IHandler handler = handlers.get(fun);
        // An unknown name and a handler that throws both give an empty string, so the script side
        // can't tell either apart from a handler that really returns empty.
        if (handler == null) {
            Log.e(TAG, "no handler for " + fun);
            return "";
        }
        try {
            return handler.handle(instance, fun, arg, key);
        } catch (Exception e) {
            Log.e(TAG, fun + " failed", e);
            return "";
        }
    }
}
