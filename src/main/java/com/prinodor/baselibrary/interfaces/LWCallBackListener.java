/*
 * Returns an operation's result either as a typed success value or as a failure code with a
 * message.
 */
package com.prinodor.baselibrary.interfaces;

/**
 * 发行SDK通用结果回调
 */
public interface LWCallBackListener<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}
