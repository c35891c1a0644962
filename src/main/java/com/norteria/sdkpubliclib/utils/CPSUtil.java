/*
 * Builds a JSON string describing the app from its package name, display label and YW_APPKEY
 * meta-data value, merged with entries supplied by the caller.
 */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * CPS 工具类
 */

public class CPSUtil {

    public static final String toContent(Context ctx, HashMap<String,String> cus) {
        HashMap<String,String> map = new HashMap<>();
        String packageName = ctx.getApplicationInfo().packageName;
        String appName;
        // Apps whose label is a plain string have no label resource, so the non-localized label is
        // used instead.
        try {
            appName = ctx.getResources().getString(ctx.getApplicationInfo().labelRes);
        } catch (Resources.NotFoundException e) {
            appName = String.valueOf(ctx.getApplicationInfo().nonLocalizedLabel);
        }
        // Stays empty when reading the meta-data throws.
        String appkey = "";
        try {
             appkey = Util.getMetaData(ctx,"YW_APPKEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("packageName",packageName);
        map.put("gameName",appName);
        map.put("yw_appkey",appkey);

        // putAll runs last, so a caller key such as "gameName" replaces the default value.
        if (cus != null)
            map.putAll(cus);

        return new JSONObject(map).toString();
    }
}
