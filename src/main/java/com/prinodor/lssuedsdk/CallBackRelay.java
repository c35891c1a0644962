/*
 * Relays success results and failure codes with messages, exactly as received, to the
 * LWCallBackListener given at construction.
 */
package com.prinodor.lssuedsdk;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;

class CallBackRelay implements LWCallBackListener {
    /**
     * Never checked for null, so a null listener throws on the first callback.
     */
    final LWCallBackListener callBackListener;
    final LWSDK sdk;

    CallBackRelay(LWSDK sdk, LWCallBackListener callBackListener) {
        this.sdk = sdk;
        this.callBackListener = callBackListener;
    }

    @Override
    public void onSuccess(Object result) {
        callBackListener.onSuccess(result);
    }

    @Override
    public void onFailure(int code, String msg) {
        callBackListener.onFailure(code, msg);
    }

}
