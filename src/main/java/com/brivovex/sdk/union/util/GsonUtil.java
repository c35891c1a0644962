/*
 * Holds one shared Gson with default settings, so every caller serializes the same way without
 * building its own.
 */
package com.brivovex.sdk.union.util;

import com.google.gson.Gson;

/**
 * 共用的 Gson
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
