// A stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib): no GL surface here, so a task
// for the GL thread runs on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable task) {
        // Called from the UI thread, the task runs before this returns, while Cocos2d-x always
        // queues it for the GL thread.
        runOnUiThread(task);
    }
}
