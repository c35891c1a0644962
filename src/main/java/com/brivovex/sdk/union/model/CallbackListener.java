/*
 * Generic one-value callback; isVIP uses it to deliver a Boolean, false on any failure.
 */
package com.brivovex.sdk.union.model;

/**
 * 单值结果回调
 */
public interface CallbackListener<T> {
    void callback(T t);
}
