/*
 * WebViewBase forwards progress values (0 to 100) and page-finished events to one registered
 * listener.
 */
package com.brivovex.sdk.union.ui.iapi;

/**
 * 网页加载进度
 */
public interface IPageLoader {
    void onProgressChanged(int progress);

    void onPageFinished();
}
