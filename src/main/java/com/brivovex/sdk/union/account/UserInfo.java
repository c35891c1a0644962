/*
 * Plain holder for the current account's uid, user name and access token, filled by
 * UnionSDK.initUserInfo and kept by UserManager.
 */
package com.brivovex.sdk.union.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录的账号
 */
public class UserInfo {
    private String uid;
    private String userName;
    private String accessToken;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 登录成功时交给游戏的数据
     */
    public static JSONObject makeLoginResponse(String userId, String userName, String authorizeCode,
                                               String isBindIdCard, String isAdult) {
        // Keys are fixed. A null argument leaves its key out, because JSONObject.put removes a key
        // whose value is null, and with constant keys the catch is not reached.
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", userId);
            obj.put("user_name", userName);
            obj.put("authorize_code", authorizeCode);
            obj.put("is_bind_ID_card", isBindIdCard);
            obj.put("is_adult", isAdult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
