/*
 * Static helpers that read app configuration and device traits: manifest meta-data values, the app
 * label, screen orientation, a message JSON wrapper and an emulator heuristic built from build
 * properties and telephony. Each helper stands alone; only the shared flag holds state between
 * calls.
 */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 工具类
 */
 public class Util {


    /**
     * Starts true; volatile, so a change made on one thread is seen by reads on others.
     */
    public static volatile  boolean YYB_LOGIN_FIRST = true;

    public static String getYW_APPKEY(Context ctx){
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Returns the raw value's text, without the "id=" prefix removal that getMetaData
            // does.
            return appInfo.metaData.get("YW_APPKEY").toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMetaData(Context ctx,String key){
        if (ctx == null || TextUtils.isEmpty(key))
            return null;

        String value;
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // An absent key becomes the text "null" through String.valueOf.
            value =  String.valueOf(appInfo.metaData.get(key));
            // The empty if-branch keeps values without the prefix as they are; a value such as
            // "id=123" is returned as "123".
            if (!(value.startsWith("id=")) );
            else
                value = value.substring("id=".length());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            value = null;
        }

        return value;
    }

    public static String getAPP_NAME(Context ctx){
        String appName;
        try {
            try {
                appName = ctx.getResources().getString(ctx.getApplicationInfo().labelRes);
            } catch (Resources.NotFoundException e) {
                appName = String.valueOf(ctx.getApplicationInfo().nonLocalizedLabel);
            }
        }catch (Exception e){
            appName = null;
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取横屏的状态
     * @param activity act
     * @return true: 横屏， false:竖屏
     */
    public static boolean getLandscape(Context activity){
        int orientation = activity.getResources().getConfiguration().orientation;
        // Orientation values other than portrait and landscape, such as undefined, leave this
        // default of true.
        boolean isLandscape = true;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                isLandscape = false;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                isLandscape = true;
                break;
        }
        return isLandscape;

    }

    /**
     * 数据回调格式
     * @param msg 描述
     * @return jsonObject
     */
    public static JSONObject jsonData(String msg){
        JSONObject jsonObject = new JSONObject();
        try {
            // msg is present as an empty string when the argument is null or empty; returning in
            // finally hands back the object even if put throws.
            jsonObject.put("msg","");
            if(!TextUtils.isEmpty(msg))
                jsonObject.put("msg",msg);
        } catch (Exception e) {

        }finally {
            return jsonObject;
        }
    }


    /**
     * 判断当前手机是否为模拟器
     * @param context  context
     * @return true 模拟器
     */
    @Deprecated
    public static boolean isEmulator(Context context) {
        //是否能打电话
        String url = "tel:" + "123456";
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_DIAL);

        // True when some installed app handles the dial intent; having none counts as a sign of an
        // emulator below.
        boolean canPhone = intent.resolveActivity(context.getPackageManager()) != null;

        // A single matching trait is enough to return true: generic or test-key fingerprints,
        // emulator model names, placeholder serials, Genymotion builds, a generic brand and
        // device, or an operator name of "android".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                // From API 26 the legacy serial reads "unknown" on every device.
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.SERIAL.equalsIgnoreCase("unknown")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk".equals(Build.PRODUCT)
                //是否存在通信运营商
                || ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkOperatorName().toLowerCase().equals("android")
                //是否能打电话
                || !canPhone;
    }
}
