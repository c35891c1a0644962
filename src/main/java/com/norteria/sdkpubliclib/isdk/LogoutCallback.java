/*
 * Single-method callback the SDK uses to tell its host that the current user was logged out.
 */
package com.norteria.sdkpubliclib.isdk;

/**
 * 注销回调
 */
public interface LogoutCallback {
    void logout();
}
