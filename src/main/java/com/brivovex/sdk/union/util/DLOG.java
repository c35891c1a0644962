/*
 * Writes debug log lines; String.valueOf makes a null message print as the text "null".
 */
package com.brivovex.sdk.union.util;

import android.util.Log;

/**
 * 调试日志
 */
public class DLOG {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
