/*
 * Bootstraps the application and reports crashes. init() prepares several libraries, records the
 * distribution channel, wires the CPS plugin and the third-party SDK, and installs this object as
 * the process-wide uncaught exception handler. On a crash, uncaughtException gathers version and
 * Build data into mInfo, uploads the stack trace with device and app details to the exception-log
 * endpoint, and shows a Toast on a fresh Looper thread. It then waits four seconds and kills the
 * process. init() must run before any crash is handled and before getApplication is used, because
 * mContext is null until then. The remaining public methods forward Application lifecycle calls to
 * ThirdPartySDKImpl.
 */
package com.brivovex.sdk.union.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.JLibrary;
import com.meituan.android.walle.WalleChannelReader;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.CPSBean;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.plugin.GDTSDKPlugin;
import com.brivovex.sdk.union.plugin.JiYouCpsPlugin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * 自定义UncaughtExceptionHandler捕获未处理异常信息
 * 全局捕捉异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler mInstance;
    private static final String TAG = "CrashHandler";

    /**
     * Holds the handler that was installed before init(), so crashes with a null throwable can
     * still be passed to it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private Application mContext;

    // 用来存储设备信息和异常信息
    private Map<String, String> mInfo = new HashMap<String, String>();

    // 用于格式化日期,作为日志文件名的一部分
    private DateFormat mDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler () {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        // Double-checked: the outer test skips the lock once the instance exists, and the inner
        // test stops two threads that both saw null from building two instances.
        if (mInstance == null) {
            synchronized (CrashHandler.class) {
                if (mInstance == null) {
                    mInstance = new CrashHandler();
                }
            }
        }
        //返回CrashHandler对象
        return mInstance;
    }

    /**
     * 初始化
     *
     */
    public void init(Application context) {
        // Stored first, because the crash path uses mContext for the Toast, the package info and
        // the upload fields.
        mContext = context;

        // Wrapped so that a failure in this library's setup is only logged and the rest of init()
        // still runs.
        try {
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LitePal.initialize(context);
        //获取系统默认的UncaughtException处理类
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理类
        Thread.setDefaultUncaughtExceptionHandler(this);
        // 极游
        JiYouCpsPlugin.getInstance().initApplication(context);
        // 广点通
        GDTSDKPlugin.getInstance().initApplication(context);
        DeviceInfo.init(context);

        String jh_channel = "";
        boolean isxiaomi = false;
        try {
            // If reading or matching the status throws, isxiaomi stays false and the channel is
            // still read.
            isxiaomi = ThirdPartySDKImpl.StatueType.XiaoMi==ThirdPartySDKImpl.StatueType.select(SdkInfo.getInstance().getYsdkStatus(context));
        }catch (Exception e){
            e.printStackTrace();
        }
        if (!isxiaomi){
            try {
                // The channel is read with WalleChannelReader using an empty default, then cached
                // under YW_JH_CHANNEL in the same preferences file that AntiAddiction reads. If
                // getChannel throws, jh_channel keeps its starting empty string, and that empty id
                // is what the CPS plugin receives.
                jh_channel = WalleChannelReader.getChannel(context.getApplicationContext(), "");
                SharedPreferences sp = context.getSharedPreferences(AppConstants.YW_SDK_SP_NAME, Context.MODE_PRIVATE);
                sp.edit().putString("YW_JH_CHANNEL", jh_channel).apply();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }else {
            Log.d(TAG, "init: 小米跳过 获取计划号 初始化");
        }

        // Copied into a final local because anonymous classes can only capture final variables.
        // The value is fixed once the branch above has run.
        final String finalJh_channel = jh_channel;
        CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
            @Override
            public void noEmpty(@NonNull CPSSDKInterface cpssdkInterface) {
                cpssdkInterface.applicationInitParams(new CPSBean().setChannelId(finalJh_channel));
            }
        });


        CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
            @Override
            public void noEmpty(@NonNull CPSSDKInterface cps) {
                // Bridges the CPS plugin's device-id request to DeviceInfo. When the plugin asks,
                // the four values DeviceInfo reports (imei, the limit flag, oaid and androidId)
                // are passed back through the plugin's callback.
                cps.initOaid(new CPSSDKInterface.CPSCallbackListener<CPSSDKInterface.DeviceIdCallBack>() {
                    @Override
                    public void oaid(CPSSDKInterface.DeviceIdCallBack stringOaidCallback) {
                        DeviceInfo.getInstance(context).getDeviceId(new DeviceInfo.DeviceIdGetListener() {

                            public void result(String imei,boolean isLimit,String oaid,String androidId) {
                                stringOaidCallback.oaid(imei,isLimit,oaid,androidId);
                            }
                        });
                    }
                });

                cps.init(context);
            }
        });

        // 第三方 SDK 信息初始化
        int enginStatus = SdkInfo.getInstance().getYsdkStatus(context);
        // The flag is always passed to ThirdPartySDKImpl, but the engine status and init are
        // applied only when the flag is true.
        boolean isUseThird = SDKManager.getInstance().getSdkStatus(context);
        ThirdPartySDKImpl.setIsUseThird(isUseThird);

        if (isUseThird) {
            ThirdPartySDKImpl.setSDKStatus(enginStatus);
            ThirdPartySDKImpl.getInstance().init(context);
        }

    }
    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    public void uncaughtException( Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable. That case goes to the previous
        // handler when one exists. Every other case takes the exit path, including null with no
        // previous handler.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果自定义的没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The four-second pause gives the Toast thread and the asynchronous crash upload
                // time to run before the process dies. If the pause is interrupted, the code skips
                // straight to the kill.
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error", ex);
            }
            // 退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            // Reached only if killProcess has not already ended the process.
            System.exit(1);
        }
    }




    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // Device data is gathered before the upload starts, and the Toast comes last.
        collectErrorInfo();

        // 上报错误信息
        saveErrorInfo(ex);

        // 使用Toast来显示异常信息
        new Thread() {
            public void run() {
                // A Toast needs a Looper on its own thread. The crashing thread, often the main
                // one, is stuck in this handler and cannot run its loop, so a new thread prepares
                // its own. loop() then blocks that thread until the process is killed.
                Looper.prepare();
                Log.e(TAG, "handleException 全局异常", ex);
                Toast.makeText(mContext, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        return true;
    }

    /**
     *  对捕获的异常信息收集
     * @param ex
     */
    private void collectErrorInfo(Throwable ex) {
        // Builds one entry per stack frame: file, line, class and method separated by tabs, frames
        // joined with CRLF, and a closing brace after the last frame. A frame A.java, 12, com.x.A,
        // run becomes A.java\t12\tcom.x.A\trun. With no frames the text stays "{".
        String traceStr = "{";
        String msg = ex.getMessage();
        StackTraceElement[] elem = ex.getStackTrace();
        for(int i=0; i<elem.length;i++){
            StackTraceElement el = elem[i];
            String filename = el.getFileName();
            int line = el.getLineNumber();
            String className= el.getClassName();
            String methodName = el.getMethodName();
            traceStr+=filename+"\t"+line+"\t"+className+"\t"+methodName;
            if(i!=elem.length-1){
                traceStr+="\r\n";
            }else{
                traceStr+="}";
            }
        }
    }
    /**
     * 收集应用版本和设备参数信息
     */
    private void collectErrorInfo() {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(),PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null or empty versionName is replaced by a fixed placeholder, so the key is
                // present whenever package info is found.
                String versionName = TextUtils.isEmpty(pi.versionName) ? "未设置版本号": pi.versionName;
                String versionCode = pi.versionCode + "";
                mInfo.put("versionName", versionName);
                mInfo.put("versionCode", versionCode);
            }
            // getFields returns only public fields, here Build's public static ones such as MODEL
            // and BRAND. Each value is stored under the field's name, and a later crash overwrites
            // earlier values because the map is reused.
            Field[] fields = Build.class.getFields();
            if(fields!=null&&fields.length>0){
                for (Field field : fields) {
                    field.setAccessible(true);
                    try {
                        // get(null) reads a static field, so no instance is needed.
                        mInfo.put(field.getName(), field.get(null).toString());
                    } catch (IllegalAccessException e) {
                        Log.e(TAG, "an error occured when collect crash info",e);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }

    }

    /**
     * 整理错误堆栈并上报到服务器
     *
     * @param ex
     */
    private void saveErrorInfo( Throwable ex) {
        StringBuffer sb = new StringBuffer();
        Log.e("error_msg",ex.toString());

        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // The top trace is printed first, then each cause down the chain in turn, all into one
        // buffer.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();

        }
        printWriter.close();
        sb.append(writer.toString());

        // The name combines the formatted time with the millisecond count, so two crashes within
        // the same second still get different names.
        long timestamp = System.currentTimeMillis();
        String time = mDateFormat.format(new Date());
        String fileName = "crash-" + time + "-" + timestamp + ".log";

        // 检测SD卡状态
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The app-specific crash directory is created only when external storage reports
            // mounted.
            File dir = mContext.getExternalFilesDir("crash");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        // The upload does not depend on the card, so it goes out with or without one.
        String trace = sb.toString();
        String appkey = SDKManager.getInstance().getAppKey();
        String game_version = String.valueOf(ApkInfo.getVersionCode(mContext));
        String sdk_version = SDKManager.getInstance().getSdkVersion();
        String device_type = AndroidOSInfo.getSystemModel();
        String network = IntenetUtil.getNetwork(mContext);
        String op = AndroidOSInfo.getOperator(mContext);
        String os = "android";
        String osversion = AndroidOSInfo.getAndroidVersion();
        // Sends the device and build details together with the full trace. A null exception
        // message is sent as an empty string.
        OkHttpUtils.post()
                .url(COMMON_URL.EXCEPTION_LOG)
                .addParams("appkey",appkey)
                .addParams("game_version",game_version)
                .addParams("sdk_version",sdk_version)
                .addParams("device_type",device_type)
                .addParams("network",network)
                .addParams("op",op)
                .addParams("os",os)
                .addParams("osversion",osversion)
                .addParams("trace",trace)
                .addParams("msg" ,ex.getMessage() == null ? "" : ex.getMessage())
                .build()
                .execute(new StringCallback() {
                    // Both callbacks are empty, so the upload's result is never checked and a
                    // failed upload is not retried.
                    @Override
                    public void onError(Call call, Exception e , int i) {

                    }

                    @Override
                    public void onResponse(String jsonData, int i) {
                    }
                });
    }

    /**
     * Returns the Application passed to init(), or null before init() has run.
     */
    public Application getApplication(){
        return mContext;
    }

    /**
     * This method and the two after it forward Application attach, terminate and
     * configuration-change events to ThirdPartySDKImpl unchanged.
     */
    public void initAttach(Context base,Application application){
        ThirdPartySDKImpl.getInstance().initAttach(base,application);

    }

    public void initApplicationTerminate(){
        ThirdPartySDKImpl.getInstance().initApplicationTerminate();
    }

    public void initApplicationOnConfigurationChanged( Application application,Configuration newConfig){
        ThirdPartySDKImpl.getInstance().initApplicationOnConfigurationChanged(application,newConfig);
    }

}
