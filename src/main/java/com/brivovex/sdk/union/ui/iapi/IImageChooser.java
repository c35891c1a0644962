/*
 * WebActivityContainer implements this by launching the system picker, and it answers with the
 * chosen Uri or null.
 */
package com.brivovex.sdk.union.ui.iapi;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * 网页选择图片（input type=file）
 */
public interface IImageChooser {
    void chooseImage(ValueCallback<Uri[]> callback);
}
