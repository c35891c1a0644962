/*
 * Returns the full display size in pixels, including the status bar and navigation bar, from the
 * default display.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * 屏幕真实分辨率（含状态栏、导航栏）
     */
    public static Point getRealResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize fills in the whole physical size, whereas getSize leaves out the system
        // decoration areas.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
