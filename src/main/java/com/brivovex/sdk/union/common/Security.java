/*
 * Delegates MD5 hashing to Cryptography.md5; UserAction.generatePassword uses it.
 */
package com.brivovex.sdk.union.common;

import com.norteria.sdkpubliclib.utils.Cryptography;

/**
 * 签名用的摘要
 */
public class Security {

    /**
     * 32 位小写 MD5
     */
    public static String generateMD5String(String str) {
        return Cryptography.md5(str);
    }
}
