/*
 * Reports the end of an SDK flow as an integer result code together with a JSON payload.
 */
package com.norteria.sdkpubliclib.isdk;

import org.json.JSONObject;

/**
 * SDK 各流程的结果回调：结果码 + 数据
 */
public interface ICallback {
    void onFinished(int resultCode, JSONObject data);
}
