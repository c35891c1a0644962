/*
 * Sends a one-time device activation report. upInitInfo checks a flag in the private
 * "NorteriaConfig" preferences. If the flag is unset, it gathers channel, device id, local IP,
 * tablet flag, Wi-Fi SSID, network type, operator, screen resolution, package name, model and OS
 * version. It then posts them as form parameters to COMMON_URL.UPDATE_INIT. The method returns
 * before the request finishes, and the flag can only be set later, from the asynchronous response
 * callback.
 */
package com.brivovex.sdk.union.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {
    /**
     * Takes an Activity because it reads preferences, system services and the real screen size.
     * The caller never learns whether the report succeeded.
     */
    public static void upInitInfo(Activity context) {
        SharedPreferences preferences = context.getSharedPreferences("NorteriaConfig",
                Context.MODE_PRIVATE);
        // The editor is only used inside the response callback, which captures it.
        SharedPreferences.Editor editor = preferences.edit();
        boolean isAlreadyUpload = preferences.getBoolean("is_upload_init", false);
        if (isAlreadyUpload) {
            Log.d("SDK激活上报悦玩>> :", "非首次激活，已经上报过");
            return;
        }
        String channel = SDKManager.getInstance().getChannelId();
        String device_id = AndroidOSInfo.getIMEI(context);
        // When getIMEI returns null, the id becomes "uuid_" followed by
        // DeviceInfo.getDeviceUUID(). The prefix marks which source the value came from.
        if (device_id == null) {
            device_id = "uuid_" + DeviceInfo.getDeviceUUID();
        }
        String inip = IntenetUtil.getLocalIpAddress();
        String istablet = String.valueOf(AndroidOSInfo.isPad(context));

        DeviceInfo.getMACAddress();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService
                (Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // wifiname stays null when getConnectionInfo returns null, and that null is passed on to
        // addParams unchanged.
        String wifiname = null;
        if (wifiInfo != null) {
            wifiname = wifiInfo.getSSID();
        }
        String network = IntenetUtil.getNetwork(context);
        String op = AndroidOSInfo.getOperator(context);
        Point resPoi = ScreenUtils.getRealResolution(context);
        // For example, a real resolution of 1080x2340 is sent as "1080*2340".
        String resolution = resPoi.x + "*" + resPoi.y;
        String bundleid = context.getPackageName();
        String devicetype = AndroidOSInfo.getSystemModel();
        String os = "android";
        String osversion = AndroidOSInfo.getAndroidVersion();
        // Milliseconds since the epoch, not seconds.
        String time = String.valueOf(System.currentTimeMillis());
        String uuid = SDKManager.getInstance().getDeviceId();
        AndroidOSInfo.getAndroidId(context);
        if (ThirdPartySDKImpl.isYYB()) {
        }
        ApkInfo.getApkVersion(context);
        String appkey = SDKManager.getInstance().getAppKey();
        String sdkVersion = SDKManager.getInstance().getSdkVersion();
        // Fields that have no value on Android are sent as the literal string "NULL" rather than
        // being left out.
        OkHttpUtils.post()
                .url(COMMON_URL.UPDATE_INIT)
                .addParams("what", "attribute")
                .addParams("appid", appkey)
                .addParams("op", op)
                .addParams("time", time)
                .addParams("devicetype", devicetype)
                .addParams("channelid", channel)
                .addParams("device_id", device_id)
                .addParams("uuid", uuid)
                .addParams("transactionid", "NULL")
                .addParams("resolution", resolution)
                .addParams("os", os)
                .addParams("zfmenttype", "NULL")
                .addParams("bundleid", bundleid)
                .addParams("inip", inip)
                .addParams("istablet", istablet)
                .addParams("sdkVersion", sdkVersion)
                .addParams("idfv", "NULL")
                .addParams("zftype", "NULL")
                .addParams("network", network)
                .addParams("who", "NULL")
                .addParams("osversion", osversion)
                .addParams("currencyamount", "NULL")
                .addParams("wifiname", wifiname)
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored. is_upload_init stays false, so the next call to
                    // upInitInfo reports again.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optInt returns 0 when "code" is missing or not numeric, so a
                            // response with no "code" field is also treated as success.
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                // Marked only once the server has taken it, so a failed report is sent again.
                                editor.putBoolean("is_upload_init", true);
                                editor.apply();
                                Log.d("SDK激活上报悦玩>> :", "激活上报SUCC");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
