/*
 * Logs the reply to a role-info update report. When ret is 1 it logs a fixed success line. Any
 * other value, including a missing ret that optInt reads as 0, logs msg. Network errors and bad
 * JSON only print a stack trace, and nothing is passed back to the caller.
 */
package com.prinodor.lssuedsdk;

import com.prinodor.baselibrary.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class RoleInfoCallback extends StringCallback {
    final LWSDK sdk;

    RoleInfoCallback(LWSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("ret") == 1) {
                LogUtils.d(sdk.TAG, "角色信息更新上报成功");
            } else {
                LogUtils.d(sdk.TAG, jsonObject.opt("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
