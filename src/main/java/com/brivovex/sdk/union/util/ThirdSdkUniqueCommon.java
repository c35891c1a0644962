/*
 * Maps a third-party SDK's unique user id to an account on this platform. getMapThirdSdk signs the
 * request with nested MD5 over the id, SDK status, timestamp and app key plus the jh sign. It
 * posts the request with a JSON blob of device details to COMMON_URL.THIRD_SDK_MAP. The outcome
 * goes back through ICallback: 229 with user name, derived password and decoded value on success,
 * and 447 with null on every failure path. A new registration also notifies the DaLan, JiYou and
 * LingLing plugins.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.Security;
import com.brivovex.sdk.union.common.Utils;
import com.brivovex.sdk.union.plugin.DaLanSDKPlugin;
import com.brivovex.sdk.union.plugin.JiYouCpsPlugin;
import com.brivovex.sdk.union.plugin.LingLingCpsPlugin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSdkUniqueCommon {
    private static final String TAG = "ThirdSdkUniqueCommon";
    /**
     * Created eagerly when the class loads.
     */
    private static ThirdSdkUniqueCommon instance = new ThirdSdkUniqueCommon();

    private ThirdSdkUniqueCommon() {
    }


    public static ThirdSdkUniqueCommon getInstance() {
        return instance;
    }

    /**
     * Returns at once. Every branch of the asynchronous reply ends in a callback.onFinished call.
     */
    public void getMapThirdSdk(final Context context, String uniqueId, final ICallback callback,String thirdAppId) {
        String sdk_id = String.valueOf(SdkInfo.getInstance().getYsdkStatus(context));
        String time = String.valueOf(System.currentTimeMillis());
        String appkey = SDKManager.getInstance().getAppKey();
        // Fields are concatenated without separators, so reordering them changes the sign.
        String signStr = uniqueId + sdk_id + time + appkey;
        String jhSign = SdkInfo.getInstance().getJhSign();
        // sign is MD5(signStr + MD5(signStr + jhSign) + jhSign). For example, unique id "u1",
        // sdk_id "0", time "1000" and appkey "k" give signStr "u101000k".
        String firstSign = Security.generateMD5String(signStr + jhSign);
        String sign = Security.generateMD5String(signStr+firstSign+jhSign);

        JSONObject extObj = new JSONObject();
        // A JSONException leaves extObj partly filled, and the request is still sent with whatever
        // was added.
        try {
            extObj.put("android_sdk_level",SDKManager.getInstance().getAndroidSDKLevel());
            extObj.put("android_version",SDKManager.getInstance().getAndroidVersion());
            extObj.put("device_id",SDKManager.getInstance().getDeviceId());
            extObj.put("device_name",SDKManager.getInstance().getDeviceName());
            extObj.put("imei",SDKManager.getInstance().getIMEI());
            extObj.put("ip_addr", IntenetUtil.getLocalIpAddress());
            extObj.put("os","Android");
            extObj.put("jh_channel",SDKManager.getInstance().getChannelId());
            extObj.put("sdk_version",SDKManager.getInstance().getSdkVersion());


        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpUtils.post()
                .url(COMMON_URL.THIRD_SDK_MAP)
                .addParams("unique_id",uniqueId)
                .addParams("sdk_id",sdk_id)
                .addParams("time",time)
                .addParams("appkey",appkey)
                .addParams("sign",sign)
                .addParams("channel",SDKManager.getInstance().getChannelId())
                .addParams("third_app_id",thirdAppId)
                .addParams("extra_data",extObj.toString())
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                Log.e(TAG, "onError: "+e.getMessage());
                Utils.show(context,"ThirdSDK_登录失败:"+e.getMessage());
                callback.onFinished(447, null);
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject obj = new JSONObject(s);
                    // getInt throws when "ret" is missing. That lands in the JSONException branch,
                    // which shows the raw body and returns 447.
                    if (obj.getInt("ret") == 1) {
                        JSONObject content = obj.getJSONObject("content");
                        String a_n = content.getString("a_n");
                        String v_n = content.getString("v_n");
                        // A missing is_register is treated as an existing account, so no plugin
                        // registration is sent.
                        boolean is_register = content.optBoolean("is_register",false);
                        if (is_register) {
                            DaLanSDKPlugin.getInstance().register();
                            JiYouCpsPlugin.getInstance().register();
                            LingLingCpsPlugin.getInstance().uploadData(context,content,"register");
                        }

                        // v_n is DES-decoded with the first 8 characters of the jh sign as the
                        // key. A sign shorter than 8 characters makes substring throw, which ends
                        // in the generic catch with 447.
                        String origncv = DES.decode(v_n, SdkInfo.getInstance()
                                .getJhSign().substring(0, 8));
                        JSONObject resObj = new JSONObject();
                        resObj.put("user_name", a_n);
                        // The password is derived from the decoded value. origncv is returned
                        // alongside it.
                        resObj.put("pass", UserAction.getInstance().generatePassword
                                (origncv));
                        resObj.put("origncv", origncv);
                        callback.onFinished(229, resObj);
                    } else {
                        // Shows the server's msg. If msg is absent, getString throws and the
                        // JSONException branch shows the raw body instead.
                        Utils.show(context,obj.getString("msg"));
                        Log.d(TAG, "onResponse: mapresult "+obj.getString("msg"));
                        callback.onFinished(447, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.show(context,"登录失败:"+s);
                    callback.onFinished(447, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFinished(447, null);
                }
            }
        });
    }


}
