/*
 * Turns the server's reply to an order request into a platform payment call. On success it reads
 * notify_url from content, stores it on the PayParams, and builds a map of order and role fields
 * plus the server's nonce and sign. That map and the game's listener then go to the platform
 * core's pay. Network errors, rejected orders and bad JSON each end in failure code 113 on the
 * listener, when one was given.
 */
package com.prinodor.lssuedsdk;

import android.app.Activity;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class PayCallback extends StringCallback {
    final LWSDK sdk;
    final LWCallBackListener payCallBackListener;
    final PayParams params;
    final Activity activity;

    PayCallback(LWSDK sdk, LWCallBackListener callBackListener, PayParams params, Activity activity) {
        this.sdk = sdk;
        this.payCallBackListener = callBackListener;
        this.params = params;
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The listener may be null, and then the error is dropped silently.
        if (payCallBackListener != null) {
            payCallBackListener.onFailure(113, e.getMessage());
        }
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // ret defaults to 1, so a reply without ret is treated as success; any other value is
            // a rejected order and reaches the game's listener as failure 113.
            int ret = jsonObject.optInt("ret", 1);
            if (ret == 1) {
                // A missing content or notify_url throws JSONException, which the catch turns into
                // failure 113 without calling pay.
                JSONObject content = jsonObject.getJSONObject("content");
                String notifyUrl = content.getString("notify_url");
                params.setNotifyUrl(notifyUrl);

                HashMap<String, Object> map = new HashMap<>();
                map.put("cp_trade_no", params.getGorder());
                map.put("server_id", params.getServerID());
                map.put("server_name", params.getServerName());
                map.put("app_role_id", params.getRoleID());
                map.put("app_role_level", params.getRoleLevel());
                map.put("app_role_vip_level", params.getRoleVipLevel());
                map.put("app_role_name", params.getRoleName());
                map.put("total_fee", params.getMoney());
                map.put("exchange_rate", params.getRate());
                map.put("body", params.getProductDesc());
                map.put("product_id", params.getProductID());
                map.put("product", params.getProductName());
                // A null product number is sent as "1", a single unit.
                map.put("product_number", params.getProductNumber() == null ? "1" : params.getProductNumber());
                map.put("notify_url", notifyUrl);
                map.put("nonce_str", content.optString("nonce_str"));
                map.put("sign", content.optString("sign"));

                // The listener is passed on here, and this class reports nothing further on this
                // path.
                sdk.getPlatformSDKCore().pay(activity, map, payCallBackListener);
            } else if (payCallBackListener != null) {
                payCallBackListener.onFailure(113, jsonObject.optString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (payCallBackListener != null) {
                payCallBackListener.onFailure(113, e.getMessage());
            }
        }
    }
}
