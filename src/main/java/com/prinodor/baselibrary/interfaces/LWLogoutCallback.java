/*
 * Single-method callback the platform invokes when the current account ends.
 */
package com.prinodor.baselibrary.interfaces;

/**
 * 切换账号/注销回调，游戏在此清除缓存数据
 */
public interface LWLogoutCallback {
    void logout();
}
