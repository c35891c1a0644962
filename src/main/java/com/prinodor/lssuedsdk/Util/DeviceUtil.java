/*
 * Supplies device identifiers: a UUID built from hashes of telephony and Android ids, the IMEI
 * cached in shared preferences, and the OAID from the Device library. One instance is kept, and
 * the first non-null Context passed to getInstance is stored statically and used by every method.
 * getInstance must therefore run before any other call, including the static getDeviceUUID.
 * getDeviceId starts an OAID lookup and, in its callback, prefers a cached IMEI on Android Q and
 * lower, otherwise passing the OAID as the id.
 */
package com.prinodor.lssuedsdk.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

import site.leojay.yw.utils.Device;

public class DeviceUtil {
    private static DeviceUtil instance = null;
    private static Context context = null;

    private DeviceUtil() {

    }

    public static DeviceUtil getInstance(Context context) {
        // Only the first non-null context is kept, and later ones are ignored.
        if (DeviceUtil.context == null) {
            DeviceUtil.context = context;
        }

        if (instance == null) {
            instance = new DeviceUtil();
        }
        return instance;
    }

    public static String getDeviceUUID() {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Concatenating with an empty string turns a null id into the text "null", so the
            // hashCode calls below never meet null.
            @SuppressLint("MissingPermission") final String tmDevice = "" + tm.getDeviceId();
            final String tmSerial = "" + tm.getSimSerialNumber();
            final String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            // The high 64 bits hold the Android id hash; the low 64 hold the device id hash
            // shifted up 32, ORed with the serial hash taken unsigned.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
            return deviceUuid.toString();
        } catch (Exception e) {
            // Any failure, such as a missing telephony service, yields the fixed text "unknown".
            return "unknown";
        }

    }

    public void getDeviceId(DeviceIdGetListener deviceIdListener) {
        initOaid(new OaidGetListener() {
            @Override
            public void result(boolean support, String oaid, String udid) {
                String imei;
                // The IMEI path needs SDK Q or lower and a non-empty value other than the
                // "unknown" placeholder. Otherwise the OAID fills both the first argument and the
                // oaid argument.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && (imei = getIMEI()) != null && !imei.isEmpty() && !"unknown".equals(imei)) {
                    deviceIdListener.result(imei, support, oaid, udid);
                } else {
                    deviceIdListener.result(oaid, support, oaid, udid);
                }
            }
        });
    }

    public interface DeviceIdGetListener {
        void result(String imei, boolean support, String oaid, String udid);
    }


    public interface OaidGetListener {
        void result(boolean support, String oaid, String udid);
    }

    private int directCall(Context context, OaidGetListener oaidListener) {
        int re = -1;
        try {
            re = Device.getDid(context, new Device.MdidResultListener() {
                @Override
                public void support(String oaid) {
                    // On success udid is null, and only the failure path below supplies one.
                    oaidListener.result(true, oaid,null);
                }
            });
        } catch (Exception e) {
            Log.e("获取oaid", "获取 oaid 错误，"+e.getMessage());
            // If the Device library throws, support is false, the device UUID stands in as the
            // oaid, and the Android id becomes the udid.
            oaidListener.result(false,getDeviceUUID(),getAndroidId());
        }
        // re stays -1 when getDid throws and otherwise holds getDid's own return value.
        return re;
    }

    public String getAndroidId(){
        return android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public void initOaid(OaidGetListener oaidListener) {
        directCall(context, new OaidGetListener() {
            @Override
            public void result(boolean support, String oaid, String udid) {
                oaidListener.result(support, oaid, udid);
            }
        });
    }

    private static final String SP_Key = DeviceUtil.class.getName();

    public String getIMEI() {
        initMEI();
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        return sharedPreferences.getString("imei", "unknown");
    }

    public void initMEI() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Up to P the IMEI is read synchronously and saved. Newer releases save the OAID instead,
        // written whenever the OAID callback runs.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            edit.putString("imei", getIMEIImpl());
            edit.apply();
        } else {
            // 新系统无法读取 IMEI，改存 oaid
            initOaid(new OaidGetListener() {
                @Override
                public void result(boolean support, String oaid, String udid) {
                    edit.putString("imei", oaid);
                    edit.apply();
                }
            });
        }
    }

    private String getIMEIImpl() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint({"MissingPermission", "HardwareIds"}) String deviceId = tm.getDeviceId();
            // Null or empty ids map to "unknown", the same placeholder that getIMEI and
            // getDeviceId check for.
            if (deviceId == null || deviceId.isEmpty()) return "unknown";
            return deviceId;
        } catch (Exception e) {
            Log.e("Device id", "getIMEIImpl: 获取imei失败："+e.getMessage() );
            return "unknown";
        }
    }
}
