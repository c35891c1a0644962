/*
 * Carries the user fields sent with a CPS registration event as a mutable bean. Every field starts
 * null and stays null until its setter runs. toString prints unset fields as the text null, so the
 * output stays readable in logs even when the bean is only partly filled.
 */
package com.norteria.sdkpubliclib;

/**
 * CPS 注册事件的用户参数
 */
public class UserParameter {
    private String userId;
    private String userName;
    private String jh_channel;
    private String imei;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getJh_channel() {
        return jh_channel;
    }

    public void setJh_channel(String jh_channel) {
        this.jh_channel = jh_channel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public String toString() {
        return "UserParameter{userId=" + userId + ", userName=" + userName + ", jh_channel=" + jh_channel + ", imei=" + imei + "}";
    }
}
