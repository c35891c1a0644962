/*
 * Hashes text to a lowercase hexadecimal MD5 digest, returning an empty string if hashing fails.
 */
package com.norteria.sdkpubliclib.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class Cryptography {

    /**
     * 字符串的 MD5（UTF-8），32 位小写十六进制
     */
    public static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf turns null into the text "null", so md5(null) hashes those four
            // characters instead of throwing.
            byte[] bytes = digest.digest(String.valueOf(str).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes each byte unsigned so %02x always gives two digits; byte
                // -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
