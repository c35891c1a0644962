/*
 * Reads the host app's manifest meta-data (app key, signs, channel, status and ad-platform values)
 * and caches each value after its first successful read. initSdk must first run with a non-null
 * Context, because most getters read the static context it stores and return a fallback when it is
 * missing. getYsdkStatus and isDebugEnable take their own Context instead. Some caches are static
 * and some are instance fields of the single eager instance, so in practice there is one copy of
 * each. Orientation is a static setting that defaults to LANDSCAPE.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brivovex.sdk.union.SDKManager;

public class SdkInfo {
    /**
     * Screen and launch mode codes. getSDKType always reports ACTIVITY, and SCREEN_ORIENTATION
     * starts as LANDSCAPE.
     */
    public static final int WEB = 0;
    public static final int ACTIVITY = 1;
    public static final int SENSOR = 4;
    public static final int LANDSCAPE = 6;
    public static final int PORTRAIT = 7;
    public static final java.lang.String SDK_VERSION = "sdk_version";
    private static final String XML_yw_CHANNEL = "YW_CHANNEL";
    private static final String XML_yw_PAY_SIGN = "YW_PAYSIGN";
    private static final String XML_yw_APP_KEY = "YW_APPKEY";
    private static final String XML_yw_JH_SIGN = "APP_SECRECT";
    private static final String XML_tt_name = "TT_NAME";
    private static final String XML_tt_aid = "TT_AID";

    private static final String XML_JH_STATISTICS_ID = "JH_STATISTICS_ID";
    private String toutiaoName;
    private int toutiaoAid;
    private String jhSign;


    private static final String XML_yw_DEBUG = "YW_DEBUG";
    private static final String TAG = "SdkInfo";
    private static final String XML_yw_YSDK_STATUS="SDK_STATUS";
    private static SdkInfo instance = new SdkInfo();
    private static Context context;
    private static String paySign;
    private static String appKey;
    private static String xmlChannel;
    /**
     * Zero means not yet read; getYsdkStatus caches any other value.
     */
    private int status_id = 0;
    private static int SCREEN_ORIENTATION = LANDSCAPE;

    private SdkInfo() {
    }

    public static SdkInfo getInstance() {
        return instance;
    }

    public static boolean getDebug() {
        return false;
    }

    public static int getSDKType() {
        return ACTIVITY;
    }

    /**
     * Keeps only the first non-null Context; later calls are logged and ignored, so that Context
     * stays in use for the life of the process.
     */
    public void initSdk(Context context) {
        if (context == null) {
            Log.e(getClass().getSimpleName() + ", context is null");
        } else if (SdkInfo.context == null) {
            Log.d(TAG, getClass().getSimpleName() + ", init common sdk info");
            SdkInfo.context = context;
            String version = SDKManager.getInstance().getSdkVersion();
            Log.d(TAG, getClass().getSimpleName() + ", version: " + version);
        } else {
            Log.d(TAG, "SdkInfo 只初始化一次, 忽略重复调用");
        }
    }

    /**
     * Caches the manifest value as text on the first read. String.valueOf turns a missing key into
     * the text "null", which is cached and returned from then on. A missing Context returns null
     * without caching, so a call made after initSdk can still load the value.
     */
    public String getAppKey() {
        try {
            if (appKey != null) {
                return appKey;
            } else {
                if (context == null) {
                    Log.e("context is null");
                    return null;
                }
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                appKey = String.valueOf(applicationInfo.metaData.get(XML_yw_APP_KEY));
                return appKey;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as getAppKey() but with the given context. Both methods share the appKey cache, so
     * whichever runs first decides the value.
     */
    public String getAppKey(Context context) {
        try {
            if (appKey != null) {
                return appKey;
            } else {
                if (context == null) {
                    Log.e("context is null");
                    return null;
                }
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                appKey = String.valueOf(applicationInfo.metaData.get(XML_yw_APP_KEY));
                return appKey;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Caches the same way as getAppKey: the first successful read, including the text "null" for a
     * missing key, is kept in jhSign.
     */
    public String getJhSign() {
        if (jhSign != null) {
            return jhSign;
        }
        try {
            if (context == null) {
                Log.e("context is null");
                return null;
            }

            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            jhSign = String.valueOf(applicationInfo.metaData.get(XML_yw_JH_SIGN));

            return jhSign;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads through the given Context rather than the stored one. Any failure, such as a missing
     * key or a non-numeric value, caches 1. A stored 0 is not cached, so it is read again on every
     * call.
     */
    public int getYsdkStatus(Context tempContext ) {
        if (status_id != 0) {
            return status_id;
        }
        try {
            ApplicationInfo applicationInfo = tempContext.getPackageManager().getApplicationInfo(
                    tempContext.getPackageName(), PackageManager.GET_META_DATA);
            this.status_id= Integer.parseInt(String.valueOf(applicationInfo.metaData.get(XML_yw_YSDK_STATUS)));
            return status_id;
        } catch (Exception e) {
            status_id =1;
            e.printStackTrace();
        }

        return status_id;

    }

    /**
     * Zero also means "not loaded", so a failed read or a stored 0 returns 0 and is retried on the
     * next call. Any exception, including a non-numeric value, ends in 0.
     */
    public int getToutiaoAid() {
        try {
            if (toutiaoAid != 0) {
                return toutiaoAid;
            } else {
                if (context == null) {
                    Log.e("context is null");
                    return 0;
                }
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                toutiaoAid = Integer.parseInt(String.valueOf(applicationInfo.metaData.get(XML_tt_aid)));
                return toutiaoAid;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Caches the value as text, with "null" for a missing key. Without a Context, or when the
     * lookup fails, it returns "" and caches nothing.
     */
    public String getToutiaoName() {
        try {
            if (toutiaoName != null) {
                return toutiaoName;
            } else {
                if (context == null) {
                    Log.e("context is null");
                    return "";
                }
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                toutiaoName = String.valueOf(applicationInfo.metaData.get(XML_tt_name));
                return toutiaoName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses Bundle.getString, so a missing key yields null. That null is returned but not cached,
     * so every later call reads the manifest again.
     */
    public String getPaySign() {
        try {
            if (paySign != null) {
                return paySign;
            } else {
                if (context == null) {
                    Log.e("context is null");
                    return null;
                }
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                paySign = applicationInfo.metaData.getString(XML_yw_PAY_SIGN);
                return paySign;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other getters, this one does not check the Context. Any exception, including a
     * missing key, returns "debug" and leaves the cache empty.
     */
    public String getChannelFromXML() {
        try {
            if (xmlChannel != null) {
                return xmlChannel;
            } else {
                ApplicationInfo applicationInfo = context.getPackageManager().
                        getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                xmlChannel = applicationInfo.metaData.get(XML_yw_CHANNEL).toString();
                return xmlChannel;

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("XSCPS>>ip地址获取异常 ：", "new version getChannelFromXML, NameNotFoundException. " + e.getMessage());
        }
        return "debug";
    }

    /**
     * Reads fresh on every call with no caching; getBoolean gives false when the key is absent.
     */
    public static boolean isDebugEnable(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getBoolean(XML_yw_DEBUG);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stored statically, so it applies to every user of the class; any int is accepted.
     */
    public void setOrientation(int orientation) {
        SCREEN_ORIENTATION = orientation;
    }

    public int getOrientation() {
        return SCREEN_ORIENTATION;
    }
}
