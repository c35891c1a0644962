/*
 * Wraps one private SharedPreferences file that every instance shares, so values written through
 * one instance are visible through all the others. Missing keys read as false, or as the empty
 * string for text.
 */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 公共配置（SharedPreferences）
 */
public class BasePreference {
    private static final String SP_NAME = "sdk_base_preference";
    private final SharedPreferences sp;

    public BasePreference(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply writes to disk asynchronously: a read right after sees the new value in memory,
        // but the file may not be written yet.
        sp.edit().putBoolean(key, value).apply();
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }
}
