/*
 * Read-only accessors for the app key, pay sign and channel id.
 */
package com.brivovex.sdk.union.iapi;

/**
 * SDK 的应用配置
 */
public interface ISDKManager {
    String getAppKey();

    String getPaySign();

    String getChannelId();
}
