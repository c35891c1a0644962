/*
 * Sends the game's role lifecycle events to reporting URLs and passes them on to the attached
 * third-party and CPS plugins, and tracks progress thresholds for level, recharge and battle
 * power. logReport is the entry point: it normalises the parameters and picks a handler by event
 * code, and the page and role handlers post the device and app info from getCommonInfo merged with
 * role fields. Threshold tracking depends on call order: enterGame fetches the rule list into
 * ruleList and lineRuleMap. Only after that fetch succeeds does thresholdReport, run on later
 * upgrade and archive events, send one signed report per threshold crossed since the last check.
 * Failed threshold uploads are re-sent every two seconds.
 */
package com.brivovex.sdk.union.model;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.cps.RoleParameter;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.plugin.DaLanSDKPlugin;
import com.brivovex.sdk.union.plugin.JiYouCpsPlugin;
import com.brivovex.sdk.union.plugin.LingLingCpsPlugin;
import com.brivovex.sdk.union.plugin.TTUpdateData;
import com.brivovex.sdk.union.util.HttpParam;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.Time;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上报接口
 */
public class LogModel {

  private static final String TAG = "logModel";
  /**
   * Threshold progress per condition type (1 level, 2 recharge, 3 battle power), kept for the
   * whole process. An entry is created only the first time its type appears in a fetched rule
   * list, so its starting point comes from that enterGame call; after that, thresholdReport moves
   * it forward.
   */
  private static final Map<Integer, LineRule> lineRuleMap = new HashMap<>();
  /**
   * Holds the last role info stored by savePlayerInfo; getPlayerInfo hands out this same map.
   */
  private static HashMap<String, String> playerInfoMap = new HashMap<>();
  /**
   * Rules from the most recent successful rule fetch; while it is empty, thresholdReport does
   * nothing.
   */
  private static List<Rule> ruleList = new ArrayList<>();

  /**
   * 游戏调用S1\角色创建\进入游戏\升级时上报
   */
  public static void logReport(int logType, final HashMap<String, String> params,
      final Context context) {

    // Null values become empty strings, so later String.valueOf and TextUtils checks see ""
    // instead of null. Replacing the value of an existing key is not a structural change, so it is
    // allowed while iterating keySet. The caller's map is changed in place.
    for (String key : params.keySet()) {
      if (params.get(key) == null) {
        params.put(key, "");
      }
    }
    Log.e("logreport  type:", logType + "<------->params:" + params.toString());
    // Any exception in a case, for example a non-numeric level, is caught at the end and only
    // printed, so the plugin calls after the failing step in that case are skipped.
    try {
      final String uid = UserManager.getInstance().getUserInfo().getUid();
      switch (logType) {
        case 873:
          // 进入区服选择页面
          com.brivovex.sdk.union.common.Log.e("LogModel ：进入区服选择页");
          // The SDK's own log request goes out first, then each plugin is told; the CPS callback
          // runs only when getCpsSdkNoEmpty has a CPS instance to hand over.
          serverPage(context, params, uid);
          DaLanSDKPlugin.getInstance().serverPage(uid,params);
          CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
            @Override
            public void noEmpty(@NonNull CPSSDKInterface cps) {
              cps.onSelectServerPage(uid);
            }
          });
          ThirdPartySDKImpl.getInstance().onSelectServerPage(uid, RoleParameter.create(params));
          break;
        case 141:
          // 进入角色创建页
          com.brivovex.sdk.union.common.Log.d("LogModel ：", "进入角色创建页");
          roleCreate(context, params, uid);
          CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
            @Override
            public void noEmpty(@NonNull CPSSDKInterface cps) {
              cps.onCreateRolePage(uid);
            }
          });
          ThirdPartySDKImpl.getInstance().onCreateRolePage(uid, RoleParameter.create(params));
          break;
        case 353:
          // 角色创建成功
          com.brivovex.sdk.union.common.Log.d("LogModel ：", "角色创建成功时");
          // The same map is passed as both info and role, so every game-supplied key is uploaded
          // along with the server fields.
          roleCreateSuccess(context, params, uid, params);

          if (ThirdSdkInfo.TTinfo.isTtUp()) {
            UnionSDK.getInstance().getTTSDK().createRole(String.valueOf(params.get("role_id")));
            TTUpdateData.getInstance().createRole(String.valueOf(params.get("role_id")));
          }
          SDKManager.getInstance().updateRoleInfo(params, null);
          DaLanSDKPlugin.getInstance().createRole(uid,params);
          JiYouCpsPlugin.getInstance().createRole(uid,params);
          LingLingCpsPlugin.getInstance().createRole(context,uid,params);
          CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
            @Override
            public void noEmpty(@NonNull CPSSDKInterface cps) {
              cps.roleCreateEvent(uid, RoleParameter.create(params));
            }
          });
          ThirdPartySDKImpl.getInstance().roleCreateEvent(uid, RoleParameter.create(params));
          break;
        case 634:
          //正式进入游戏
          Log.e("LogModel ：正式进入游戏::", params.toString());
          enterGame(context, params, uid, params);
          DaLanSDKPlugin.getInstance().enterGame(uid, params);
          JiYouCpsPlugin.getInstance().enterGame(uid,params);
          CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
            @Override
            public void noEmpty(@NonNull CPSSDKInterface cps) {
              cps.beginGame(uid, RoleParameter.create(params));
            }
          });
          ThirdPartySDKImpl.getInstance().beginGame(uid, RoleParameter.create(params));
          break;
        case 383:
          //角色升级
        {
          com.brivovex.sdk.union.common.Log.d("LogModel ：", "角色升级时");
          // A missing key gives String.valueOf(null), the text "null", and Integer.parseInt then
          // throws, which ends this case before any upgrade notification.
          final int level = Integer.parseInt(String.valueOf(params.get("level")));

          if (ThirdSdkInfo.TTinfo.isTtUp()) {
            UnionSDK.getInstance().getTTSDK().updateRole(level);
            TTUpdateData.getInstance().updateRole(String.valueOf(params.get("level")));
          }
          SDKManager.getInstance().updateRoleInfo(params, null);
          // Reports thresholds crossed by the new level, recharge or power before the plugins are
          // told; this does nothing until enterGame has loaded rules.
          thresholdReport(params);
          DaLanSDKPlugin.getInstance().levelUp(uid,params);
          JiYouCpsPlugin.getInstance().levelUp(uid,params);
          CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
            @Override
            public void noEmpty(@NonNull CPSSDKInterface cps) {
              cps.roleUpgradeEvent(level, uid, RoleParameter.create(params));
            }
          });
          ThirdPartySDKImpl.getInstance().roleUpgradeEvent(level, uid, RoleParameter.create(params));
        }
        break;
        case 384:
        // Events 384 and 385 only advance threshold tracking; nothing is sent to plugins.
        case 385:
          // 仅做归档上报
          thresholdReport(params);
          break;
        default:
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 登录页面完成
   */
  public static void loginPageComplete(final Context context) {
    // Sends only device and app info; the server reply is just logged.
    final HashMap<String, String> map = getCommonInfo(context);
    OkHttpUtils.post().url(COMMON_URL.LOGIN_PAGE_COMPLETE_LOG).params(map).build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
          }

          @Override
          public void onResponse(String response, int id) {
            com.brivovex.sdk.union.common.Log.i(response);
          }
        });
  }

  /**
   * 进入服务器
   */
  public static void serverPage(Context context, HashMap<String, String> info, String uid) {
    // Without a user id no log request is sent.
    if (uid == null) {
      return;
    }
    HashMap<String, String> map = getCommonInfo(context);
    map.put("user_id", uid);
    OkHttpUtils.post().url(COMMON_URL.SERVER_PAGE_LOG).params(map).build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
          }

          @Override
          public void onResponse(String response, int id) {
          }
        });
  }

  /**
   * 进入角色创建页
   */
  public static void roleCreate(Context context, HashMap<String, String> info, String uid) {
    if (uid == null) {
      return;
    }
    String server_id = info.get("server_id");
    String server_name = info.get("server_name");
    com.brivovex.sdk.union.common.Log.d("LogModel>>roleCreate:", info.toString());
    // Both server fields must be non-empty; otherwise a short toast is shown and nothing is sent.
    if (TextUtils.isEmpty(server_id) || TextUtils.isEmpty(server_name)) {
      Toast.makeText(context, "server_id or server_name is null", Toast.LENGTH_SHORT).show();
      return;
    }
    HashMap<String, String> map = getCommonInfo(context);
    map.put("user_id", uid);
    map.put("server_id", server_id);
    map.put("server_name", server_name);
    OkHttpUtils.post().url(COMMON_URL.ROLE_CREATE_LOG).params(map).build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
          }

          @Override
          public void onResponse(String response, int id) {
          }
        });
  }

  /**
   * 创建角色成功
   */
  public static void roleCreateSuccess(Context context,
      HashMap<String, String> info,
      String uid, HashMap<String, String> role) {
    if (uid == null) {
      return;
    }
    String server_id = info.get("server_id");
    String server_name = info.get("server_name");
    com.brivovex.sdk.union.common.Log.d("LogModel>>roleCreaSu:", info.toString());
    if (TextUtils.isEmpty(server_id) || TextUtils.isEmpty(server_name)) {
      Toast.makeText(context, "server_id or server_name is null", Toast.LENGTH_SHORT).show();
      return;
    }
    HashMap<String, String> map = getCommonInfo(context);
    // Role entries go in first, so the user id and server fields written after them replace any
    // same-named keys from the role map.
    map.putAll(role);
    map.put("user_id", uid);
    map.put("server_id", server_id);
    map.put("server_name", server_name);

    OkHttpUtils.post().url(COMMON_URL.ROLE_CREATE_SUCCESS_LOG).params(map).build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
          }

          @Override
          public void onResponse(String response, int id) {
          }
        });
  }

  /**
   * 进入游戏
   */
  public static void enterGame(Context context, HashMap<String, String> info, String uid,
      HashMap<String, String> role) {
    if (uid == null) {
      return;
    }
    String server_id = info.get("server_id");
    String server_name = info.get("server_name");
    // These three values are parsed before the server check. An empty or missing value counts as
    // 0, while a non-numeric one throws NumberFormatException out of enterGame. They become the
    // starting points for threshold types first created by this call.
    long enterLevel = Long.parseLong(
        TextUtils.isEmpty(info.get("level")) ? "0" : info.get("level"));
    long enter_power = Long.parseLong(
        TextUtils.isEmpty(info.get("battle_power")) ? "0" : info.get("battle_power"));
    long enter_recharge = Long.parseLong(
        TextUtils.isEmpty(info.get("total_recharge")) ? "0" : info.get("total_recharge"));
    Log.e("LogModel>>enterGame:", info.toString());
    if (TextUtils.isEmpty(server_id) || TextUtils.isEmpty(server_name)) {
      Toast.makeText(context, "server_id or server_name is null", Toast.LENGTH_SHORT).show();
      return;
    }
    /**
     * 导入进入游戏数据
     */
    try {
      HashMap<String, String> map = getCommonInfo(context);
      map.putAll(role);
      map.put("user_id", uid);
      map.put("server_id", server_id);
      map.put("server_name", server_name);
      OkHttpUtils.post().url(COMMON_URL.ENTER_GAME_LOG).params(map).build()
          .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
              e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
              Log.d(TAG, "ok enterGame");

            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }

    // 获取游戏归档规则
    HashMap<String, String> paramsMap = new HashMap<>();
    // The sign is computed over a map holding only the appkey, the same single parameter sent with
    // the request.
    paramsMap.put("appkey", SDKManager.getInstance().getAppKey());
    OkHttpUtils
        .post()
        .url(COMMON_URL.SDKPACKETS_RULE)
        .addParams("appkey", SDKManager.getInstance().getAppKey())
        .addParams("sign", HttpParam.SDKSign(paramsMap, "=", "TKGKItgT"))
        .build()
        .execute(new StringCallback() {

          @Override
          public void onError(Call call, Exception e, int id) {
          }

          @Override
          public void onResponse(String response, int id) {
            try {
              JSONObject obj = new JSONObject(response);
              Log.e(TAG, "sdkpackets_ruleResponse: " + obj.toString());
              // Only a ret of 1 replaces the rule list. A reply that fails to parse as JSON, or
              // has another ret, leaves the previous rules in place; an error while reading
              // content after the clear leaves a partial list.
              if (obj.getInt("ret") == 1) {
                ruleList.clear();

                JSONArray jsonArray = obj.getJSONArray("content");
                for (int j = 0; j < jsonArray.length(); j++) {
                  JSONObject ruleObject = jsonArray.getJSONObject(j);
                  Rule item = new Rule();
                  item.setCondition_type(
                      Integer.parseInt(ruleObject.getString("condition_type")));
                  item.setRelationship(ruleObject.getString("relationship"));
                  item.setThreshold(ruleObject.getString("threshold"));
                  ruleList.add(item);
                }

                // An empty content array leaves ruleList empty, which also turns later
                // thresholdReport calls into no-ops.
                if (ruleList.size() < 1) {
                  return;
                }

                for (int i = 0; i < ruleList.size(); i++) {
                  final Rule ruleItem = ruleList.get(i);
                  final int condition_type = ruleItem.getCondition_type();

                  // An existing entry keeps its begin; only new types take the starting values
                  // parsed when this enterGame call began.
                  LineRule lr = lineRuleMap.get(condition_type);
                  if (lr == null) {
                    lr = new LineRule();

                    if (condition_type == LineRule.LEVEL_KEY) {
                      // 等级，1级时从0开始计算归档，否则从当前等级开始
                      if (enterLevel == 1) {
                        lr.setBegin(enterLevel - 1);
                      } else {
                        lr.setBegin(enterLevel);
                      }
                    } else if (condition_type == LineRule.RECHARGE_KEY) {
                      // 充值，从 将进入的充值额度开始算归档
                      lr.setBegin(enter_recharge);
                    } else if (condition_type == LineRule.BATTLE_POWER_KEY) {
                      // 战力，从 将进入的战力额度开始算归档
                      lr.setBegin(enter_power);
                    }
                    lineRuleMap.put(condition_type, lr);
                  }

                  // A relationship containing both ">" and "=" is inclusive and goes into vs,
                  // while exactly ">" goes into onlyBig; any other relationship is ignored. The
                  // sets drop duplicates, and thresholds from earlier fetches stay. Long.valueOf
                  // throws on a non-numeric threshold, which ends the loop and skips the report
                  // below.
                  if (ruleItem.getRelationship().contains("=") && ruleItem.getRelationship()
                      .contains(">")) {
                    lr.getVs().add(Long.valueOf(ruleItem.getThreshold()));
                    lr.setNeedSubOne(false);
                  } else if (">".equals(ruleItem.getRelationship())) {
                    lr.getOnlyBig().add(Long.valueOf(ruleItem.getThreshold()));
                    lr.setNeedSubOne(true);
                  }
                }
                //每次归档游戏
                thresholdReport(info);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * 关卡上报
   */
  private static void thresholdReport(HashMap<String, String> roleMap) {
    // Nothing is tracked until enterGame's rule fetch has returned at least one rule.
    if (ruleList.size() < 1) {
      return;
    }
    String server_num = roleMap.get("server_id");
    String server_name = roleMap.get("server_name");
    String role_id = roleMap.get("role_id");
    String role_name = roleMap.get("role_name");

    String level = roleMap.get("level");
    // Level is parsed outside any try, so a non-numeric level throws to the caller. Bad recharge
    // or power values below are only printed and treated as 0.
    if (level == null || "".equals(level)) {
      level = "0";
    }
    long currLevel = Long.parseLong(level);
    LineRule levelLineRule = lineRuleMap.get(LineRule.LEVEL_KEY);
    // A type with no entry was absent from every fetched rule list, so it is skipped.
    if (levelLineRule != null) {
      final List<Long> thresholdLevelList = levelLineRule.calc(currLevel);
      thresholdUpload(server_num, server_name, role_id, role_name, LineRule.LEVEL_KEY,
          thresholdLevelList, currLevel);
      // Moving begin to the current value keeps the same thresholds from being sent twice. With
      // begin 5, vs {10} and level 12, 10 is sent and begin becomes 12, so another report at 12
      // sends nothing. If the value later drops, begin drops too and those thresholds can be sent
      // again.
      levelLineRule.setBegin(currLevel);
    }

    String totalRecharge = roleMap.get("total_recharge");
    long currMoney = 0;
    try {
      if (totalRecharge == null || "".equals(totalRecharge)) {
        totalRecharge = "0";
      }
      currMoney = Long.parseLong(totalRecharge);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    LineRule rechargeLineRule = lineRuleMap.get(LineRule.RECHARGE_KEY);
    if (rechargeLineRule != null) {
      final List<Long> thresholdMoneyList = rechargeLineRule.calc(currMoney);
      thresholdUpload(server_num, server_name, role_id, role_name, LineRule.RECHARGE_KEY,
          thresholdMoneyList, currMoney);
      rechargeLineRule.setBegin(currMoney);
    }

    String battlePower = roleMap.get("battle_power");
    long currPower = 0;
    try {
      if (battlePower == null || "".equals(battlePower)) {
        battlePower = "0";
      }
      currPower = Long.parseLong(battlePower);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    LineRule battlePowerLineRule = lineRuleMap.get(LineRule.BATTLE_POWER_KEY);
    if (battlePowerLineRule != null) {
      final List<Long> thresholdBattlePowerList = battlePowerLineRule.calc(currPower);
      thresholdUpload(server_num, server_name, role_id, role_name, LineRule.BATTLE_POWER_KEY,
          thresholdBattlePowerList, currPower);
      battlePowerLineRule.setBegin(currPower);
    }

  }

  private static void thresholdUpload(String server_num,
      String server_name,
      String role_id,
      String role_name,
      int which,
      List<Long> thresholdList,
      long curr) {

    // Each crossed threshold becomes its own signed request.
    if (thresholdList.size() > 0) {

      for (final Long threshold : thresholdList) {
        updateThreshold(server_num, role_id, role_name, server_name, which, threshold);
      }
    }

  }

  private static void updateThreshold(String server_num, String role_id, String role_name,
      String server_name,
      int condition_type, long threshold) {
    String user_id = UserManager.getInstance().getUserInfo().getUid();
    // The user id is read at send time rather than passed in, and the appkey comes from the SDK
    // manager.
    HashMap<String, String> paramsMap = new HashMap<>();
    paramsMap.put("appkey", SDKManager.getInstance().getAppKey());
    paramsMap.put("server_num", server_num);
    paramsMap.put("role_id", role_id);
    paramsMap.put("condition_type", String.valueOf(condition_type));
    paramsMap.put("threshold", String.valueOf(threshold));
    paramsMap.put("user_id", user_id);
    paramsMap.put("role_name", role_name);
    paramsMap.put("server_name", server_name);

    // The sign is computed before it is added, so it covers the other eight parameters only.
    String sign = HttpParam.SDKSign(paramsMap, "=", "TKGKItgT");
    paramsMap.put("sign", sign);
    uploadThresholdReport(paramsMap, condition_type);
  }

  //上报失败时2秒后重试
  private static void uploadThresholdReport(final HashMap<String, String> map,
      final int condition_type) {
    com.brivovex.sdk.union.common.Log.d(TAG, "updateCurrInt: " + map.toString());
    OkHttpUtils.post().url(COMMON_URL.THRESHOLDREPORT).params(map).build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            // Handler() binds to the Looper of the thread running this callback. The same signed
            // map is sent again, with no cap on attempts, so this repeats until a reply has ret 1.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                uploadThresholdReport(map, condition_type);
              }
            }, 2000);
          }

          @Override
          public void onResponse(String response, int id) {
            // A reply that is not JSON or lacks ret is only logged and not re-sent.
            try {
              JSONObject jsonObject = new JSONObject(response);
              int state = Integer.parseInt(String.valueOf(jsonObject.get("ret")));
              if (1 != state) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    uploadThresholdReport(map, condition_type);
                  }
                }, 2000);
              }

            } catch (Exception e) {
              com.brivovex.sdk.union.common.Log.d(TAG, "onResponse:" + e.getMessage());
            }

          }
        });
  }

  private static HashMap<String, String> getCommonInfo(Context context) {
    // A new map is built on every call, so callers can add their own keys without affecting each
    // other.
    HashMap<String, String> map = new HashMap();
    // 设备信息
    map.put("device_id", DeviceInfo.getInstance(context).getIMEI());
    map.put("device_id_second", AndroidOSInfo.getAndroidId(context));
    map.put("device_type", AndroidOSInfo.getSystemModel());
    map.put("network", IntenetUtil.getNetwork(context));
    map.put("op", AndroidOSInfo.getOperator(context));
    map.put("os", "android");
    map.put("osversion", AndroidOSInfo.getAndroidVersion());
    map.put("device_time", Time.formatSTime(new Date().getTime()));
    // app信息
    map.put("appkey", SDKManager.getInstance().getAppKey());
    map.put("game_version", ApkInfo.getApkVersion(context));
    map.put("sdk_version", SDKManager.getInstance().getSdkVersion());

    return map;
  }

  public static void savePlayerInfo(HashMap<String, String> info) {
    // A null argument keeps the previous info; otherwise the old entries are fully replaced, not
    // merged.
    if (info != null) {
      playerInfoMap.clear();
      playerInfoMap.putAll(info);
    }
  }

  public static HashMap getPlayerInfo() {
    // Returns the live static map rather than a copy, so changes made by a caller are seen by
    // later calls.
    return playerInfoMap;
  }

  /**
   * Holds one entry of the fetched rule list as parsed in enterGame; the threshold stays text
   * until it is sorted into a LineRule set.
   */
  private static class Rule {

    private int condition_type;
    private String relationship;
    private String threshold;

    public int getCondition_type() {
      return condition_type;
    }

    public void setCondition_type(int condition_type) {
      this.condition_type = condition_type;
    }

    public String getRelationship() {
      return relationship;
    }

    public void setRelationship(String relationship) {
      this.relationship = relationship;
    }

    public String getThreshold() {
      return threshold;
    }

    public void setThreshold(String threshold) {
      this.threshold = threshold;
    }
  }

  /**
   * 对应具体游戏的 归档规则
   */
  public static class LineRule {

    //归档使用侧重.
    public static final int LEVEL_KEY = 1;
    public static final int RECHARGE_KEY = 2;
    public static final int BATTLE_POWER_KEY = 3;
    // ">=" 规则的阈值，达到即归档
    private final Set<Long> vs = new HashSet<>();
    // ">" 规则的阈值，超过才归档
    private final Set<Long> onlyBig = new HashSet<>();

    /**
     * Reused by calc on every call, so a returned list is valid only until the next calc on the
     * same rule; thresholdReport consumes it immediately.
     */
    private List<Long> thresholdList = new ArrayList<>();
    //归档进展
    private long begin = 0;
    private boolean isNeedSubOne = false;

    public void setNeedSubOne(boolean needSubOne) {
      isNeedSubOne = needSubOne;
    }

    /**
     * Returns the thresholds crossed since begin. ">=" thresholds count when begin < v <= curr,
     * ">" thresholds when begin <= v < curr, since reaching one exactly does not yet cross it.
     * For example, with begin 5, vs {10, 20}, onlyBig {20} and curr 20, the result is [10, 20].
     * The order follows HashSet iteration, so it is not sorted.
     */
    public List<Long> calc(long curr) {
      thresholdList.clear();

      for (Long v : vs) {
        if (v > begin && v <= curr) {
          thresholdList.add(v);
        }
      }

      // A value present in both sets can be added once from each loop: with begin 5, curr 25 and
      // 20 in both vs and onlyBig, the result is [20, 20].
      for (Long v : onlyBig) {
        if (v >= begin && v < curr) {
          thresholdList.add(v);
        }
      }
      return thresholdList;
    }

    /**
     * thresholdReport sets begin to the value it has just checked, and enterGame sets it once when
     * the entry is created.
     */
    public void setBegin(long begin) {
      this.begin = begin;
    }

    public Set<Long> getVs() {
      return vs;
    }

    public Set<Long> getOnlyBig() {
      return onlyBig;
    }

  }
}
