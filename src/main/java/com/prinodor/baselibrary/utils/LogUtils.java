/*
 * Writes debug logs under the fixed LWSDK tag or a caller's tag; the Object overload prints null
 * as the text null.
 */
package com.prinodor.baselibrary.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
    private static final String TAG = "LWSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
