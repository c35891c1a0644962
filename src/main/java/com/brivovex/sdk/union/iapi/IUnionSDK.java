/*
 * Init contract taking the host Activity and an ICallback.
 */
package com.brivovex.sdk.union.iapi;

import android.app.Activity;

import com.norteria.sdkpubliclib.isdk.ICallback;

/**
 * SDK 初始化
 */
public interface IUnionSDK {
    void init(Activity context, ICallback callback);
}
