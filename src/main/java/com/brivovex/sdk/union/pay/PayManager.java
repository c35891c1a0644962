/*
 * Singleton holding the latest order parameters and result callback. onPay overwrites both, so at
 * most one payment is held at a time, and nothing here clears them.
 */
package com.brivovex.sdk.union.pay;

import com.norteria.sdkpubliclib.isdk.ICallback;

import java.util.HashMap;

/**
 * 当前支付：游戏下单的参数与支付结果回调，支付页从这里取
 */
public class PayManager {
    private static final PayManager instance = new PayManager();
    private HashMap<String, Object> basicParams;
    private ICallback payCallback;

    private PayManager() {
    }

    public static PayManager getInstance() {
        return instance;
    }

    public void setPayInfo(HashMap<String, Object> params, ICallback callback) {
        // The map is held by reference, so later changes the game makes to it are seen by whoever
        // reads getBasicParams.
        basicParams = params;
        payCallback = callback;
    }

    /**
     * 没有待支付的订单时为 null
     */
    public HashMap<String, Object> getBasicParams() {
        return basicParams;
    }

    public ICallback getPayCallback() {
        return payCallback;
    }
}
