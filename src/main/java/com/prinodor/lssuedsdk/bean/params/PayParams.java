/*
 * Plain bean for one game order: server and role identity, access token, amount and exchange rate,
 * product details and a notify URL. Each field has a getter and a setter, and nothing validates,
 * converts or defaults any value. @Keep stops shrinking from renaming the accessors.
 */
package com.prinodor.lssuedsdk.bean.params;

import android.support.annotation.Keep;

/**
 * 游戏下单参数
 */
@Keep
public class PayParams {
    private String gorder;//游戏订单号
    private String serverID;
    private String serverName;
    private String roleID;
    private String accessToken;
    /**
     * The role level and VIP level are kept as strings, not numbers, so they pass through exactly
     * as the game gives them.
     */
    private String roleLevel;
    private String roleVipLevel;
    private String roleName;
    /**
     * Because the amount is an int, fractional amounts can't be held here, and nothing in this
     * class states a unit.
     */
    private int money;//充值金额
    private int rate;//兑换比例
    private String productDesc;
    private String productId;
    private String productName;
    private String productNumber;
    private String notifyUrl;

    public String getGorder() {
        return gorder;
    }

    public void setGorder(String gorder) {
        this.gorder = gorder;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getMoney() {
        return money;
    }

    /**
     * No range check is made, so zero or negative amounts are stored exactly as given.
     */
    public void setMoney(int money) {
        this.money = money;
    }

    public int getRate() {
        return rate;
    }

    /**
     * Stored as given, including 0; nothing in this class divides by it or combines it with money.
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * Reads productId, though this getter's name ends in ID while the setter's ends in Id.
     */
    public String getProductID() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
