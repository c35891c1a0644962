/*
 * Returns the current Unix time in whole seconds as text, dropping the milliseconds.
 */
package com.prinodor.baselibrary.utils;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 当前 Unix 时间（秒）
     */
    public static String unixTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
