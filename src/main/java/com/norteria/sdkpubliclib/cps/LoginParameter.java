/*
 * Carries the device identifier and channel sent with a CPS login event; fields start null, and
 * toString prints unset ones as null.
 */
package com.norteria.sdkpubliclib.cps;

/**
 * CPS 登录事件参数
 */
public class LoginParameter {
    private String imei;
    private String jh_channel;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getJh_channel() {
        return jh_channel;
    }

    public void setJh_channel(String jh_channel) {
        this.jh_channel = jh_channel;
    }

    @Override
    public String toString() {
        return "LoginParameter{imei=" + imei + ", jh_channel=" + jh_channel + "}";
    }
}
