/*
 * Game activity for the engine. onCreate binds AppInterface to this activity, registers the login
 * and logout callbacks, starts LWSDK's init and then forwards onCreate itself. Every later
 * lifecycle and system callback goes to the same LWSDK singleton, mostly after the super call. On
 * login success, fields from the SDK's JSON are signed and posted to the token URL. A reply whose
 * ret is 1 hands access token, user id and user name to initUserInfo.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.baselibrary.utils.NetworkUtils;
import com.prinodor.baselibrary.utils.Security;
import com.prinodor.baselibrary.utils.TimeUtils;
import com.prinodor.lssuedsdk.LWSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏（引擎）Activity：设置脚本桥并把生命周期交给发行SDK
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";

    /**
     * 进入游戏（上报类型 4）后登录记录的地址
     */
    public static String login_url = LWSDK.getInstance().toUrl("game/loginLog");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any script call, so that AppInterface.getActivity returns this
        // activity from now on.
        AppInterface.init(this);
        // 登录结果回调：二次验证后把用户交给SDK【必接】
        LWSDK.getInstance().setAccountCallBackLister(this, new LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // The result is turned into text and parsed as JSON; text that isn't JSON only
                    // prints a stack trace, and no validation request is sent.
                    secondaryValidation(new JSONObject(o.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(TAG, "login: code = " + i + " msg = " + s);
            }
        });
        //切换账号退出回调【必接】
        LWSDK.getInstance().setLogoutCallback(new LWLogoutCallback() {
            @Override
            public void logout() {
            }
        });
        // Both account callbacks are already registered when init starts.
        LWSDK.getInstance().init(this, true, new LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                Log.d(TAG, "init: " + o);
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e(TAG, "init: code = " + i + " msg = " + s);
            }
        });
        LWSDK.getInstance().onCreate(this, savedInstanceState);
    }

    /**
     * 二次验证/获取token：与 MainActivity 相同的签名字段，成功后 initUserInfo
     */
    private void secondaryValidation(JSONObject login) {
        // A TreeMap keeps the keys sorted, so Security.sign always sees them in the same order:
        // authorize_code, channel, ext_info, ip, time, xx_game_id.
        TreeMap<String, String> fields = new TreeMap<>();
        for (String name : new String[]{"authorize_code", "channel", "ext_info", "xx_game_id"}) {
            // optString turns a missing key into an empty string rather than null, so all four
            // fields are always present.
            fields.put(name, login.optString(name));
        }
        fields.put("ip", NetworkUtils.getLocalIpAddress());
        fields.put("time", TimeUtils.unixTime());
        // The signature is computed over the fields already placed, so it must be added last. The
        // secret comes from the login JSON and is never put into the posted fields.
        fields.put("sign", Security.sign(fields, login.optString("xx_game_secret")));
        // The post is asynchronous: its result arrives in one of the two callbacks, and both
        // failure paths only log, with no retry.
        OkHttpUtils.post()
                .url(LWSDK.getInstance().TOKEN())
                .params(fields)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "second check failed", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject reply = new JSONObject(response);
                            // Only ret equal to 1 counts as success; a missing ret reads as 0
                            // through optInt and goes to the error log.
                            if (reply.optInt("ret") == 1) {
                                // getJSONObject throws if content is missing, which lands in the
                                // catch below. The three values inside use optString and default
                                // to empty strings.
                                JSONObject content = reply.getJSONObject("content");
                                // Arguments go in this order: access token, user id, user name.
                                LWSDK.getInstance().initUserInfo(AppActivity.this, content.optString("access_token"),
                                        content.optString("user_id"), content.optString("user_name"));
                            } else {
                                Log.e(TAG, "second check: ret = " + reply.optInt("ret") + " msg = " + reply.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        LWSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LWSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LWSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LWSDK.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LWSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        // LWSDK is told before super.onDestroy, the reverse of the order used in the other
        // callbacks.
        LWSDK.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LWSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LWSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LWSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LWSDK.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LWSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LWSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Back handling is left to LWSDK; since super.onBackPressed is never called, the activity
        // does not finish here on its own.
        LWSDK.getInstance().onBackPressed(this);
    }
}
