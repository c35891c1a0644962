/*
 * Returns the YW_CHANNEL value from the application's manifest meta-data as a string, or the given
 * default when that value is absent.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号：未用多渠道打包时取清单的 YW_CHANNEL
 */
public class ChannelUtils {

    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all.
            Object channel = info.metaData == null ? null : info.metaData.get("YW_CHANNEL");
            if (channel != null) {
                // String.valueOf also covers numeric values, which Android stores as Integer; for
                // example, 1001 becomes "1001".
                return String.valueOf(channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is printed, and the default is returned below.
            e.printStackTrace();
        }
        return defaultChannel;
    }
}
