/*
 * Requests one runtime permission at a time through a single shared instance: a permission already
 * held is reported to the callback at once, otherwise the system prompt is shown.
 */
package com.norteria.sdkpubliclib.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 运行时权限申请：已授予直接回调 accept，否则向系统申请
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 0x5e;
    private static final PermissionManager instance = new PermissionManager();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    public void requestPermissions(Activity activity, String permission, PermissionCallBack callBack) {
        if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            if (callBack != null) {
                callBack.accept(permission);
            }
            return;
        }
        // On this path the callback is not invoked; the system's answer arrives in the activity's
        // onRequestPermissionsResult, tagged with REQUEST_CODE.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }
}
