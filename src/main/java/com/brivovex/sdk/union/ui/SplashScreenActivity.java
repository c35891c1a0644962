/*
 * Shows a splash layout, then finishes with RESULT_OK after SPLASH_TIME. A Handler posts the
 * finishing Runnable in onCreate and removes it in onDestroy.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.brivovex.sdk.union.ui.res.UIManager;

/**
 * 闪屏：显示 SPLASH_TIME 毫秒后以 RESULT_OK 返回（请求码由调用方定，YWSDKProjectImpl 用 907）。
 */
public class SplashScreenActivity extends Activity {
    /**
     * In milliseconds, so the splash lasts 2 seconds.
     */
    public static final long SPLASH_TIME = 2000;
    private final Handler handler = new Handler();
    private final Runnable finishSplash = new Runnable() {
        @Override
        public void run() {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "yw_activity_splash"));
        // If the user leaves early, the result stays at the default RESULT_CANCELED.
        handler.postDelayed(finishSplash, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the Runnable stops a destroyed splash from calling setResult and finish later.
        handler.removeCallbacks(finishSplash);
    }
}
