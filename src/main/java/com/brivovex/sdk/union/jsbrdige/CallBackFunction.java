/*
 * Native callbacks from callHandler are kept by id until the page answers once, then removed.
 */
package com.brivovex.sdk.union.jsbrdige;

/**
 * 回调：原生调用页面处理器后页面的应答，或原生对页面调用的应答。
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
