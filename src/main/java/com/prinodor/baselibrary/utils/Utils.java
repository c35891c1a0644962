/*
 * Reads manifest application meta-data values as strings.
 */
package com.prinodor.baselibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 清单 meta-data 的值（数字、布尔值也按文本给出）；没有时为 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. String.valueOf turns a value
            // Android parsed as the integer 12 back into "12", so string comparisons still work.
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d("getMetaData: " + e.getMessage());
            return null;
        }
    }
}
