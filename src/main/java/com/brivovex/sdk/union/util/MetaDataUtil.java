/*
 * Reads the manifest meta-data flag that decides whether initialisation asks for phone
 * permissions.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;

import com.norteria.sdkpubliclib.utils.Util;

public class MetaDataUtil {

    /**
     * 判断初始化中是否需要获取手机权限
     *
     * @param activity
     * @param permission 未配置时的默认值
     * @return
     */
    public static boolean initRequestPermission(Context activity, boolean permission) {
        String permissionrequest = Util.getMetaData(activity,"YW_INIT_PERMISSION_REQUEST");
        // Only the exact strings "true" and "false" override the default; a missing or other value
        // returns the caller's default.
        if ("false".equals(permissionrequest)) {
            permission = false;
        } else if ("true".equals(permissionrequest)) {
            permission = true;
        }
        return permission;
    }
}
