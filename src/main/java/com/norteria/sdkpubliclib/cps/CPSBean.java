/*
 * Holds the channel ID handed to the CPS SDK at application start; the setter returns this so
 * calls can be chained.
 */
package com.norteria.sdkpubliclib.cps;

/**
 * Application 初始化时交给 CPS SDK 的参数
 */
public class CPSBean {
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public CPSBean setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }
}
