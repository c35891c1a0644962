/*
 * Boots and serves the union SDK as an eager singleton. The first init call stores the Activity
 * and fills the shared SdkInfo and DeviceInfo state. It then starts several asynchronous requests
 * (third-party library config, third-party status, exit notice and the main URL config), sets up
 * the plugin SDKs, and reports code 64 to the caller once the URL config request ends either way.
 * The getters delegate to SdkInfo, DeviceInfo, ApkInfo and AndroidOSInfo, and many of them read
 * the static context or deviceInfo, so they need init to have run first. updateRoleInfo posts role
 * data for the logged-in user and maps the outcome to callback codes 0, 1 or 17.
 */
package com.brivovex.sdk.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.walle.WalleChannelReader;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.norteria.sdkpubliclib.utils.Cryptography;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.database.DBOpenHelper;
import com.brivovex.sdk.union.iapi.ISDKManager;
import com.brivovex.sdk.union.iapi.IUnionSDK;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.plugin.DaLanSDKPlugin;
import com.brivovex.sdk.union.plugin.LingLingCpsPlugin;
import com.brivovex.sdk.union.plugin.XinShuCpsPlugin;
import com.brivovex.sdk.union.ui.BulletinFragment;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.util.ChannelUtils;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.Time;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both SDK interfaces from one shared object; all state lives in static fields or in this
 * single instance.
 */
public class SDKManager implements ISDKManager, IUnionSDK {
    private static final String SDK_VERSION = "3.7.1";
    /**
     * Created when the class loads, and the constructor is private, so getInstance always returns
     * this same object.
     */
    private static SDKManager ourInstance = new SDKManager();
    /**
     * Null until the first init, so it doubles as the "already initialised" flag. getChannelId,
     * getApkVersion, getApkPackageName and getExtraInfo read it.
     */
    private static Activity context;
    private static SdkInfo sdkInfo;
    /**
     * Set only in init. getIMEI checks it for null, but getAndroidId, getDeviceName and the IP
     * getters dereference it directly and would throw NullPointerException before init.
     */
    private static DeviceInfo deviceInfo;
    private static String TAG = "YOUYUN";
    private static String TIME = "time";
    private static String APP_ID = "app_id";
    private static String REYUN_SIGN = "sign";


    /**
     * Channel name cached by getChannelId; once non-empty it is returned without reading the
     * channel sources again.
     */
    private String market;
    /**
     * Reassigned by getExitNotice (and infoUpload) to the "NorteriaConfig" preferences each time
     * they run.
     */
    private SharedPreferences sp;

    private SDKManager() {
    }

    public static SDKManager getInstance() {
        return ourInstance;
    }

    /**
     * 是否开启调试模式
     */
    public static boolean isDebugEnble(Context context) {
        return SdkInfo.isDebugEnable(context);
    }

    @Override
    public void init(final Activity context, final ICallback callback) {
        // Only the first call does any work; later calls just log, and their callback is never
        // invoked.
        if (SDKManager.context == null) {
            Log.i("union sdk init");
            Log.i("version: " + SDK_VERSION);
            SDKManager.context = context;
            SdkInfo.getInstance().initSdk(context);
            sdkInfo = SdkInfo.getInstance();
            deviceInfo = DeviceInfo.getInstance(context);
            // Asks for a writable database once during init, so the database is opened at startup
            // rather than on first use.
            DBOpenHelper db = new DBOpenHelper(context);
            db.getWritableDatabase();
            //拉取第三方库配置
            initPayway();

            //搭蓝SDK初始化
            DaLanSDKPlugin.getInstance().init(context);
            // Activation is reported right after plugin init, with the same Activity.
            LingLingCpsPlugin.getInstance().init(context);
            LingLingCpsPlugin.getInstance().activateApp(context);
            //新数SDK初始化
            HashMap<String, String> xsDataMap = new HashMap<>();
            // No user is logged in yet at this point, so user_id goes out empty while the other
            // fields come from the device data prepared just above.
            xsDataMap.put("user_id", "");
            xsDataMap.put("c_game_id", SDKManager.getInstance().getAppKey());
            xsDataMap.put("start_time", Time.formatSTime(new Date().getTime()));
            xsDataMap.put("device_id", deviceInfo.getIMEI());
            xsDataMap.put("mac", SDKManager.getInstance().getMACAddress());
            xsDataMap.put("ip", SDKManager.getInstance().getIpAddress());
            xsDataMap.put("adid", SDKManager.getInstance().getAndroidId());
            XinShuCpsPlugin.getInstance().init(context, xsDataMap);

            //CPS SDK初始化
            CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                @Override
                public void noEmpty(@NonNull CPSSDKInterface cps) {
                    // Registers a listener. When the CPS SDK asks for an oaid, DeviceInfo resolves
                    // the device id asynchronously, and all four values are forwarded unchanged.
                    cps.initOaid(new CPSSDKInterface.CPSCallbackListener<CPSSDKInterface.DeviceIdCallBack>() {
                        @Override
                        public void oaid(final CPSSDKInterface.DeviceIdCallBack stringOaidCallback) {
                            deviceInfo.getDeviceId(new DeviceInfo.DeviceIdGetListener() {
                                @Override
                                public void result(String deviceID, boolean isNewDeviceId, String androidID, String oaid) {
                                    stringOaidCallback.oaid(deviceID, isNewDeviceId, androidID, oaid);
                                }
                            });
                        }
                    });
                    // Runs after the oaid listener is registered, within the same non-empty CPS
                    // callback.
                    cps.initAct(context);
                }
            });

            // 从本地获取ysdk状态
            int isYsdk = SdkInfo.getInstance().getYsdkStatus(context);
            //获取第三方sdk状态并更新本地保存设置
            boolean isThirdSdk = getSdkStatus(context);

            // isThirdSdk is the value stored by an earlier run. The request started inside
            // getSdkStatus only updates the preference, so a server change takes effect on a later
            // launch.
            ThirdPartySDKImpl.setIsUseThird(isThirdSdk);
            ThirdPartySDKImpl.setSDKStatus(isYsdk);
            //退出页面数据获取
            getExitNotice(context, "");

            // With third-party mode on, the YYB branch uses the initial context from UnionSDK for
            // onCreate and passes that Activity's launch intent. Any other third-party SDK gets
            // gameInit with this Activity.
            if (isThirdSdk) {
                if (ThirdPartySDKImpl.isYYB()) {
                    ThirdPartySDKImpl.getInstance().onCreate(UnionSDK.getInstance().getInitContext());
                    ThirdPartySDKImpl.getInstance().handleIntent(UnionSDK.getInstance().getInitContext().getIntent());
                } else {
                    ThirdPartySDKImpl.getInstance().gameInit(context);
                }
            }
            String appkey = getAppKey();
            String appSecret = SdkInfo.getInstance().getJhSign();
            String time = Time.unixTime();
            String sdkVersion = SDKManager.getInstance().getSdkVersion();
            // The signature is the MD5 of secret, app key, SDK version and time concatenated in
            // that order. For example, secret "s", key "k", version "3.7.1" and time "t" hash the
            // string "sk3.7.1t".
            String sign = Cryptography.md5(appSecret + appkey + sdkVersion + time);

            // Checks the configured interface URL for a non-production host marker or a
            // private-network prefix and shows a long toast when either matches.
            if (COMMON_URL.URL_INTERFACE.contains("sdkvendor.example")) {
                Toast.makeText(context, "现在使用的是预发接口", Toast.LENGTH_LONG).show();
            } else if (COMMON_URL.URL_INTERFACE.contains("192.168.")) {
                Toast.makeText(context, "现在使用的是测试接口", Toast.LENGTH_LONG).show();
            }

            // Fetches the page URLs for this app; the callback always ends by reporting to the
            // caller.
            OkHttpUtils.post()
                    .url(COMMON_URL.URL_INTERFACE)
                    .addParams("jh_app_id", appkey)
                    .addParams("sdk_version", sdkVersion)
                    .addParams("time_stamp", time)
                    .addParams("is_native", "1")
                    .addParams("sign", sign)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            e.printStackTrace();
                            if (callback != null) {
                                // Even on a network error, init is reported as finished with code
                                // 64 and an empty object, and the bulletin URL is still fetched.
                                callback.onFinished(64, new JSONObject());
                                //获取公告地址
                                BulletinFragment.getBulletinUrl(context);
                            }
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                JSONObject obj = new JSONObject(s);
                                // All six getString reads happen before any COMMON_URL assignment.
                                // If one key is missing, the JSONException leaves every URL
                                // unchanged instead of half-updated.
                                if (obj.getInt("ret") == 1) {
                                    final JSONObject content = obj.getJSONObject("content");
                                    String gift_url = content.getString("gift_url");
                                    String login_url = content.getString("login_url");
                                    String new_game_url = content.getString("new_game_url");
                                    String payment_url = content.getString("payment_url");
                                    String personal_url = content.getString("personal_url");
                                    String customer_url = content.getString("customer_url");

                                    COMMON_URL.URL_LOGIN = login_url;
                                    COMMON_URL.URL_PAY = payment_url;
                                    COMMON_URL.URL_GIFT = gift_url;
                                    COMMON_URL.URL_NEWGAME = new_game_url;
                                    COMMON_URL.URL_USER_CNTER = personal_url;
                                    COMMON_URL.URL_CUSTOMER = customer_url;
                                    COMMON_URL.URL_CUSTOMER = customer_url;

                                    Log.d("登录链接:", login_url);
                                    Log.d("登录链接AK:", appkey);

                                    // A non-empty "DemoUrl" preference overrides login and pay
                                    // with fixed paths under that base. For example, base B gives
                                    // B/h5sdk/apiYellowLogin and B/h5sdk/charge, and a dialog then
                                    // shows both.
                                    SharedPreferences preferences = context.getSharedPreferences("DemoUrlConfig", Activity.MODE_PRIVATE);
                                    String url = preferences.getString("DemoUrl", "");
                                    if (!TextUtils.isEmpty(url)) {
                                        COMMON_URL.URL_LOGIN = url + "/h5sdk/apiYellowLogin";
                                        COMMON_URL.URL_PAY = url + "/h5sdk/charge";

                                        AlertDialog.Builder customDialog = new AlertDialog.Builder(context);
                                        customDialog.setTitle("域名提示!!!");
                                        customDialog.setMessage("当前登录域名:" + COMMON_URL.URL_LOGIN + "\n当前支付域名：" + COMMON_URL.URL_PAY);
                                        customDialog.setPositiveButton("朕已阅！", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        customDialog.show();
                                    }

                                    // Runs after the DemoUrl override, so an overridden login URL
                                    // is the one tested. The warning dialog is posted to the main
                                    // looper.
                                    if (COMMON_URL.URL_LOGIN.startsWith("http://172.16") || COMMON_URL.URL_LOGIN.startsWith("http://h5.sdkvendor.example")) {
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showTipsDialog(context);
                                            }
                                        });
                                    }


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Reached whether ret was 1, some other value, or the JSON failed to
                            // parse, so the caller always gets code 64 once.
                            if (callback != null) {
                                callback.onFinished(64, new JSONObject());
                                //获取公告地址
                                BulletinFragment.getBulletinUrl(context);

                            }
                        }
                    });

        } else {
            Log.d("SDKManager ：", "SDKManager init 不重复初始化");
        }
    }

    /**
     * Uses the 172.16 label by default and switches it only when the login URL has the other
     * prefix; init shows this dialog only for those two prefixes.
     */
    private void showTipsDialog(Activity context) {
        //显示非正式环境提醒弹窗
        String netEnvironment = "  (前端测试环境 172.16)";
        if (COMMON_URL.URL_LOGIN.startsWith("http://h5.sdkvendor.example")) {
            netEnvironment = "  (预发环境:h5.sdkvendor.example)";
        }

        AlertDialog.Builder customDialog = new AlertDialog.Builder(context);
        customDialog.setTitle("警告!!!");
        customDialog.setMessage("当前非正式环境!!!" + netEnvironment);
        customDialog.setPositiveButton("朕已阅！",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Returns the stored third-party flag at once and starts a request that rewrites the stored
     * values for the next call.
     */
    public boolean getSdkStatus(final Context context) {
        final BasePreference sp = new BasePreference(context);
        int isYWChannel = SdkInfo.getInstance().getYsdkStatus(context);
        // Used only when nothing is stored yet. It defaults to true unless the local ysdk status
        // is 1; for example, status 1 gives false and status 0 gives true.
        boolean thirdSdkStatus = sp.getBoolean("third_sdk_status", 1 != isYWChannel);
        OkHttpUtils
                .get()
                .url(COMMON_URL.THIRD_SDK_STATUS + "/" + SDKManager.getInstance().getAppKey(context))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            if (obj.getInt("ret") == 1) {
                                JSONObject content = obj.getJSONObject("content");
                                if ("android".equals(content.getString("os"))) {
                                    // In day-status mode the server value is applied only on the
                                    // first such response. is_ysdk_day_status then turns false,
                                    // and nothing here sets it back, so later day-mode responses
                                    // leave third_sdk_status alone.
                                    boolean is_day = content.optBoolean("use_ysdk_day_status");
                                    if (is_day) {
                                        //按天的状态只取一次
                                        boolean is_ysdk_day_status = sp.getBoolean("is_ysdk_day_status", true);
                                        if (is_ysdk_day_status) {
                                            int sdk_status = content.optInt("ysdk_day_status");
                                            sp.setBoolean("is_ysdk_day_status", false);
                                            // A status of 0 turns third-party mode on, and any
                                            // other value turns it off. optInt yields 0 for a
                                            // missing key, so a missing ysdk_day_status turns it
                                            // on.
                                            sp.setBoolean("third_sdk_status", sdk_status == 0);
                                        }
                                    } else {
                                        // getInt throws when ysdk_status is absent. The catch then
                                        // also skips saving screen_bangs.
                                        int sdk_status = content.getInt("ysdk_status");
                                        sp.setBoolean("third_sdk_status", sdk_status == 0);
                                    }
                                    //获取刘海屏显示配置
                                    int screen_bangs = content.optInt("screen_bangs");
                                    // Notch display setting, stored as 0 when the key is missing.
                                    sp.setInt("screen_bangs", screen_bangs);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // This is the preference value read before the request, never the response.
        return thirdSdkStatus;
    }

    /**
     * Exit-page texts go into "NorteriaConfig". At init the user id is sent empty.
     */
    public void getExitNotice(final Context context, final String userID) {
        // The editor is created before the request; its writes become visible only when the
        // callback calls apply.
        sp = context.getSharedPreferences("NorteriaConfig", Activity.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        OkHttpUtils
                .post()
                .url(COMMON_URL.EXIT_NOTICE)
                .addParams("appkey", SDKManager.getInstance().getAppKey())
                .addParams("user_id", userID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            // optString stores "" for any missing text. An absent exit_image
                            // therefore skips the download below while still overwriting any
                            // earlier stored image URL with "".
                            if (obj.getInt("ret") == 1) {
                                JSONObject content = obj.getJSONObject("content");
                                editor.putString("exit_account", content.optString("exit_account"));
                                editor.putString("exit_explain", content.optString("exit_explain"));
                                String exitImage = content.optString("exit_image");
                                editor.putString("exit_image", exitImage);
                                editor.apply();
                                // The image is fetched only after the texts are saved, and only when
                                // the notice names one.
                                if (!exitImage.isEmpty()) {
                                    getExitImage(exitImage, context);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Downloads the exit image as a Bitmap and hands it to saveImg; the returned path is not used
     * here.
     */
    private void getExitImage(String imageUrl, final Context context) {
        OkHttpUtils.get().url(imageUrl).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Bitmap bitmap, int i) {
                saveImg(bitmap, context);
            }
        });
    }


    /**
     * 保存bitmap到本地
     */
    private String saveImg(Bitmap bitmap, Context context) {
        // Stays null when creating the folder, writing or closing fails, because every exception
        // is caught below.
        String saveImgPath = null;
        try {
            // The file goes under the app's internal files directory, not external storage.
            String sdcardPath = context.getFilesDir().getAbsolutePath();
            String path = sdcardPath + "/exitImage/";

            //判断文件夹是否存在,如果不存在则创建文件夹
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name is fixed, so each downloaded exit image overwrites the previous one.
            String name = "exitImage.png";
            //文件对象
            File mFile = new File(path + name);
            //创建FileOutputStream对象
            FileOutputStream outputStream = new FileOutputStream(mFile);
            //以JPEG格式写入
            bitmap.compress(
                    Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            // Set only after the stream closes without error.
            saveImgPath = mFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saveImgPath;
    }


    /**
     * 收集启动时的设备信息
     */
    private void infoUpload() {
        sp = context.getSharedPreferences("NorteriaConfig", Activity.MODE_PRIVATE);

        String jhAppId = SdkInfo.getInstance().getAppKey();
        String channelId = getChannelId();
        String imei = AndroidOSInfo.getIMEI(context);
        String lanip = IntenetUtil.getLocalIpAddress();
        String isPad = String.valueOf(AndroidOSInfo.isPad(context));
        String mac = getMACAddress();
        String loginWay = IntenetUtil.getNetwork(context);
        String operator = AndroidOSInfo.getOperator(context);

        Point resPoi = ScreenUtils.getRealResolution(context);
        String resolution = resPoi.x + "*" + resPoi.y;

        String packageName = context.getPackageName();
        String systemModel = AndroidOSInfo.getSystemModel();
        String osVersion = AndroidOSInfo.getAndroidVersion();
        String timestamp = String.valueOf(System.currentTimeMillis());

        String lastLoginUserName = sp.getString("last_user", "");
        String deviceId = getDeviceId();
        String androidId = AndroidOSInfo.getAndroidId(context);
    }

    /**
     * Sends the app key and game version, then reads content.thirdLibs. Each entry whose libs
     * value is 1 configures ThirdSdkInfo.TTinfo, and other values are ignored.
     */
    private void initPayway() {
        OkHttpUtils.post()
                .url(COMMON_URL.SHOW_STATUS)
                .addParams("jh_app_id", SDKManager.getInstance().getAppKey())
                .addParams("game_version", ApkInfo.getApkVersion(context))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        Log.e("error");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.i("wxpay invoke:" + s);
                        try {
                            JSONObject obj = new JSONObject(s);

                            // optInt treats a missing or non-numeric ret as 0, so such responses
                            // change nothing.
                            if (obj.optInt("ret") == 1) {
                                JSONObject groupObj = obj.getJSONObject("content");
                                JSONArray thirdLibs = groupObj.getJSONArray("thirdLibs");
                                for (int index = 0; index < thirdLibs.length(); index++) {
                                    JSONObject thirdLib = thirdLibs.getJSONObject(index);
                                    int libs = thirdLib.getInt("libs");
                                    switch (libs) {
                                        case 1:
                                            ThirdSdkInfo.TTinfo.setTT(true);
                                            try {
                                                // A missing price_scope becomes "", which fails to
                                                // parse. The empty catch then leaves the rule unset,
                                                // but the id and name below are still applied.
                                                JSONObject rule = new JSONObject(thirdLib.optString("price_scope"));
                                                ThirdSdkInfo.TTinfo.setRule(rule);
                                            } catch (Exception e) {
                                            }

                                            // A missing id becomes 0 and a missing name becomes ""
                                            // before both are passed to setInit.
                                            int ttId = thirdLib.optInt("sdk_unique_id");
                                            String ttName = thirdLib.optString("bundle_name");
                                            ThirdSdkInfo.TTinfo.setInit(ttId, ttName);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                });
    }

    @Override
    public String getAppKey() {
        return SdkInfo.getInstance().getAppKey();
    }

    /**
     * getSdkStatus uses this overload with the context it was given.
     */
    public String getAppKey(Context context) {
        return SdkInfo.getInstance().getAppKey(context);
    }

    @Override
    public String getPaySign() {
        return SdkInfo.getInstance().getPaySign();
    }

    /**
     * The channel is resolved in this order: cached value, Walle channel, ChannelUtils, then
     * "debug"; whichever yields a non-empty value first is cached. Before init, a null context
     * makes ChannelUtils throw, and the outer catch returns "NoGet" without caching it.
     */
    @Override
    public String getChannelId() {
        try {
            Log.e("SDKManager>>1 : " + market + " ");
            // Walle failures are caught here so the ChannelUtils fallback still runs.
            try { //多渠道打包时
                if (TextUtils.isEmpty(market)) {
                    market = WalleChannelReader.getChannel(context.getApplicationContext(), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("多渠道打包获取渠道号异常>>1 : " + market);
            }
            if (TextUtils.isEmpty(market)) {
                market = ChannelUtils.getChannel(context.getApplicationContext(), "");
                Log.e("SDKManager>>2 : " + market);
            }
            if (TextUtils.isEmpty(market)) {
                market = "debug";
            }
            Log.e("SDKManager>>3 : " + market);
            return market;
        } catch (Exception e) {
            e.printStackTrace();
            return "NoGet";
        }
    }

    public int getToutiaoAid() {
        return SdkInfo.getInstance().getToutiaoAid();
    }

    public String getToutiaoName() {
        return SdkInfo.getInstance().getToutiaoName();
    }

    /**
     * Reads an extra channel value by key through Walle, using the Activity stored at init.
     */
    public String getExtraInfo(String key) {
        return WalleChannelReader.get(context, key);
    }

    public String getDeviceId() {
        // Static lookup, so unlike getAndroidId it does not touch the deviceInfo field.
        return DeviceInfo.getDeviceUUID();
    }

    public String getAndroidId() {
        return deviceInfo.getAndroidId();
    }

    public String getIMEI() {
        // Returns a marker string before init instead of dereferencing the null field.
        if (null == deviceInfo) {
            return "null deviceInfo";
        }
        return deviceInfo.getIMEI();
    }

    public String getApkPackageName() {
        return ApkInfo.getApkPackageName(context);
    }

    public String getApkVersion() {
        return ApkInfo.getApkVersion(context);
    }

    public String getDeviceName() {
        return deviceInfo.getDeviceName();
    }

    public String getLocalIpAddress() {
        return deviceInfo.getLocalIpAddress();
    }

    public String getIpAddress() {
        return deviceInfo.getIpAddress();
    }

    public String getMACAddress() {
        return DeviceInfo.getMACAddress();
    }

    public String getAndroidVersion() {
        return AndroidOSInfo.getAndroidVersion();
    }

    public String getAndroidSDKLevel() {
        // Concatenating with "" turns the int SDK level into a String.
        return "" + AndroidOSInfo.getAndroidSDKInt();
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Each missing role value is sent as "0", and the map key "level" is posted as role_level. If
     * there is no logged-in user, the NullPointerException is caught below and the callback is not
     * called.
     */
    public void updateRoleInfo(HashMap<String, String> roleMap, final ICallback iCallback) {

        try {
            Log.d("SDKManager ：", "调用updateRoleInfo上报角色信息");
            // Both the uid and the access token come from the current user.
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            OkHttpUtils.post()
                    .url(COMMON_URL.ROLE_UPDATE)
                    .addParams("user_id", userInfo.getUid())
                    .addParams("appkey", getAppKey())
                    .addParams("server_id", String.valueOf((roleMap.get("server_id") == null ? "0" : roleMap.get("server_id"))))
                    .addParams("server_name", String.valueOf((roleMap.get("server_name") == null ? "0" : roleMap.get("server_name"))))
                    .addParams("role_id", String.valueOf((roleMap.get("role_id") == null ? "0" : roleMap.get("role_id"))))
                    .addParams("role_name", String.valueOf((roleMap.get("role_name") == null ? "0" : roleMap.get("role_name"))))
                    .addParams("role_level", String.valueOf((roleMap.get("level") == null ? "0" : roleMap.get("level"))))
                    .addParams("guild", String.valueOf((roleMap.get("guild") == null ? "0" : roleMap.get("guild"))))
                    .addParams("money", String.valueOf((roleMap.get("money") == null ? "0" : roleMap.get("money"))))
                    .addParams("access_token", userInfo.getAccessToken())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A network failure reports code 17 with the exception message under
                            // "msg".
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("msg", e.getMessage());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            if(iCallback !=null){
                                iCallback.onFinished(17,jsonObject);
                            }
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                Log.d("SDKManager ：", "调用updateRoleInfo上报角色信息返回结果" + s);
                                JSONObject jsonObject = new JSONObject(s);
                                // ret 1 reports 0 with the full response, and any other ret
                                // reports 1 with it. optInt gives 0 for a missing ret, so that
                                // case reports 1.
                                int ret = jsonObject.optInt("ret");
                                if (ret == 1) {
                                    if(iCallback !=null){
                                        iCallback.onFinished(0,jsonObject);
                                    }
                                }else {
                                    if(iCallback !=null){
                                        iCallback.onFinished(1,jsonObject);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // An unparsable body reports code 17 with the parser's message,
                                // the same shape as a network error.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("msg", e.getMessage());
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                if(iCallback !=null){
                                    iCallback.onFinished(17,jsonObject);
                                }
                            }

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
