/*
 * Handlers are stored by name through JsWebviewBase.registerHandler and run on the main thread.
 */
package com.brivovex.sdk.union.jsbrdige;

/**
 * 页面调用的原生处理器：data 为页面传来的数据，function 用来应答页面（页面未带回调 id 时应答不发送）。
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
