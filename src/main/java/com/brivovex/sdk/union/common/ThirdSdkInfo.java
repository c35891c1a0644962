/*
 * Holds static settings for the TT integration: whether it is enabled, and a JSON price rule that
 * calculateMoney applies. setTT must be called with true before setInit, because setInit does
 * nothing otherwise.
 */
package com.brivovex.sdk.union.common;

import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.plugin.TTUpdateData;

import java.util.Iterator;

import org.json.JSONObject;

public class ThirdSdkInfo {
    public static class TTinfo {
        private static boolean ttUp = false;

        public static boolean isTtUp() {
            return ttUp;
        }

        public static void setTT(boolean up) {
            ttUp = up;
        }

        private static JSONObject calculateRule;

        /**
         * Keys are "from-to" ranges and values are numbers, and the first range with from <= money
         * < to wins, in the JSON object's key order. A value below 1 is a discount factor, so
         * {"0-10":"0.8"} turns 5 into 4.0. A value of 1 or more replaces the price, so
         * {"10-50":"30"} turns 20 into 30. With no rule or no match, money is returned unchanged,
         * and a non-numeric key or value throws.
         */
        public static float calculateMoney(float money) {
            if (calculateRule != null) {
                Iterator<String> iterator = calculateRule.keys();
                while (iterator.hasNext()) {
                    String fromToKey = iterator.next();
                    float value = Float.parseFloat(calculateRule.optString(fromToKey));
                    String[] split = fromToKey.split("-");
                    float from = Float.parseFloat(split[0]);
                    float to = Float.parseFloat(split[1]);
                    if (from <= money && money < to) {
                        if (value < 1) {//折扣
                            return value * money;
                        } else {
                            return value;
                        }
                    }
                }
            }
            return money;
        }

        public static void setRule(JSONObject rule) {
            calculateRule = rule;
        }

        public static void setInit(int aid, String name) {
            if (ttUp) {
                android.util.Log.d("Acme - 头条初始化", " init");
                UnionSDK.getInstance().getTTSDK().initToutiao(UnionSDK.getInstance().getInitContext(), aid, name);
                TTUpdateData.getInstance().init(String.valueOf(aid), name);
                android.util.Log.d("头条初始化参数 :", aid + " " + name);
            }
        }
    }
}
