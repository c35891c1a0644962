/*
 * Decrypts Base64 text encrypted with DES/ECB/PKCS5Padding into UTF-8 text, using the UTF-8 bytes
 * of a string as the key.
 */
package com.brivovex.sdk.union.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 三方账号映射接口回传字段的 DES 解码（DES/ECB/PKCS5Padding，密文为 Base64）
 */
public class DES {

    /**
     * @param data Base64 的密文
     * @param key  8 位密钥（应用密钥前 8 位）
     */
    public static String decode(String data, String key) throws Exception {
        Charset utf8 = Charset.forName("UTF-8");
        // DESKeySpec reads only the first 8 key bytes and throws InvalidKeyException when fewer
        // are given, so longer keys are truncated.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(utf8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), utf8);
    }
}
