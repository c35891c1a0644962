/*
 * Collects device identifiers and network details for the SDK, caching the OAID, IMEI and a
 * derived UUID in a private SharedPreferences file. getInstance stores the Context in a static
 * field that every other method reads, so it must run before them. init does that, then fills the
 * cache by calling getOAID, getIMEI and getUUIDForOAID. The OAID comes from MdidSdk through
 * directCall and initOaid, and is written to preferences only when that listener fires, so values
 * built from it settle on later calls. The IP and MAC helpers read the live interfaces on each
 * call and store nothing.
 */
package com.brivovex.sdk.union.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.brivovex.sdk.union.SDKManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class DeviceInfo {
    private static final String TAG = "DeviceInfo";
    /**
     * Name of the preferences file. The string constants below are keys within it, and NO_OAID
     * also serves as the default that marks an OAID not yet stored.
     */
    private static final String SP_Key = DeviceInfo.class.getName();
    private static final String OAID = "OAID";
    private static final String NO_OAID = "NoOAID";
    private static final String imei = "imei";
    private static final String UUID = "UUID";
    /**
     * Overwritten by every getInstance call, so the Context from the most recent caller is the one
     * all methods use.
     */
    private static Context context;
    private static DeviceInfo ourInstance = new DeviceInfo();

    public static DeviceInfo getInstance(Context context) {
        DeviceInfo.context = context;
        return ourInstance;
    }

    private DeviceInfo() {
    }

    /**
     * Combines hashes of the device id, the SIM serial and the Android ID into a UUID string. Null
     * values become the text "null" through string concatenation, so they still hash. Any
     * exception, including a null Context before getInstance has run, falls back to SDKManager's
     * IMEI.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceUUID() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String tmDevice = "" + tm.getDeviceId();

            String tmSerial = "" + tm.getSimSerialNumber();

            String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // The Android ID hash fills the high 64 bits; the low 64 bits combine the device id
            // hash (shifted up 32) with the SIM serial hash, taken unsigned so it fills only the low 32.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));

            Log.e("uuid:" + deviceUuid.toString());

            return deviceUuid.toString();

        } catch (Exception e) {
            Log.e("uuid:unknown");
            return SDKManager.getInstance().getIMEI();
        }
    }

    /**
     * Looks only at the interface named wlan0 and prints each hardware byte as two upper-case hex
     * digits. %02X on a byte prints its unsigned value, so -1 gives "FF". Returns "" when that
     * interface has no hardware address, and the fixed 02:00:00:00:00:00 when no wlan0 exists or
     * enumeration throws.
     */
    public static String getMACAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder macAddress = new StringBuilder();
                for (byte b : macBytes) {
                    macAddress.append(String.format("%02X:", b));
                }

                // Drops the trailing colon left after the last byte; the length check keeps an
                // empty address from failing.
                if (macAddress.length() > 0) {
                    macAddress.deleteCharAt(macAddress.length() - 1);
                }
                return macAddress.toString();
            }
        } catch (Exception e) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Each lookup has its own try, so a failure in one does not stop the others. getOAID goes
     * first because it starts the OAID fetch, and the other two read its stored result on later
     * calls.
     */
    public static void init(Context context) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        try {
            deviceInfo.getOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            deviceInfo.getIMEI();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            deviceInfo.getUUIDForOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The UUID is kept in preferences once an OAID has been stored. It is rebuilt only while the stored
     * value is missing, empty or "no uuid".
     */
    public String getUUIDForOAID() {
        String oaid = getOAID();
        String defaultUUID = "no uuid";
        SharedPreferences sp = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        String uuid = sp.getString(UUID, defaultUUID);
        if (uuid == null || "".equals(uuid) || defaultUUID.equals(uuid)) {
            // Both halves use the same OAID hash. If getOAID has not stored a value yet, this
            // hashes "NoOAID", and that UUID is not kept, so a later call builds it from the OAID.
            uuid = new UUID(oaid.hashCode(), oaid.hashCode()).toString();
            if (!NO_OAID.equals(oaid)) {
                sp.edit().putString(UUID, uuid).apply();
            }
            android.util.Log.d(TAG, "getUUIDForOAID: 初始化 new uuid " + uuid);
        }
        return uuid;
    }

    /**
     * Avoids repeating the maker: maker "Abc" with model "Abc 7" gives "Abc 7", while model "Z9"
     * gives "Abc Z9". startsWith is case-sensitive, so maker "abc" with model "Abc 7" gives "Abc
     * Abc 7".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest unchanged; null or empty input
     * gives "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Reads the stored IMEI and rebuilds it when it is missing, empty or "unknown". On Android 9
     * and below, the device value is stored even when it is "unknown", so a failed read is retried
     * on the next call. On later versions the OAID is returned but never stored under the imei
     * key, so each call goes through getOAID.
     */
    public String getIMEI() {
        SharedPreferences sp = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        // 尝试从缓存区获取需要的数据，如果没有找到则使用默认值 unknown
        String imeiStr = sp.getString(imei, "unknown");
        //判断不正常的手机 imei
        if (imeiStr == null || "".equals(imeiStr) || "unknown".equals(imeiStr)) {
            //空就重新生成
            SharedPreferences.Editor edit = sp.edit();
            //android 10 无法获取 imei
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                String deviceImei = getIMEIImpl();
                imeiStr = deviceImei;
                edit.putString(imei, deviceImei);
                edit.apply();
                android.util.Log.d(TAG, "getIMEI: 初始化 imei ：" + deviceImei);
            } else {
                //返回 oaid
                imeiStr = getOAID();

            }
        }
        return imeiStr;
    }

    @SuppressLint("MissingPermission")
    private String getIMEIImpl() {
        String deviceId = "unknown";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();

            // A null or 14-character id from the default slot makes it query slot 1 instead; a
            // null or empty result from there becomes "unknown".
            if (deviceId == null || deviceId.length() == 14) {
                deviceId = telephonyManager.getDeviceId(1);
            }
            if (deviceId == null || deviceId.isEmpty()) {
                deviceId = "unknown";
            }
        } catch (Exception e) {
            android.util.Log.e("Device id", "getIMEIImpl: 获取imei失败：" + e.getMessage());
            deviceId = "unknown";
        }
        return deviceId;

    }


    /**
     * Returns the value read from preferences before any lookup starts. When nothing is stored yet
     * it returns "NoOAID", and the fetched OAID shows up only on a later call, after the listener
     * below has saved it.
     */
    public String getOAID() {
        SharedPreferences sp = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        android.util.Log.e(TAG, "getOAID: sp_key:" + SP_Key);
        String key = OAID;
        String defaultOaid = NO_OAID;
        String oaid = sp.getString(key, defaultOaid);
        if (oaid == null || "".equals(oaid) || defaultOaid.equals(oaid)) {
            initOaid(new OaidGetListener() {
                @Override
                public void result(boolean success, String oaid, String androidId) {
                    // Stores whatever the lookup delivers, which on failure is the Android ID.
                    // Once that non-empty value is saved, later calls return it and start no new
                    // lookup.
                    sp.edit().putString(key, oaid).apply();
                    android.util.Log.d(TAG, "result: 初始化 oaid：" + oaid);
                }
            });
        }
        return oaid;
    }

    /**
     * Forwards directCall's result to the given listener and discards the init code that
     * directCall returns.
     */
    private void initOaid(OaidGetListener oaidListener) {
        directCall(context, new OaidGetListener() {
            @Override
            public void result(boolean success, String oaid, String androidId) {
                oaidListener.result(success, oaid, androidId);
            }
        });

    }

    /**
     * Reports only when directCall does: if the supplier callback receives a null supplier,
     * deviceIdListener is never called. The imei passed on is the device IMEI on Android 9 and
     * below, unless it is missing or "unknown"; otherwise it is the OAID.
     */
    public void getDeviceId(DeviceIdGetListener deviceIdListener) {
        initOaid(new OaidGetListener() {
            @Override
            public void result(boolean success, String oaid, String androidId) {
                String imei;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    imei = getIMEI();
                    if (imei == null || imei.isEmpty() || "unknown".equals(imei)) {
                        imei = oaid;
                    }
                } else {
                    imei = oaid;
                }
                deviceIdListener.result(imei, success, oaid, androidId);
            }
        });
    }

    /**
     * Returns InitSdk's code, or -1 if it throws. On success the listener gets the supplier's OAID
     * with a null Android ID. On an exception it gets success=false, with the Android ID in both
     * the oaid and androidId slots.
     */
    @SuppressLint("HardwareIds")
    private int directCall(Context cxt, final OaidGetListener oaidListener) {
        int code = -1;
        try {
            MdidSdk sdk = new MdidSdk();
            code = sdk.InitSdk(cxt, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                    if (_supplier != null) {
                        String oaid = _supplier.getOAID();
                        oaidListener.result(true, oaid, null);
                    }
                }
            });

        } catch (Exception e) {
            android.util.Log.e("获取oaid", "获取 oaid 错误，" + e.getMessage());
            String androidId = getAndroidId();
            oaidListener.result(false, androidId, androidId);
        }

        return code;
    }

    public interface OaidGetListener {
        void result(boolean success, String oaid, String androidId);
    }

    public interface DeviceIdGetListener {
        void result(String imei, boolean success, String oaid, String androidId);
    }

    /**
     * Gives the Wi-Fi connection's IPv4 address whichever network is active; see intToIp for the
     * byte order.
     */
    public String getLocalIpAddress() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }


    /**
     * On a mobile network it returns the first non-loopback IPv4 address across all interfaces,
     * and on Wi-Fi the Wi-Fi connection's address. Any other network type, no connection, or no
     * matching address returns null.
     */
    public String getIpAddress() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//当前使用2G/3G/4G网络
                try {
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    while (en.hasMoreElements()) {
                        NetworkInterface intf = en.nextElement();
                        Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                        while (enumIpAddr.hasMoreElements()) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                inetAddress.getHostAddress();
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {//当前使用无线网络
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                return intToIp(wifiInfo.getIpAddress());//得到IPV4地址
            }
        } else {
            //当前无网络连接,请在设置中打开网络
            return null;
        }
        return null;
    }

    public String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * directCall reports this value as the id when the OAID lookup throws.
     */
    public String getAndroidId() {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
