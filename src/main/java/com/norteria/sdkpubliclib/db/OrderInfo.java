/*
 * Represents an order stored through LitePal; LitePalSupport supplies the save and query methods,
 * and each non-static field becomes a column. PayParameter.from reads uid, product_id and product
 * from it. Every value is kept as a string, including the amount and the creation time.
 */
package com.norteria.sdkpubliclib.db;

import org.litepal.crud.LitePalSupport;

/**
 * 本地保存的待确认订单（头条、广点通、CPS 支付上报用）
 */
public class OrderInfo extends LitePalSupport {
    private String uid;
    private String access_token;
    private String order_number;
    private String create_time;
    /**
     * The fee is stored as text, so any arithmetic on it requires the reader to parse it first.
     */
    private String total_fee;
    private String product;
    private String product_id;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
