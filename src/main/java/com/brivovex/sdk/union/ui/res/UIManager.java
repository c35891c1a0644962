/*
 * Finds resources by name at runtime instead of by generated R constants. Every lookup uses the
 * context's own package.
 */
package com.brivovex.sdk.union.ui.res;

import android.content.Context;

/**
 * 按名字取资源 id（SDK 以源码合入游戏包，R 的包名不固定）。
 */
public class UIManager {
    public static int getLayout(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
