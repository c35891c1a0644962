/*
 * Groups the enums that label CPS login, registration and payment events.
 */
package com.norteria.sdkpubliclib.cps;

/**
 * CPS 事件的类型
 */
public class CPSType {

    public enum LoginState {
        Success, Fail
    }

    public enum RegisterType {
        mobile, account, third
    }

    /**
     * 支付方式，按页面回传的 pay_type 查找；未知的为 other
     */
    public enum PayType {
        alipay("alipay"), wechat("wechat"), other("");

        private final String code;

        PayType(String code) {
            this.code = code;
        }

        public static PayType get(String payType) {
            for (PayType type : values()) {
                // The length check stops other, whose code is empty, from matching an empty
                // pay_type. "WeChat" matches wechat regardless of case, while null or unknown text
                // returns other.
                if (type.code.length() > 0 && type.code.equalsIgnoreCase(payType)) {
                    return type;
                }
            }
            return other;
        }
    }
}
