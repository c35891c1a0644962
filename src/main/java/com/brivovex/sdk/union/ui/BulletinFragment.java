/*
 * Fetches a bulletin page address with an asynchronous POST and, when the server returns one,
 * opens it as a service page through WebActivityContainer. The class holds no view and no state;
 * getBulletinUrl starts the request and returns at once, and the callbacks decide whether anything
 * is shown.
 */
package com.brivovex.sdk.union.ui;

import android.content.Context;
import android.text.TextUtils;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.common.Log;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 公告：初始化后取公告地址，有公告时在页面容器中打开。
 */
public class BulletinFragment {
    /**
     * Computed once when the class loads, from the host name COMMON_URL returns at that moment.
     */
    public static final String BULLETIN_URL = COMMON_URL.getHostName() + "user/bulletin";

    public static void getBulletinUrl(final Context context) {
        // Sends the app key and SDK version that SDKManager holds at the time of the call.
        OkHttpUtils.post()
                .url(BULLETIN_URL)
                .addParams("jh_app_id", SDKManager.getInstance().getAppKey())
                .addParams("sdk_version", SDKManager.getInstance().getSdkVersion())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged: no retry and no user-visible message.
                        Log.d("公告", "获取公告地址失败：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only ret == 1 counts. optInt returns 0 when ret is missing or not a
                            // number, so such replies are dropped without a log.
                            if (obj.optInt("ret") == 1) {
                                // getJSONObject throws if content is missing, which is caught and
                                // logged below. A missing or empty url means there is no bulletin.
                                String url = obj.getJSONObject("content").optString("url");
                                if (!TextUtils.isEmpty(url)) {
                                    // Uses the context that was passed in. If it is not an
                                    // Activity, start adds FLAG_ACTIVITY_NEW_TASK.
                                    WebActivityContainer.payVipServer(context, url);
                                }
                            }
                        } catch (JSONException e) {
                            Log.d("公告", "公告数据错误：" + e.getMessage());
                        }
                    }
                });
    }
}
