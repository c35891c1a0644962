/*
 * Only logs the reply to a user-info report. A body that parses as JSON is logged in full, a
 * network error logs its message, and any exception while parsing prints a stack trace.
 */
package com.prinodor.lssuedsdk;

import com.prinodor.baselibrary.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

class ReportUserInfoCallback extends StringCallback {
    final LWSDK sdk;

    ReportUserInfoCallback (LWSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        LogUtils.d(sdk.TAG, e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            LogUtils.d(sdk.TAG, "REPORT_USER_INFO 接口返回结果：" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
