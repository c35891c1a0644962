/*
 * Callbacks for pages that react when the game moves to the foreground or background.
 */
package com.brivovex.sdk.union.iapi;

/**
 * 页面随游戏前后台切换
 */
public interface GameLife {
    void onGameResume();

    void onGamePause();
}
