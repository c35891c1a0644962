/*
 * Shows a short Toast; Toast.makeText needs a thread with a Looper, normally the main thread.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 短提示
     */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
