/*
 * Turns a JSON string of role data into a GameRoleParams report and submits it through LWSDK,
 * picking the report's contents by the JSON field type. handle only posts the work to the UI
 * thread and returns an empty string, so parsing and sending happen later on that thread. Types 1
 * and 2 send mostly fixed values, types 3 to 6 send the JSON fields, and type 4 also posts a form
 * to AppActivity.login_url through OkHttp. If the JSON or a number fails to parse, the stack trace
 * is printed and no report is sent. Any other type value sends nothing.
 */
package org.cocos2dx.lua;

import com.prinodor.lssuedsdk.LWSDK;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class HandleReport implements IHandler {
    @Override
    public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
        // Everything in this Runnable runs on the UI thread after handle has returned. The
        // Runnable captures arg, so the string is read at that later time.
        app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The try covers both the JSON parse and every Integer.parseInt below. Each block
                // does all of its parsing before it calls submitRoleInfo, so a parse failure stops
                // the report before anything is sent.
                try {
                    // optString yields "" for absent keys, so missing fields become empty strings.
                    JSONObject json_obj = new JSONObject(arg);
                    String guildname = json_obj.optString("guildname");
                    String create_time = json_obj.optString("create_time");
                    String account = json_obj.optString("account");
                    String money = json_obj.optString("money");
                    String server_real = json_obj.optString("server_real");
                    String balance = json_obj.optString("balance");
                    String id = json_obj.optString("id");
                    String type = json_obj.optString("type");
                    String actorid = json_obj.optString("actorid");
                    String actorname = json_obj.optString("actorname");
                    // A missing or empty actorname falls back to the account string. The role name
                    // is then empty only when account is empty too.
                    if(actorname.isEmpty()){
                        actorname = account;
                    }
                    String level = json_obj.optString("level");
                    String vip_level = json_obj.optString("vip_level");
                    String battle_power = json_obj.optString("battle_power");

                    // One params object is built per call. The type blocks test distinct values,
                    // so at most one of them fills it and submits it.
                    final GameRoleParams gameRoleParams = new GameRoleParams();

                    // Type 1 sends a fixed role id, level, server id, server name and VIP level,
                    // with zero amounts. Only actorname and guildname come from the JSON, and the
                    // current time in milliseconds fills both the create and level-up times.
                    if (type.equals("1")) {

                        long time = System.currentTimeMillis();

                        gameRoleParams.setReportType(1);
                        gameRoleParams.setRoleId("1"); // 设置角色id
                        gameRoleParams.setRoleName(actorname); // 设置角色名
                        gameRoleParams.setRoleLevel("1");// 设置角色等级
                        gameRoleParams.setRoleUnionName(guildname); // 设置角色公会

                        gameRoleParams.setServerId("0"); // 设置服务器id
                        gameRoleParams.setServerName("无");  //设置服务器名称
                        gameRoleParams.setRoleCreateTime(time); //设置角色创建时间戳
                        gameRoleParams.setRoleVipLevel("0");  //设置角色的vip等级

                        gameRoleParams.setRoleUpLevelTime(time);// 设置角色升级时间戳
                        gameRoleParams.setRoleBalance(0); // 设置角色游戏币数量
                        gameRoleParams.setBattle_power("0");// 设置角色战力数量
                        gameRoleParams.setTotal_recharge(0);// 设置角色充值数量
                        LWSDK.getInstance().submitRoleInfo(AppInterface.getActivity(), gameRoleParams);
                    }
                    // Type 2 sets the same values as type 1 and differs only in report type 2.
                    if (type.equals("2")) {

                        long time = System.currentTimeMillis();

                        gameRoleParams.setReportType(2);
                        gameRoleParams.setRoleId("1"); // 设置角色id
                        gameRoleParams.setRoleName(actorname); // 设置角色名
                        gameRoleParams.setRoleLevel("1");// 设置角色等级
                        gameRoleParams.setRoleUnionName(guildname); // 设置角色公会

                        gameRoleParams.setServerId("0"); // 设置服务器id
                        gameRoleParams.setServerName("无");  //设置服务器名称
                        gameRoleParams.setRoleCreateTime(time); //设置角色创建时间戳
                        gameRoleParams.setRoleVipLevel("0");  //设置角色的vip等级

                        gameRoleParams.setRoleUpLevelTime(time);// 设置角色升级时间戳
                        gameRoleParams.setRoleBalance(0); // 设置角色游戏币数量
                        gameRoleParams.setBattle_power("0");// 设置角色战力数量
                        gameRoleParams.setTotal_recharge(0);// 设置角色充值数量
                        LWSDK.getInstance().submitRoleInfo(AppInterface.getActivity(), gameRoleParams);
                    }
                    // Types 3 to 6 parse create_time, balance and money with Integer.parseInt; an
                    // empty or non-numeric value throws NumberFormatException, which is caught
                    // below, so that report is not sent. create_time counts seconds from
                    // 2016-01-01 (1451577600).
                    if (type.equals("3")) {
                        int create_time_int = Integer.parseInt(create_time);
                        // The modulo leaves any value from 0 to Integer.MAX_VALUE - 1 unchanged,
                        // and MAX_VALUE itself becomes 0. For example, create_time "100" gives 100
                        // + 1451577600 = 1451577700. The sum fits in an int only for inputs up to
                        // 695906047.
                        int createtime = create_time_int % Integer.MAX_VALUE + 1451577600;
                        gameRoleParams.setReportType(3);
                        // Type 3 uses createtime for both the create and level-up times. It sends
                        // a fixed union name instead of guildname and builds the server name from
                        // server_real, so "7" becomes "双线7服".
                        gameRoleParams.setRoleId(actorid); // 设置角色id
                        gameRoleParams.setRoleName(actorname); // 设置角色名
                        gameRoleParams.setRoleLevel(level);// 设置角色等级
                        gameRoleParams.setRoleUnionName("无工会"); // 设置角色公会

                        gameRoleParams.setServerId(server_real); // 设置服务器id
                        gameRoleParams.setServerName("双线" + server_real + "服");  //设置服务器名称
                        gameRoleParams.setRoleCreateTime(createtime); //设置角色创建时间戳
                        gameRoleParams.setRoleVipLevel(vip_level);  //设置角色的vip等级

                        gameRoleParams.setRoleUpLevelTime(createtime);// 设置角色升级时间戳
                        gameRoleParams.setRoleBalance(Integer.parseInt(balance)); // 设置角色游戏币数量
                        gameRoleParams.setBattle_power(battle_power);// 设置角色战力数量
                        gameRoleParams.setTotal_recharge(Integer.parseInt(money));// 设置角色充值数量
                        LWSDK.getInstance().submitRoleInfo(AppInterface.getActivity(), gameRoleParams);
                    }
                    // Type 4 is filled like type 3, but it takes the union name from guildname and
                    // sets the level-up time to the current time in milliseconds.
                    if (type.equals("4")) {
                        int create_time_int = Integer.parseInt(create_time);
                        int createtime = create_time_int % Integer.MAX_VALUE + 1451577600;
                        long time = System.currentTimeMillis();
                        gameRoleParams.setReportType(4);
                        gameRoleParams.setRoleId(actorid); // 设置角色id
                        gameRoleParams.setRoleName(actorname); // 设置角色名
                        gameRoleParams.setRoleLevel(level);// 设置角色等级
                        gameRoleParams.setRoleUnionName(guildname); // 设置角色公会

                        gameRoleParams.setServerId(server_real); // 设置服务器id
                        gameRoleParams.setServerName("双线" + server_real + "服");  //设置服务器名称
                        gameRoleParams.setRoleCreateTime(createtime); //设置角色创建时间戳
                        gameRoleParams.setRoleVipLevel(vip_level);  //设置角色的vip等级

                        gameRoleParams.setRoleUpLevelTime(time);// 设置角色升级时间戳
                        gameRoleParams.setRoleBalance(Integer.parseInt(balance)); // 设置角色游戏币数量
                        gameRoleParams.setBattle_power(battle_power);// 设置角色战力数量
                        gameRoleParams.setTotal_recharge(Integer.parseInt(money));// 设置角色充值数量
                        LWSDK.getInstance().submitRoleInfo(AppInterface.getActivity(), gameRoleParams);

                        // After the SDK report, type 4 also posts a form to AppActivity.login_url.
                        // The form holds server_real, account, a fixed os value of "1", actorid
                        // and the raw create_time string, not the shifted createtime.
                        OkHttpClient client = new OkHttpClient();
                        final FormBody.Builder formBodyBuilder = new FormBody.Builder();
                        formBodyBuilder.add("server_real", server_real);         //服务器id
                        formBodyBuilder.add("account", account);
                        formBodyBuilder.add("os", "1");         //os操作系统
                        formBodyBuilder.add("actorid", actorid); //角色id
                        formBodyBuilder.add("create_time", create_time);
                        Request request = new Request.Builder()
                                .url(AppActivity.login_url)
                                .post(formBodyBuilder.build())
                                .build();
                        Call call = client.newCall(request);
                        // enqueue runs the request on OkHttp's own threads, so the UI thread does
                        // not wait for the network, and these callbacks run off the UI thread.
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Closing the response releases its body and connection. The body
                                // itself is never read.
                                response.close();
                            }
                        });
                    }
                    // Type 5 matches type 4 without the HTTP post, except for how the recharge
                    // total is computed.
                    if (type.equals("5")) {
                        int create_time_int = Integer.parseInt(create_time);
                        int createtime = create_time_int % Integer.MAX_VALUE + 1451577600;
                        long time = System.currentTimeMillis();
                        gameRoleParams.setReportType(5);
                        gameRoleParams.setRoleId(actorid); // 设置角色id
                        gameRoleParams.setRoleName(actorname); // 设置角色名
                        gameRoleParams.setRoleLevel(level);// 设置角色等级
                        gameRoleParams.setRoleUnionName(guildname); // 设置角色公会

                        gameRoleParams.setServerId(server_real); // 设置服务器id
                        gameRoleParams.setServerName("双线" + server_real + "服");  //设置服务器名称
                        gameRoleParams.setRoleCreateTime(createtime); //设置角色创建时间戳
                        gameRoleParams.setRoleVipLevel(vip_level);  //设置角色的vip等级

                        gameRoleParams.setRoleUpLevelTime(time);// 设置角色升级时间戳
                        gameRoleParams.setRoleBalance(Integer.parseInt(balance)); // 设置角色游戏币数量
                        gameRoleParams.setBattle_power(battle_power);// 设置角色战力数量
                        // Total recharge is money divided by 100 with integer division, so money
                        // "650" becomes 6 and anything below "100" becomes 0.
                        gameRoleParams.setTotal_recharge(Integer.parseInt(money) / 100);// 设置角色充值数量
                        LWSDK.getInstance().submitRoleInfo(AppInterface.getActivity(), gameRoleParams);
                    }
                    // Input type "6" is submitted with report type 7. Otherwise it is filled like
                    // type 4, without the HTTP post and with money passed unscaled.
                    if (type.equals("6")) {
                        int create_time_int = Integer.parseInt(create_time);
                        int createtime = create_time_int % Integer.MAX_VALUE + 1451577600;
                        long time = System.currentTimeMillis();
                        gameRoleParams.setReportType(7);
                        gameRoleParams.setRoleId(actorid); // 设置角色id
                        gameRoleParams.setRoleName(actorname); // 设置角色名
                        gameRoleParams.setRoleLevel(level);// 设置角色等级

                        gameRoleParams.setRoleUnionName(guildname); // 设置角色公会
                        gameRoleParams.setServerId(server_real); // 设置服务器id

                        gameRoleParams.setServerName("双线" + server_real + "服");  //设置服务器名称
                        gameRoleParams.setRoleCreateTime(createtime); //设置角色创建时间戳
                        gameRoleParams.setRoleVipLevel(vip_level);  //设置角色的vip等级

                        gameRoleParams.setRoleUpLevelTime(time);// 设置角色升级时间戳
                        gameRoleParams.setRoleBalance(Integer.parseInt(balance)); // 设置角色游戏币数量
                        gameRoleParams.setBattle_power(battle_power);// 设置角色战力数量
                        gameRoleParams.setTotal_recharge(Integer.parseInt(money));// 设置角色充值数量
                        LWSDK.getInstance().submitRoleInfo(AppInterface.getActivity(), gameRoleParams);
                    }
                } catch (JSONException | NumberFormatException e) {
                    // A JSONException from a malformed arg, or a NumberFormatException from any
                    // parseInt, ends up here. Its stack trace is printed and the Runnable ends
                    // without submitting.
                    e.printStackTrace();
                }
            }
        });

        // This value is returned at once, before the posted Runnable runs, so it never reflects
        // whether a report was sent.
        return "";
    }
}
