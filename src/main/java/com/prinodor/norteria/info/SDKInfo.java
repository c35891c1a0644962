/*
 * Holds four publish parameters for the whole process. getInstance lazily creates one shared
 * object. init(context) fills the fields through Utils.getMetaData, and each getter returns null
 * until init has run.
 */
package com.prinodor.norteria.info;

import android.content.Context;

import com.prinodor.baselibrary.utils.Utils;

/**
 * 发行参数（来自清单 meta-data），初始化成功后可读
 */
public class SDKInfo {
    /**
     * The volatile keyword is what lets the double-checked locking in getInstance hand other
     * threads a fully built object.
     */
    private static volatile SDKInfo INSTANCE = null;
    private String jGameId;
    private String jGameSecret;
    private String jChannelId;
    private String appKey;

    public static SDKInfo getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKInfo.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKInfo();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Each call reads all four keys again and overwrites the fields, so it can be repeated, and it
     * must run before the getters.
     */
    public void init(Context context) {
        jGameId = Utils.getMetaData(context, "XX_GAME_ID");
        jGameSecret = Utils.getMetaData(context, "XX_GAME_SECRET");
        jChannelId = Utils.getMetaData(context, "J_CHANNEL_ID");
        appKey = Utils.getMetaData(context, "YW_APPKEY");
    }

    public String getJGameId() {
        return jGameId;
    }

    public String getJGameSecret() {
        return jGameSecret;
    }

    public String getJChannelId() {
        return jChannelId;
    }

    public String getAppKey() {
        return appKey;
    }
}
