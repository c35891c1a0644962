/*
 * Carries the fields of a CPS payment event. The fields can be set one by one or filled from a
 * stored OrderInfo, and all of them start null.
 */
package com.norteria.sdkpubliclib.cps;

import com.norteria.sdkpubliclib.db.OrderInfo;

/**
 * CPS 支付事件参数
 */
public class PayParameter {
    private String app_role_id;
    private String product_id;
    private String product;
    private String jh_channel;
    private String user_id;

    /**
     * 由本地保存的订单生成
     */
    public static PayParameter from(OrderInfo info) {
        // Only product ID, product name and uid are copied, because OrderInfo holds no role or
        // channel. app_role_id and jh_channel therefore stay null until the caller sets them. The
        // order passed in must be non-null.
        PayParameter parameter = new PayParameter();
        parameter.setProduct_id(info.getProduct_id());
        parameter.setProduct(info.getProduct());
        parameter.setUser_id(info.getUid());
        return parameter;
    }

    public String getApp_role_id() {
        return app_role_id;
    }

    public void setApp_role_id(String app_role_id) {
        this.app_role_id = app_role_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getJh_channel() {
        return jh_channel;
    }

    public void setJh_channel(String jh_channel) {
        this.jh_channel = jh_channel;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "PayParameter{app_role_id=" + app_role_id + ", product_id=" + product_id + ", product=" + product
                + ", jh_channel=" + jh_channel + ", user_id=" + user_id + "}";
    }
}
