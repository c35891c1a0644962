/*
 * Singleton for account helpers: generatePassword appends SdkInfo's JhSign to the seed, hashes the
 * result with MD5 and keeps the first 16 hex characters, so the output depends only on the seed
 * and the sign.
 */
package com.brivovex.sdk.union.account;

import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.Security;

/**
 * 账号相关动作
 */
public class UserAction {
    private static final UserAction instance = new UserAction();

    private UserAction() {
    }

    public static UserAction getInstance() {
        return instance;
    }

    /**
     * 三方账号的登录密码：由账号标识与应用密钥生成，同一标识总得同一密码
     */
    public String generatePassword(String seed) {
        return Security.generateMD5String(seed + SdkInfo.getInstance().getJhSign()).substring(0, 16);
    }
}
