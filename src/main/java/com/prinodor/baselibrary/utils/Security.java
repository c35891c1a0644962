/*
 * Builds the signatures the publisher server checks: an MD5 over the sorted key=value pairs,
 * ending with the game secret.
 */
package com.prinodor.baselibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名工具
 */
public class Security {

    /**
     * UTF-8 文本的 MD5，大写十六进制
     */
    public static String generateMD5String(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 发行服务器的签名：参数按名排序为 k=v&...，末尾接 xx_game_secret=密钥，取小写 MD5
     */
    public static String sign(TreeMap<String, String> fields, String gameSecret) {
        StringBuilder oSign = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // TreeMap iterates keys in ascending order, so {b=2, a=1} with secret S signs
            // "a=1&b=2&xx_game_secret=S"; a null value would be written as null.
            oSign.append(field.getKey()).append("=").append(field.getValue()).append("&");
        }
        oSign.append("xx_game_secret").append("=").append(gameSecret);
        // The uppercase digest is lowercased, so the signature is always 32 lowercase hex
        // characters.
        return generateMD5String(oSign.toString()).toLowerCase();
    }
}
