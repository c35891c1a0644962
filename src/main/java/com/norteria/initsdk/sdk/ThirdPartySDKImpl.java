/*
 * Picks the active distribution channel and the SDK implementation at runtime. setSDKStatus maps
 * an integer channel code to a StatueType constant, stores it, and rewrites COMMON_URL.URL_LOGIN
 * with that constant's query suffix. getInstance loads a fixed class by reflection on each call
 * and returns it as an ISDKFunction, failing hard if the class is absent. A separate static flag
 * records whether third-party login is on, and isYYB combines that flag with the stored channel.
 * All state is static, so these settings apply to the whole process.
 */
package com.norteria.initsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.AbstractSDKFunction;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThirdPartySDKImpl {

    private static final String TAG = "AppMarket-Log";
    private static final DefaultISDKFunction defaultSDK = new DefaultISDKFunction();
    /**
     * Null until setSDKStatus is first called, so getStatus returns null before that.
     */
    private static StatueType status;
    private static boolean isUseThird = false;
    // 渠道编号及对应的登录地址参数
    public enum StatueType {
        YW(                        0, ""),
        YYB(                       2, "?yybframe=found"),
        HuaWei(                    3, "?huaweiframe=found"),
        XiaoMi(                    4, "?huaweiframe=miui"),
        OPPO(                      5, "?huaweiframe=oppo"),
        VIVO(                      6, "?huaweiframe=vivo"),
        UC(                        7, ""),
        MeiZui(                    8, "?huaweiframe=meizu"),
        KuPai(                     9, "?huaweiframe=coolpad"),
        JingLi(                    10, "?huaweiframe=jinli"),
        Lenovo(                    11, "?huaweiframe=lianxiang"),
        ThreeSixZero(              12, "?huaweiframe=360"),
        BaiDu(                     13, "?huaweiframe=baidu"),
        WeCat_Applet(              14, ""),
        TouTiaoGame(               16, ""),
        VIVO_Game(                 17, ""),
        OPPOGame(                  18, ""),
        QQGame(                    19, ""),
        NineGame(                  21, "?huaweiframe=jiuyou"),
        VIVO4_5(                   22, "?huaweiframe=vivo"),
        HUAWEI4_0(                 23, "?huaweiframe=huawei"),
        Samsung(                   24, "?huaweiframe=sanxing"),
        DouYu(                     25, "?huaweiframe=douyu"),
        FTNN(                      26, "?huaweiframe=4399"),
        SOGOU(                     27, "?huaweiframe=sogou"),
        TreeAnt(                   28, "?huaweiframe=treeAnt"),
        YunYou(                    29, "?huaweiframe=yunyou"),
        BugBug(                    30, "?huaweiframe=bugBug"),
        ;

        /**
         * Numeric channel id that select compares against; no two constants share a code, so a
         * lookup matches at most one.
         */
        private final int code;
        /**
         * Query string appended to the login URL; an empty string means the URL gets no parameter,
         * as for YW, UC and the game channels.
         */
        private final String urlParam;

        StatueType(int code, String urlParam) {
            this.code = code;
            this.urlParam = urlParam;
        }

        /**
         * Linear scan over values() in declaration order. An unknown code such as 1, 15, 20 or a
         * negative number is logged and mapped to YW, so the result is never null.
         */
        public static StatueType select(int code) {
            for (StatueType type : StatueType.values()) {
                if (type.code == code) {
                    Log.i(TAG, "select: 指定渠道 "+type);
                    return type;
                }
            }
            Log.i(TAG, "select: 未找到指定渠道 "+code);
            return YW;
        }

        public String getUrlParam() {
            return urlParam;
        }
    }


    /**
     * Each call repeats the reflective lookup in getSDKInterface, so nothing is cached here.
     */
    public static ISDKFunction getInstance() {
        return getSDKInterface();
    }

    /**
     * Loads com.norteria.appmarket.ThirdPartySDKImpl and calls its getInstance, repeating the lookup
     * on every call. Any lookup or invocation failure is rethrown unchecked, so no fallback
     * instance is returned.
     */
    private static ISDKFunction getSDKInterface() {
        try {
            Class<?> aClass = Class.forName("com.norteria.appmarket.ThirdPartySDKImpl");
            Method getInstance = aClass.getMethod("getInstance");
            // invoke(null) works because getInstance is static. A returned object that is not an
            // ISDKFunction raises ClassCastException, which the catch below does not handle.
            ISDKFunction instance = (ISDKFunction) getInstance.invoke(null);
            Log.v(TAG, "getSDKInterface: 找到注册类："+instance.getClass().getSimpleName());
            return instance;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "getSDKInterface:没有找到注册的AppMarket类，使用默认YW ："+e.getMessage());
            // Callers get an unchecked RuntimeException with the reflective failure as its cause.
            throw new RuntimeException("没有设置应用市场！必须选择一个！",e);
        }
    }
    /**
     * Boxes the static flag; it stays false until setIsUseThird(true) is called.
     */
    public static Boolean  isUseThird(){
        return
                isUseThird;
    }

    public static void setIsUseThird(boolean isUseThird) {
        Log.i(TAG, "setIsUseThird: 是否使用三方登录："+isUseThird);
        ThirdPartySDKImpl.isUseThird = isUseThird;
    }


    /**
     * Example: status 3 selects HuaWei, so URL_LOGIN becomes hostName +
     * "h5sdk/apiYellowLogin?huaweiframe=found", and status 1 falls back to YW, giving hostName +
     * "h5sdk/apiYellowLogin" with no trailing slash.
     */
    public static void setSDKStatus(int status) {
        ThirdPartySDKImpl.status = StatueType.select(status);
        // Only URL_LOGIN is reassigned. URL_USER_CNTER, URL_GIFT and URL_NEWGAME were built from
        // the initial URL_LOGIN when COMMON_URL loaded, so they keep that value.
        COMMON_URL.URL_LOGIN = COMMON_URL.getHostName() + "h5sdk/apiYellowLogin"+ThirdPartySDKImpl.status.getUrlParam();
    }
    public static StatueType getStatus() {
        return status;
    }
    /**
     * Returns false before setSDKStatus runs, because a null status never equals YYB.
     */
    public static boolean isYYB(){
        return isUseThird()&&getStatus()==StatueType.YYB;
    }

    /**
     * No-op implementation: both init methods, login and pay do nothing and never invoke their
     * callbacks, getAPPID returns null and exit returns false.
     */
    public static class DefaultISDKFunction extends AbstractSDKFunction {
        @Override
        public void init(Application application) {
        }

        @Override
        public void init(Activity activity) {
        }

        @Override
        public String getAPPID() {
            return null;
        }


        @Override
        public void login(Activity context, ICallback loginCallback) {

        }

        @Override
        public void pay(Activity mainContext, String payUrl, ICallback payCallback) {

        }

        @Override
        public boolean exit(Activity mainContext, ICallback exitCallback) {
            return false;
        }
    }
}
