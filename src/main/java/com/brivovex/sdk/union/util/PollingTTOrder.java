/*
 * Reconciles locally stored orders against the server. polling schedules selectOrder every 60
 * seconds on one background thread. selectOrder loads the user's OrderInfo rows created in the
 * last 30 minutes from LitePal and hands each one to queryOrder. queryOrder asks
 * COMMON_URL.QUERY_ORDER_RESULTS for the order's status. When the server reports the order as
 * paid, the purchase is forwarded to the TT or GDT plugin and to the CPS SDK listener, and the row
 * is deleted so later polls skip it. deleteAll runs the same check over every one of the user's
 * orders and then removes rows created before today.
 */
package com.brivovex.sdk.union.util;

import android.support.annotation.NonNull;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.cps.PayParameter;
import com.norteria.sdkpubliclib.db.OrderInfo;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.plugin.GDTSDKPlugin;
import com.brivovex.sdk.union.plugin.TTUpdateData;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONObject;
import org.litepal.LitePal;

public class PollingTTOrder {
    /**
     * A single worker thread, so scheduled runs of selectOrder never overlap each other.
     */
    private ScheduledExecutorService singleThreadScheduledPool = Executors.newSingleThreadScheduledExecutor();

    private PollingTTOrder() {

    }

    /**
     * SingleHolder is loaded on the first getInstance call, and JVM class initialisation creates
     * INSTANCE exactly once, even across threads.
     */
    public static PollingTTOrder getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 开始轮询
     */
    public void polling(final String userID, final String access_token) {
        // The first run happens 60 seconds after scheduling, then one every 60 seconds. Each call
        // adds another periodic task carrying its own userID and token; tasks added earlier keep
        // running with their own values.
        if (singleThreadScheduledPool != null && !singleThreadScheduledPool.isShutdown()) {
            singleThreadScheduledPool.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run(){
                    selectOrder(userID,access_token);
                }
            }, 60, 60, TimeUnit.SECONDS);
        }
    }

    /**
     * 查询半个小时内创建的订单
     */
    private void selectOrder(String userID,String access_token){
        // create_time is compared in seconds. At currentTimeMillis 4,000,000 the cutoff is 4000 -
        // 1800 = "2200", bound as a string parameter.
        String condition = String.valueOf((System.currentTimeMillis() / 1000) - (30 * 60));
        try {
            // Exceptions are caught here because an exception escaping a scheduleAtFixedRate task
            // suppresses all of its later runs.
            List<OrderInfo> ordersList = LitePal.where("create_time > ? and uid = ?", condition,userID).order("create_time").find(OrderInfo.class);
            Log.d("NorteRia - PollingTTOrder","查询到本地有" + ordersList.size() + "条订单未支付");
            if (ordersList.size() > 0) {
                for (OrderInfo info : ordersList) {
                    queryOrder(access_token, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 轮询订单
     * @param info
     */
    private void queryOrder(final String access_token, final OrderInfo info){
        // Captured as finals so the asynchronous callback can report and delete by the same order
        // number and uid.
        final String order_number = info.getOrder_number();
        final String user_id = info.getUid();
        String appkey = SDKManager.getInstance().getAppKey();
        OkHttpUtils.post()
                .url(COMMON_URL.QUERY_ORDER_RESULTS)
                .addParams("uid", user_id)
                .addParams("access_token", access_token)
                .addParams("jh_app_id", appkey)
                .addParams("order_sn", order_number)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("NorteRia - 轮询订单-接口返回错误", e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Log.d("NorteRia - 轮询订单-接口返回", jsonObject.toString());
                            // Only ret 1 together with pay_status 1 counts as paid. Any other
                            // value leaves the row in place for the next poll.
                            int ret = jsonObject.optInt("ret");
                            if (ret == 1) {
                                // getJSONObject throws if "content" is missing or is not an
                                // object. That ends in the catch below, and nothing is reported or
                                // deleted.
                                JSONObject content = jsonObject.getJSONObject("content");
                                if (content != null) {
                                    int order_type = content.optInt("pay_status");
                                    if (order_type == 1) {
                                        String content_type = info.getProduct();
                                        String content_id = info.getProduct_id();
                                        int content_num = 1;
                                        String payment_channel = "1";
                                        String currency = "RMB";
                                        boolean is_success = true;
                                        String fee = info.getTotal_fee();
                                        // The fee string is parsed and truncated toward zero:
                                        // "6.00" gives 6 and "9.9" gives 9. A non-numeric fee
                                        // throws before any reporting, so the row survives and is
                                        // queried again.
                                        int currency_amount = (int) Double.parseDouble(fee);
                                        // TT takes precedence. GDT is reported only when TT upload
                                        // is off.
                                        if (ThirdSdkInfo.TTinfo.isTtUp()) {
                                            UnionSDK.getInstance().getTTSDK().purchase(content_type,
                                                    content_type, content_id, content_num, payment_channel,
                                                    currency, is_success, currency_amount);
                                            // tt_object repeats the purchase arguments and adds
                                            // yw_order_sn for TTUpdateData.
                                            JSONObject tt_object = new JSONObject();
                                            tt_object.put("content_type", content_type);
                                            tt_object.put("content_name", content_type);
                                            tt_object.put("content_id", content_id);
                                            tt_object.put("content_num", content_num);
                                            tt_object.put("payment_channel", payment_channel);
                                            tt_object.put("currency", currency);
                                            tt_object.put("is_success", is_success);
                                            tt_object.put("yw_order_sn", order_number);
                                            tt_object.put("currency_amount", currency_amount);
                                            TTUpdateData.getInstance().purchase(tt_object);
                                        } else if (GDTSDKPlugin.getInstance().isGDT()) {
                                            JSONObject gdtData = new JSONObject();
                                            gdtData.put("total_fee", info.getTotal_fee());
                                            gdtData.put("yw_order_sn", info.getOrder_number());
                                            gdtData.put("product", info.getProduct());
                                            GDTSDKPlugin.getInstance().purchase(gdtData);
                                        }

                                        // The CPS event runs whichever of the TT or GDT branches
                                        // was taken. It passes the untruncated fee as a double,
                                        // unlike currency_amount.
                                        CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                                            @Override
                                            public void noEmpty(@NonNull CPSSDKInterface cps) {
                                                double money = Double.parseDouble(info.getTotal_fee());
                                                String yw_order_sn = info.getOrder_number();
                                                cps.payTrainEvent(yw_order_sn, money, PayParameter.from(info));
                                            }
                                        });

                                        //删除这条订单 order_number
                                        List<OrderInfo> ordersList = LitePal.where("order_number = ? and uid = ?", order_number,user_id).order("create_time").find(OrderInfo.class);
                                        // Deletion is keyed on both order number and uid. Without
                                        // it, the next poll would report the same paid order
                                        // again.
                                        if (ordersList.size() > 0){
                                            LitePal.deleteAll(OrderInfo.class, "order_number = ? and uid = ?", order_number,user_id);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("NorteRia - 轮询订单-接口返回异常", e.getMessage());
                        }
                    }
                });
    }

    /**
     * 处理当前用户的所有订单 并删除非当天订单
     */
    public void deleteAll(String user_id,String access_token){
        // Unlike selectOrder, this has no age limit. Every stored order of the user triggers an
        // asynchronous queryOrder.
        List<OrderInfo> ordersList = LitePal.where("uid = ?",user_id).order("create_time").find(OrderInfo.class);
        Log.d("NorteRia - PollingTTOrder","查询该用户所有订单数为" + ordersList.size() + "条订单未支付");
        if (ordersList.size() > 0) {
            for (OrderInfo info : ordersList) {
                queryOrder(access_token, info);
            }
        }
        // Old rows are deleted right after the queries are sent, without waiting for replies. The
        // callbacks still report from the OrderInfo objects they captured.
        String todayStartTime =  Time.getTodayStartTime();
        List<OrderInfo> deleteOrdersList = LitePal.where("create_time < ? and uid = ?", todayStartTime,user_id).order("create_time").find(OrderInfo.class);
        if (deleteOrdersList.size() > 0){
            LitePal.deleteAll(OrderInfo.class, "create_time < ? and uid = ?", todayStartTime, user_id);
        }
    }

    /**
     * Holder class whose loading, deferred until getInstance, creates the singleton.
     */
    private static class SingleHolder {
        private static PollingTTOrder INSTANCE = new PollingTTOrder();
    }
}
