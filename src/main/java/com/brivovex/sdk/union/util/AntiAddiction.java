/*
 * Runs the anti-addiction check for a logged-in user. polling() schedules a self-repeating
 * Runnable on a Handler, and every two minutes that Runnable posts the user, device, app key and
 * guest flag to the anti-addiction endpoint. The server's reply decides what happens next: result
 * 0, a ret other than 1, or a network error cancels the pending run, while results 3 and 4 open
 * the web page stored in shared preferences with a quit_type. The one-shot accessServerThirdPary
 * shares handler and runnable, so its stop replies also end an active polling chain.
 */
package com.brivovex.sdk.union.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷
 *
 */
public class AntiAddiction {

    /**
     * Sent as is_guest on every poll. It stays an empty string until setIs_guest is called, and
     * the empty value is sent as it is.
     */
    private String is_guest = "";

    public String getIs_guest() {
        return is_guest;
    }

    public void setIs_guest(String is_guest) {
        this.is_guest = is_guest;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches SingleHolder, and class
     * initialisation ensures that happens once.
     */
    private static class SingleHolder {
        private static AntiAddiction INSTANCE = new AntiAddiction();
    }

    public static AntiAddiction getInstance() {
        return SingleHolder.INSTANCE;
    }
    /**
     * Gap between runs is 120 000 ms, which is two minutes. The first request also waits this
     * long, because polling() posts with the delay rather than running at once.
     */
    private long delayMillis = 1000*120;

    /**
     * Both fields are public and shared by every request method. The stop branches cancel whatever
     * runnable holds when the reply arrives.
     */
    public Handler handler;
    public Runnable runnable;

    /*
     * 启动防沉迷轮询，每隔 delayMillis 请求一次服务器
     */
    public void polling(final Activity activity, final String uid, final String accessToken) {
        Log.i("防沉迷轮询=====START");
        // A Handler built without a Looper argument binds to the calling thread's Looper, so the
        // first polling() call must come from a thread that has one, such as the main thread.
        // Later calls reuse this handler.
        if(handler==null)
            handler = new Handler ();
        // A new call replaces the running chain, so polling carries the latest user and activity.
        if(runnable!=null)
            handler.removeCallbacks(runnable);
        runnable = new Runnable () {
            @Override
            public void run () {
                accessServer(activity,uid,accessToken);
                // The next run is scheduled right after the request is sent, not after the reply,
                // because the request is asynchronous. A stop reply later removes this pending
                // post, which ends the chain.
                handler.postDelayed (this, delayMillis);
            }
        };
        handler.postDelayed(runnable, delayMillis);
    }

    private void accessServer(final Activity activity, String uid, String accessToken) {
        String appKey = SdkInfo.getInstance().getAppKey();
        String device_id = SDKManager.getInstance().getDeviceId();
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss a");
        String time = sdf.format(new Date());
        Log.i("ywanSDK防沉迷轮询:"+appKey+","+device_id+","+ uid+" time = "+time+",is_guest:"+getIs_guest());
        // The formatted time above only feeds the log line. accessServer is only reached from
        // runnable, so handler is always set when the callbacks below run.
        OkHttpUtils.post()
                .url(COMMON_URL.ANTI_ADDICTION)
                .addParams("appkey",appKey)
                .addParams("user_id",uid)
                .addParams("device_id",device_id)
                .addParams("access_token",accessToken)
                .addParams("is_guest",getIs_guest())
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int i) {
                                 e.printStackTrace();
                                 // Any network failure ends polling until polling() is called
                                 // again. Removing what=0 messages and the runnable clears both
                                 // kinds of pending work.
                                 handler.removeMessages(0);
                                 handler.removeCallbacks(runnable);
                             }

                             @Override
                             public void onResponse(String s, int i) {

                                 try {
                                     JSONObject obj = new JSONObject(s);
                                     // Only ret == 1 carries a decision; any other ret stops
                                     // polling below. A reply that is not JSON, or lacks ret or
                                     // content, is caught and logged, and the next run that was
                                     // already posted survives, so polling goes on.
                                     if (obj.getInt("ret") == 1) {
                                         JSONObject result = obj.getJSONObject("content");
                                         // optInt yields 0 when result is missing, which lands in
                                         // the stop case. Values other than 0, 3 and 4 leave
                                         // polling running.
                                         int isResult = result.optInt("result");
                                         String message = result.optString("message");
                                         Log.i("当前返回防沉迷状态为:"+isResult);
                                         switch (isResult) {
                                             case 0: // 停止轮询
                                                 handler.removeMessages(0);
                                                 handler.removeCallbacks(runnable);
                                                 break;
                                             // The server result and the page's quit_type differ:
                                             // result 3 opens the page with quit_type 4, and
                                             // result 4 opens it with quit_type 1.
                                             case 3:
                                                 showAnti(activity, 4);
                                                 break;
                                             case 4:
                                                 showAnti(activity, 1);
                                                 break;
                                         }

                                     }else{
                                         handler.removeMessages(0);
                                         handler.removeCallbacks(runnable);
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }
                         }
                );
    }

    /**
     * One-shot request to the same endpoint. It sends play_time and is_adult instead of is_guest
     * and schedules nothing itself. Its stop branches stop polling when polling has started it.
     */
    public void accessServerThirdPary(final Activity activity, String uid, String accessToken, final int play_time, final int isAdult) {
        String appKey = SdkInfo.getInstance().getAppKey();
        String device_id = SDKManager.getInstance().getDeviceId();
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss a");
        String time = sdf.format(new Date());
        Log.i("ywanSDK防沉迷轮询:"+appKey+","+device_id+","+ uid+" time = "+time+",is_guest:"+getIs_guest());
        OkHttpUtils.post()
                .url(COMMON_URL.ANTI_ADDICTION)
                .addParams("appkey",appKey)
                .addParams("user_id",uid)
                .addParams("device_id",device_id)
                .addParams("access_token",accessToken)
                .addParams("play_time",String.valueOf(play_time))
                .addParams("is_adult",String.valueOf(isAdult))
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int i) {
                                 e.printStackTrace();
                                 // The null checks are needed because this method can run before
                                 // polling() has created the handler. In that case a stop reply
                                 // has nothing to cancel.
                                 if (handler != null) {
                                     handler.removeMessages(0);
                                     handler.removeCallbacks(runnable);
                                 }
                             }

                             @Override
                             public void onResponse(String s, int i) {

                                 try {
                                     JSONObject obj = new JSONObject(s);
                                     if (obj.getInt("ret") == 1) {
                                         JSONObject result = obj.getJSONObject("content");
                                         int isResult = result.optInt("result");
                                         String message = result.optString("message");
                                         Log.i("当前返回防沉迷状态为:"+isResult);
                                         switch (isResult) {
                                             case 0: // 停止轮询
                                                 if (handler != null) {
                                                     handler.removeMessages(0);
                                                     handler.removeCallbacks(runnable);
                                                 }
                                                 break;
                                             case 3:
                                                 showAnti(activity, 4);
                                                 break;
                                             case 4:
                                                 showAnti(activity, 1);
                                                 break;
                                         }

                                     }else{
                                         if (handler != null) {
                                             handler.removeMessages(0);
                                             handler.removeCallbacks(runnable);
                                         }
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }
                         }
                );
    }

    private void showAnti(Activity activity, int quit_type) {
        // The page URL is read from the NorteriaConfig preferences under antiindulgence_dialog. If
        // nothing is stored there, no page is shown and the reply has no visible effect.
        SharedPreferences sp = activity.getSharedPreferences(AppConstants.YW_SDK_SP_NAME, Context.MODE_PRIVATE);
        String str = sp.getString(AppConstants.YW_ANTIINDULGENCE_DIALOG, "");
        if (!TextUtils.isEmpty(str)) {
            // quit_type is appended as a query string, so a stored URL U becomes U?quit_type=4.
            String url = str + "?quit_type=" + quit_type;
            WebActivityContainer.showTrigAntiIndulgence(activity, url, new ICallback() {
                // The page's finish callback is ignored, so closing the page neither resumes nor
                // stops polling.
                @Override
                public void onFinished(int i, JSONObject jsonObject) {

                }
            });
        }
    }

    /**
     * A blocking notice with one button. setCancelable(false) stops back presses and outside taps
     * from dismissing it, so the button handler is the only way out.
     */
    private void showDialog(final Activity activity, String tips, final int type){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示")
                .setMessage(tips)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // type 2 is the only value that lets the app continue; every other type
                        // ends it.
                        if (type == 2) {
                            // 只关闭 dialog
                            dialog.dismiss();
                        }else {
                            // Polling is cancelled before the activity finishes, so no queued run
                            // fires during shutdown. Then the process is killed outright instead
                            // of being left to the system.
                            if (handler != null) {
                                handler.removeCallbacks(runnable);
                            }
                            dialog.dismiss();
                            activity.finish();
                            int pid = android.os.Process.myPid();
                            if (pid != 0) {
                                android.os.Process.killProcess(pid);
                            }
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }
}
