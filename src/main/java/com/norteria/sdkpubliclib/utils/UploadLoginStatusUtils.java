/*
 * Reports the outcome of a third-party SDK login to a backend with one form POST, picking the
 * success or failure endpoint. The device identifier comes from the telephony device id, asking
 * for READ_PHONE_STATE where needed. When that yields nothing, it falls back to a UUID built from
 * the Android ID and SIM data. The app key is read from the YW_APPKEY manifest meta-data. The
 * answer arrives in a callback that only logs it, so the caller gets no result.
 */
package com.norteria.sdkpubliclib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.permission.PermissionCallBack;
import com.norteria.sdkpubliclib.permission.PermissionManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.UUID;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 上传登录状态到后台
 */

public class UploadLoginStatusUtils {
    /**
     * Sentinel returned by the id helpers when no identifier can be read; the upload treats it
     * like an empty id and falls back.
     */
    private static String RESULT_NULL = "unknown";
    private static final String TAG = "UploadLoginStatusUtils";


    public static void upLoadThirdLoginStatus(final Activity activity, String appid, int flag, boolean isLoginSucc){
        String url = COMMON_URL.THIRD_SDK_LOGIN_FAIL;
        if (isLoginSucc){
            url = COMMON_URL.THIRD_SDK_LOGIN_SUCCESS;
        }

        String deviceId = getDeviceId(activity);
        // getDeviceUUID can itself return this sentinel, which is then sent as is.
        if (TextUtils.isEmpty(deviceId) || RESULT_NULL.equals(deviceId)){
            deviceId = getDeviceUUID(activity);
        }

        String ywAppKey = getYWAppKey(activity);

        Log.d(TAG, "第三方登录上传参数：>>" + "url:" + url + " >> deviceId: " + deviceId + ">>ywAppKey: "+ywAppKey+">> appid: " + appid);

        // flag goes out as decimal text, so 2 is sent as "2".
        OkHttpUtils.post()
                .url(url)
                .addParams("appkey",ywAppKey)
                .addParams("device_id",deviceId)
                .addParams("third_app_id",appid)
                .addParams("flag",String.valueOf(flag))
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "第三方登录上传网络错误>>"+e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The server signals success with ret equal to 1; a body that lacks ret or is
                    // not JSON lands in the catch below and is only logged.
                    if (json.getInt("ret") == 1){
                        Log.d(TAG, "第三方登录上传结果成功>>"+json.optString("msg"));
                    }else{
                        Log.e(TAG, "第三方登录上传结果失败>>"+json.optString("msg"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "第三方登录返回结果JSONObject异常>>"+e.getMessage());
                }
            }
        });
    }


    private static String getYWAppKey(Activity activity) {
        String ywAppKey = null;
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf turns an absent key into the text "null", which is then sent as the
            // appkey.
            ywAppKey =   String.valueOf(appInfo.metaData.get("YW_APPKEY"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ywAppKey;
    }

    @SuppressLint("HardwareIds")
    private static String getDeviceId(Activity ctx) {
        String device_id;
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Devices without a telephony service get the sentinel at once.
        if(tm == null) {
            return RESULT_NULL;
        }

        // 已获取权限就直接读取，SDK23 以上未获取则先申请权限，仍未获取就返回 RESULT_NULL
        if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            device_id = tm.getDeviceId();
        } else {
            // Below API 23 there are no runtime permission requests, so the id is read without
            // asking.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                device_id = tm.getDeviceId();
            }else{
                try {
                    // The callbacks are empty, so a grant that only arrives through them is not
                    // seen by this call; any exception from the request yields the sentinel.
                    PermissionManager.getInstance().requestPermissions(
                            ctx, Manifest.permission.READ_PHONE_STATE,
                            new PermissionCallBack() {
                                @Override
                                public void accept(String permissions) {
                                }

                                @Override
                                public void reject(String permissions) {
                                }

                                @Override
                                public void alwaysReject(String permissions) {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    return RESULT_NULL;
                }
                // Checked again right after the request: the id is read only if the permission is
                // granted by now, otherwise the sentinel is returned.
                if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    device_id = tm.getDeviceId();
                } else {
                    device_id = RESULT_NULL;
                }
            }

        }
        return device_id;
    }

    /**
     * @param context context
     * @return 设备 指定的deviceId
     */
    private static String getDeviceUUID(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without it the Android ID, which needs no permission, stands for the device.
                return "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            // Concatenating with "" turns a null id or SIM serial into the text "null", so
            // hashCode is never called on null.
            String tmDevice = "" + tm.getDeviceId();
            String tmSerial = "" + tm.getSimSerialNumber();
            String androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // The Android ID hash fills the high 64 bits, and the low 64 bits pack the device-id
            // hash above the SIM-serial hash. Masking with 0xffffffffL stops a negative serial
            // hash from sign-extending over the device bits: a device hash of 1 and a serial hash
            // of -1 give 0x00000001ffffffff.
            UUID deviceUuid = new UUID(androidId.hashCode(),
                    ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
            return deviceUuid.toString();
        } catch (Exception e) {
            // Any exception while reading the identifiers yields the sentinel.
            return RESULT_NULL;
        }
    }

}
