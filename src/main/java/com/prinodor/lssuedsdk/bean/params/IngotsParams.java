/*
 * Collects one virtual-currency trade for a role on a server, then flattens it with toMap into a
 * HashMap keyed by the same snake_case names as the fields. Callers fill it through the setters
 * and then call toMap. Strings that were never set go into the map as null, and numbers that were
 * never set go in as 0.
 */
package com.prinodor.lssuedsdk.bean.params;

import android.support.annotation.Keep;

import java.util.HashMap;

/**
 * 元宝（虚拟币）消耗/返还上报参数
 */
@Keep
public class IngotsParams {
    /**
     * Stored as given with no range check, and copied into the map under "type".
     */
    private int type;
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;
    private float trade_count;//交易数量，消耗为负值，返还为正值
    private float remain_count;//剩余虚拟币
    private String item_name;
    private int item_count;
    private String trade_desc;
    private String trade_time;

    public void setType(int type) {
        this.type = type;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setTrade_count(float trade_count) {
        this.trade_count = trade_count;
    }

    public void setRemain_count(float remain_count) {
        this.remain_count = remain_count;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setItem_count(int item_count) {
        this.item_count = item_count;
    }

    public void setTrade_desc(String trade_desc) {
        this.trade_desc = trade_desc;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    /**
     * Builds a new map on every call, so a setter called later does not change a map already
     * returned. Primitives are boxed: trade_count and remain_count come out as Float and type and
     * item_count as Integer, so setTrade_count(-50) gives -50.0f under "trade_count".
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("role_id", role_id);
        map.put("role_name", role_name);
        map.put("server_id", server_id);
        map.put("server_name", server_name);
        map.put("trade_count", trade_count);
        map.put("remain_count", remain_count);
        map.put("item_name", item_name);
        map.put("item_count", item_count);
        map.put("trade_desc", trade_desc);
        map.put("trade_time", trade_time);
        return map;
    }
}
