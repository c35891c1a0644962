/*
 * Implemented by the host to receive page strings; handleAnti keeps anti-addiction messages apart.
 */
package com.brivovex.sdk.union.iapi;

/**
 * 页面回传给宿主的处理：登录成功数据、防沉迷结果
 */
public interface JsHandle {
    void handle(String message);

    void handleAnti(String msg);
}
