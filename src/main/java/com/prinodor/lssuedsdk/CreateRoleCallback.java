/*
 * Handles the server's reply to a role-creation report sent through okhttp-utils. A reply whose
 * ret is 1 is logged as success and, only when the channel is "12", its content fields are merged
 * into the role's own map and handed to the platform core's reportData. Other ret values log the
 * server's msg. Network errors and unparsable bodies only print a stack trace, so the caller gets
 * no signal of failure.
 */
package com.prinodor.lssuedsdk;

import android.app.Activity;

import com.prinodor.baselibrary.utils.LogUtils;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class CreateRoleCallback extends StringCallback {
    final LWSDK sdk;
    final String channel;
    final GameRoleParams roleInfo;
    final Activity activity;

    CreateRoleCallback(LWSDK sdk, String channel, GameRoleParams roleInfo, Activity activity) {
        this.sdk = sdk;
        this.channel = channel;
        this.roleInfo = roleInfo;
        this.activity = activity;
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
                LogUtils.d(sdk.TAG, "角色创建上报成功");
                // Other channels stop after the log line. The nested content object is read only
                // on this path, and getJSONObject throws into the catch below if it is missing.
                if ("12".equals(channel)) {
                    JSONObject content = jsonObject.getJSONObject("content");
                    HashMap<String, String> map = roleInfo.toMap();
                    map.put("role_id", content.optString("role_id"));
                    map.put("user_id", content.optString("user_id"));
                    map.put("role_name", content.optString("role_name"));
                    map.put("op_ip", content.optString("op_ip"));
                    map.put("cur_channel", content.optString("cur_channel"));
                    // The server's game_server field is stored under the server_id key.
                    map.put("server_id", content.optString("game_server"));
                    map.put("attach", content.optString("attach"));
                    map.put("op_time", content.optString("op_time"));
                    map.put("game_id", content.optString("game_id"));
                    map.put("nonce_str", content.optString("nonce_str"));
                    map.put("sign", content.optString("sign"));

                    sdk.getPlatformSDKCore().reportData(activity, map);
                }
            } else {
                LogUtils.d(sdk.TAG, jsonObject.opt("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
