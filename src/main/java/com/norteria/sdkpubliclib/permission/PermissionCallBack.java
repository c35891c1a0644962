/*
 * Receives the outcome of a permission request as one of three results (accept, reject or
 * alwaysReject), each given the permission name.
 */
package com.norteria.sdkpubliclib.permission;

/**
 * 权限申请结果
 */
public interface PermissionCallBack {
    void accept(String permissions);

    void reject(String permissions);

    void alwaysReject(String permissions);
}
