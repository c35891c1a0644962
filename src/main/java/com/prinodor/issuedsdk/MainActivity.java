/*
 * Connects a game screen to the SDK object held in fxsdkCore. Buttons call its login, payment,
 * float-view, anti-addiction and reporting methods, and every lifecycle, key, result and
 * permission callback is forwarded to it. Login runs in two stages. First, the SDK's account
 * callback hands back a JSON string, which the activity logs with sensitive keys removed. Then the
 * activity signs the login fields and posts them to the URL from TOKEN(); a ret of 1 passes the
 * token, id and name to initUserInfo, and any other ret shows the message and calls logout. The
 * realNameCallback field is filled by the login callback and read by the two anti-addiction
 * buttons.
 */
package com.prinodor.issuedsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.baselibrary.utils.LogUtils;
import com.prinodor.baselibrary.utils.NetworkUtils;
import com.prinodor.baselibrary.utils.Security;
import com.prinodor.baselibrary.utils.TimeUtils;
import com.prinodor.lssuedsdk.FXSDKCore;
import com.prinodor.lssuedsdk.bean.info.PlayerInfo;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.IngotsParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import site.leojay.tools.sdk.Auto;

/**
 * SDK接入演示Demo
 */

public class MainActivity extends Activity implements View.OnClickListener {

    private static boolean isFront;
    private static final String TAG = "MainActivity";

    private Button mBtLogin;
    private Button mBtSwitchAccount;
    private Button mBtPay;

    //游戏接入SDK-start
    private Button mBtnInit;//初始化接口
    private Button mBtnTourist;//手动触发防沉迷弹窗，ordinary【游客】
    private Button mBtnChild;//手动触发防沉迷弹窗，child【未实名认证且未成年】
    /**
     * Stays null until a login result carries is_bind_ID_card equal to "0". The tourist and child
     * buttons pass whatever value it holds at click time, so before such a login they pass null.
     */
    private LWCallBackListener realNameCallback;
    //游戏接入SDK-end
    private Button mBtShowFloatView;//显示悬浮球
    private Button mBtDismissFloatView;//隐藏悬浮球
    private Button mBtIngotConsumption;//元宝消耗上报接口

    //区服、创角、进入游戏、角色升级信息上报 接口
    private Button mBtServerPage;//进入区服页面事件上报
    private Button mBtRoleCreatePage;//进入创建角色页面事件上报
    private Button mBtRoleCreateSuccess;//角色创建成功事件上报
    private Button mBtEnterGame;//进入游戏事件上报
    private Button mBtUpdateRoleData;//角色升级事件上报  ，测试时 全部进行上报，实际操作独立上报

    /**
     * The single SDK entry point for this activity, built by Auto.instance from the class name and
     * the getInstance method name given here. Every SDK call in this activity goes through this
     * field.
     */
    private final FXSDKCore fxsdkCore = Auto.instance(FXSDKCore.class, "com.prinodor.lssuedsdk.LWSDK", "getInstance");
    private Context context;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // context and activity are set at the very start of onCreate, before any callback is
        // registered, so callbacks that fire later always see them set.
        context = getApplicationContext();
        activity = this;
        mBtnInit = this.findViewById(R.id.btn_init);
        mBtLogin = this.findViewById(R.id.btn_login);
        mBtSwitchAccount = this.findViewById(R.id.btn_switch_account);
        mBtShowFloatView = this.findViewById(R.id.btn_show_float_view);
        mBtDismissFloatView = this.findViewById(R.id.btn_dismiss_float_view);
        mBtPay = this.findViewById(R.id.btn_pay);
        mBtServerPage = this.findViewById(R.id.btn_server_page);
        mBtRoleCreatePage = this.findViewById(R.id.btn_role_create_page);
        mBtRoleCreateSuccess = this.findViewById(R.id.btn_role_create_success);
        mBtEnterGame = this.findViewById(R.id.btn_enter_game);
        mBtUpdateRoleData = this.findViewById(R.id.btn_update_role_data);
        mBtIngotConsumption = this.findViewById(R.id.btn_ingot_consumption);
        mBtnTourist = this.findViewById(R.id.btn_tourist);
        mBtnChild = this.findViewById(R.id.btn_child);
        // All buttons share this activity as their listener, and onClick tells them apart by
        // reference.
        mBtnInit.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);
        mBtSwitchAccount.setOnClickListener(this);
        mBtShowFloatView.setOnClickListener(this);
        mBtDismissFloatView.setOnClickListener(this);
        mBtPay.setOnClickListener(this);

        mBtServerPage.setOnClickListener(this);
        mBtRoleCreatePage.setOnClickListener(this);
        mBtRoleCreateSuccess.setOnClickListener(this);
        mBtEnterGame.setOnClickListener(this);
        mBtUpdateRoleData.setOnClickListener(this);
        mBtIngotConsumption.setOnClickListener(this);
        mBtnTourist.setOnClickListener(this);
        mBtnChild.setOnClickListener(this);

        // 登录结果回调
        fxsdkCore.setAccountCallBackLister(this, new LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // o.toString() must be a JSON object string. Otherwise a JSONException skips
                    // everything below, including the second validation.
                    JSONObject ser_data = new JSONObject(o.toString());
                    // Logs a copy without xx_game_secret, authorize_code and access_token; if the
                    // copy cannot be rebuilt, the logged text is empty.
                    Log.i("LW登录信息", withoutSecrets(ser_data));
                    //未绑定身份证时注册实名回调
                    String isBindIdCard = ser_data.optString("is_bind_ID_card");
                    String isAdult = ser_data.optString("is_adult");
                    // optString gives "" for a missing key, so only an explicit "0" registers the
                    // real-name callback. Each such login replaces the previous listener with a
                    // new one.
                    if (isBindIdCard.equals("0")) {
                        realNameCallback = new LWCallBackListener() {
                            @Override
                            public void onSuccess(Object o) {
                                Log.i("实名信息", o.toString());
                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }
                        };
                        // 注册实名认证回调
                        fxsdkCore.setRealNameCallbackListener(activity, realNameCallback);
                    }
                    //从sdk取
                    String authorizeCode = ser_data.optString("authorize_code");//授权码
                    String xxGameId = ser_data.optString("xx_game_id");//游戏ID：xx_game
                    String channel = ser_data.optString("channel");//渠道ID
                    String extInfo = ser_data.optString("ext_info");//附加参数
                    // The secret read here is used only inside the signature in
                    // secondaryValidation and is never posted as a parameter.
                    String xxGameSecret = ser_data.optString("xx_game_secret");//私钥

                    // URL 解码后打印登录回调
                    try {
                        // URLDecoder throws IllegalArgumentException on a malformed percent
                        // sequence such as a lone "%". It is caught here, so a bad log string
                        // cannot stop the validation call below.
                        Log.d(TAG, "onSuccess: 登录回调(二次之前):" + URLDecoder.decode(withoutSecrets(ser_data), "utf-8"));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    //二次验证/获取token
                    secondaryValidation(authorizeCode, xxGameId, xxGameSecret, channel, extInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Code 104 reopens the SDK login with a null listener instead of showing a toast;
                // any other failure code shows msg.
                if (code == 104) {//未登录游戏界面
                    LogUtils.d("回到游戏登录页面");
                    fxsdkCore.login(MainActivity.this, null);
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        //切换账号退出回调，清除游戏缓存数据，保证切换成功后重新加载游戏数据。【必接】
        fxsdkCore.setLogoutCallback(new LWLogoutCallback() {
            // The body is empty, so an SDK logout changes nothing in this activity's state.
            @Override
            public void logout() {
            }
        });
        // Order in onCreate: both callbacks are registered first, then init() starts the splash
        // and SDK init, and only then is the SDK's own onCreate forwarded.
        init();
        //SDK-API，必接
        fxsdkCore.onCreate(this, savedInstanceState);
    }

    // 打印前去掉密钥、授权码和令牌
    private static String withoutSecrets(JSONObject source) {
        try {
            // Works on a parsed copy, so the caller's object keeps all its keys. Removing a key
            // that is absent does nothing.
            JSONObject copy = new JSONObject(source.toString());
            copy.remove("xx_game_secret");
            copy.remove("authorize_code");
            copy.remove("access_token");
            return copy.toString();
        } catch (JSONException e) {
            // An empty string is returned rather than the raw JSON, so a parse failure never
            // prints the unfiltered fields.
            return "";
        }
    }

    private void secondaryValidation(String authorizeCode, String xxGameId, String xxGameSecret, String channel, String extInfo) {

        // ip is the device's local address from NetworkUtils, and time comes from
        // TimeUtils.unixTime. Each is read once and reused, so the signed string and the posted
        // params carry identical values.
        String url = fxsdkCore.TOKEN();
        String time = TimeUtils.unixTime();
        String ip = NetworkUtils.getLocalIpAddress();
        String oSign = new StringBuilder()
                .append("authorize_code").append("=").append(authorizeCode)
                .append("&")
                .append("channel").append("=").append(channel)
                .append("&")
                .append("ext_info").append("=").append(extInfo)
                .append("&")
                .append("ip").append("=").append(ip)
                .append("&")
                .append("time").append("=").append(time)
                .append("&")
                .append("xx_game_id").append("=").append(xxGameId)
                .append("&")
                .append("xx_game_secret").append("=").append(xxGameSecret)
                .toString();
        // The MD5 hex string is lower-cased before sending. The posted fields repeat every signed
        // value except xx_game_secret.
        String sign = Security.generateMD5String(oSign).toLowerCase();
        OkHttpUtils.post()
                .url(url)
                .addParams("xx_game_id", xxGameId)
                .addParams("authorize_code", authorizeCode)
                .addParams("ip", ip)
                .addParams("ext_info", extInfo)
                .addParams("channel", channel)
                .addParams("time", time)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // String.valueOf turns a null exception message into the text "null"
                        // instead of throwing.
                        Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d(TAG, "onResponse: 登录二次验证: ret=" + jsonObject.optInt("ret") + ", msg=" + jsonObject.optString("msg"));
                            int ret = jsonObject.optInt("ret");
                            // Only ret 1 counts as success. A missing ret reads as 0 through
                            // optInt and takes the failure branch.
                            if (ret == 1) {
                                // getJSONObject throws if content is missing, which jumps to the
                                // catch and skips initUserInfo.
                                JSONObject content = jsonObject.getJSONObject("content");
                                String user_id = content.optString("user_id");
                                String user_name = content.optString("user_name");
                                String access_token = content.optString("access_token");

                                //第二次验证token获取用户信息，传递给SDK，以便玩家基于平台的实名信息，在游戏切换账号
                                PlayerInfo userInfo = new PlayerInfo();
                                userInfo.setPlayerId(content.optString("user_id"));
                                userInfo.setPlayerName(content.optString("user_name"));
                                userInfo.setToken(content.optString("access_token"));
                                //（ps：该方法名和参数尽量保持和login方法一致）
                                fxsdkCore.initUserInfo(activity, access_token, user_id, user_name);
                            } else {
                                // getString throws when msg is absent, and in that case the logout
                                // call below is skipped too.
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(MainActivity.this,"二次验证："+ msg,Toast.LENGTH_SHORT ).show();
                                //注销回调（若当前玩家在登录窗充值游戏角色后，点击切换账号，则将该角色从当前玩家账号中剔除，需要在验失败情况下调用如下方法）
                                fxsdkCore.logout(activity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v == mBtLogin) {
            fxsdkCore.login(this, null);
        } else if (v == mBtSwitchAccount) {
            fxsdkCore.switchAccount(this);
        } else if (v == mBtPay) {
            PayParams payParams = new PayParams();
            // The order id is Unix time in seconds, so two taps within the same second produce the
            // same gorder.
            payParams.setGorder(String.valueOf(System.currentTimeMillis() / 1000));
            payParams.setServerID("1");
            payParams.setServerName("server_name");
            payParams.setRoleID("role_id_test");
            payParams.setAccessToken("fd30163ckpr1echovbg");
            payParams.setRoleLevel("111");
            payParams.setRoleVipLevel("1");
            payParams.setRoleName("role_name_中文_test");//中文
            payParams.setMoney(1);//充值金额
            payParams.setRate(100);
            payParams.setProductDesc("春节优惠包");
            payParams.setProductId("6");
            payParams.setProductName("test_月卡_2");
            payParams.setProductNumber("1");
            payParams.setNotifyUrl(fxsdkCore.DEMO_NOTIFY());
            fxsdkCore.pay(this, payParams, new LWCallBackListener() {
                @Override
                public void onSuccess(Object o) {
                    Toast.makeText(context, "lwDemo:" + o.toString(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int i, String s) {
                    Toast.makeText(context, "lwDemo:" + s, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (v == mBtServerPage) {
            onServerPage();
        } else if (v == mBtRoleCreatePage) {
            onRoleCreatePage();
        } else if (v == mBtRoleCreateSuccess) {
            onRoleCreateSuccess();
        } else if (v == mBtEnterGame) {
            onEnterGame();
        } else if (v == mBtUpdateRoleData) {
            onRoleUpGrade();
        } else if (v == mBtShowFloatView) {
            fxsdkCore.showFloatView(this);
        } else if (v == mBtDismissFloatView) {
            fxsdkCore.dismissFloatView(this);
        } else if (v == mBtIngotConsumption) {
            ingotConsumption();
        } else if (v == mBtnInit) {
            init();
        } else if (v == mBtnTourist) {
            // 手动防沉迷，提示防沉迷页面  游客 =1
            showTrigAntiIndulgence(activity, 1, realNameCallback);
        } else if (v == mBtnChild) {
            // 手动防沉迷，提示防沉迷页面  child child【未实名认证且未成年】=4
            showTrigAntiIndulgence(activity, 4, realNameCallback);
        }
    }

    // 手动防沉迷，提示防沉迷页面
    private void showTrigAntiIndulgence(Activity activity, int state, LWCallBackListener realNameCallback) {
        fxsdkCore.showTrigAntiIndulgence(activity, state, realNameCallback);
    }

    private void init() {
        // The splash is requested before init. Because init() also runs from the init button, both
        // steps can repeat after start-up.
        fxsdkCore.startSplashFragment(activity, true);//显示sdk闪屏

        fxsdkCore.init(this, true, new LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                Log.d("wzc", o.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d("wzc", "code = " + code + "msg = " + msg);
            }
        });
    }

    private void ingotConsumption() {
        IngotsParams ingotsParams = new IngotsParams();
        ingotsParams.setType(0);
        ingotsParams.setRole_id("角色id");
        ingotsParams.setRole_name("角色名");
        ingotsParams.setServer_id("服务器id");
        ingotsParams.setServer_name("服务器name");
        // 交易的虚拟币数量。消耗设置负值，如-100（消耗），返还设置正值，如100.0（返还）
        ingotsParams.setTrade_count(-100);
        ingotsParams.setRemain_count(1000);  // 剩余虚拟币
        ingotsParams.setItem_name("购买道具名称");
        ingotsParams.setItem_count(100);
        // 交易描述。包括但不限于：产生的原因为消费或返还，具体使用的地方
        ingotsParams.setTrade_desc("购买1级宝石");
        ingotsParams.setTrade_time("1466407828");  // 交易时间

        fxsdkCore.ingotConsumption(ingotsParams);
    }

    /**
     * Each report method differs only in the report type passed to getRoleInfo: 1 server page, 2
     * role create page, 3 role created, 4 enter game, 5 level up, 6 exit, 7 battle power, 8 total
     * recharge, as the callers use them.
     */
    private void onServerPage() {
        //SDK-API，必接
        fxsdkCore.submitRoleInfo(this, getRoleInfo(1));
    }

    private void onRoleCreatePage() {
        //SDK-API，必接
        fxsdkCore.submitRoleInfo(this, getRoleInfo(2));
    }

    private void onRoleCreateSuccess() {
        //SDK-API，必接
        fxsdkCore.submitRoleInfo(this, getRoleInfo(3));
    }

    private void onEnterGame() {
        //SDK-API，必接
        fxsdkCore.submitRoleInfo(this, getRoleInfo(4));
    }

    private void onExitGame() {
        // 角色退出游戏
        fxsdkCore.submitRoleInfo(this, getRoleInfo(6));
    }

    private void onRoleUpGrade() {
        //SDK-API，必接
        fxsdkCore.submitRoleInfo(this, getRoleInfo(5));
        // 战力变动 在升级之后实现
        fxsdkCore.submitRoleInfo(this, getRoleInfo(7));

        // 该值需将玩家【当前】充值的总金额进行上报
        fxsdkCore.submitRoleInfo(this, getRoleInfo(8));
    }

    private void onBattlePowerUpdate() {
        //SDK-API，必接
        fxsdkCore.submitRoleInfo(this, getRoleInfo(5));
    }

    private void totalRechargeUpdate() {
        //SDK-API，必接
        fxsdkCore.submitRoleInfo(this, getRoleInfo(5));
    }

    private GameRoleParams getRoleInfo(int state) {
        // One timestamp serves as both the create time and the level-up time, so the two fields
        // match within a single report.
        long currentTimeMillis = System.currentTimeMillis();
        GameRoleParams gameRoleParams = new GameRoleParams();
        gameRoleParams.setReportType(state);
        gameRoleParams.setRoleId("1");
        gameRoleParams.setRoleName("测试用户名");
        gameRoleParams.setRoleLevel("1");
        gameRoleParams.setRoleUnionName("测试公会名");
        gameRoleParams.setServerId("21");
        gameRoleParams.setServerName("测试服务器名");
        gameRoleParams.setRoleCreateTime(currentTimeMillis);
        gameRoleParams.setRoleVipLevel("1");
        gameRoleParams.setRoleUpLevelTime(currentTimeMillis);// 更新等级时间戳
        gameRoleParams.setRoleBalance(111);
        gameRoleParams.setBattle_power("0");   // 战斗力
        gameRoleParams.setTotal_recharge(100);   // 角色当前充值金额
        // 创建游戏区服的时间，格式yyyy-MM-dd，此处取前一天
        gameRoleParams.setServerCreatedTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(System.currentTimeMillis() - 24 * 60 * 60 * 1000));
        return gameRoleParams;
    }

    /***
     * 返回键退出游戏
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //退出SDK，必接
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            fxsdkCore.exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        // Each forwarded lifecycle hook calls super first and then the SDK, except onDestroy.
        super.onStart();
        //SDK-API，必接
        fxsdkCore.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //SDK-API，必接
        fxsdkCore.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //SDK-API，必接
        fxsdkCore.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //SDK-API，必接
        fxsdkCore.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //SDK-API，必接
        fxsdkCore.onRestart(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //SDK-API，必接
        fxsdkCore.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onDestroy() {
        //SDK-API，必接
        fxsdkCore.onDestroy(this);
        // super.onDestroy runs after the SDK call, so the SDK sees the activity before the
        // framework tears it down.
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //SDK-API，必接
        fxsdkCore.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //SDK-API，必接
        fxsdkCore.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //SDK-API，必接
        fxsdkCore.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //SDK-API，必接
        fxsdkCore.onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //SDK-API，横竖屏切换时必接
        fxsdkCore.onConfigurationChanged(this, newConfig);
    }

    /**
     * super.onBackPressed is never called, so the activity is not finished here; back handling is
     * left entirely to the SDK.
     */
    @Override
    public void onBackPressed() {
        //SDK-API，必接
        fxsdkCore.onBackPressed(this);
    }

    public void isVip(String uid) {
        // Both handlers are empty, so the Boolean the SDK reports is discarded and the call has no
        // effect in this activity beyond the SDK request itself.
        fxsdkCore.isVip(uid, new LWCallBackListener<Boolean>() {
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(Boolean isVip) {

            }
        });
    }
}
