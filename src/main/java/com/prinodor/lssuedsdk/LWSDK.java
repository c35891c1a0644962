/*
 * Lazily creates one shared LWSDK and gives FXSDKCore its base host and the relative paths of the
 * token and demo-notify endpoints, which the inherited toUrl resolves.
 */
package com.prinodor.lssuedsdk;

/**
 * 发行游戏SDK类
 */
public class LWSDK extends FXSDKCore {
    private static volatile LWSDK INSTANCE=null;

    public static LWSDK getInstance() {
        // Double-checked locking: the volatile field keeps other threads from seeing a partly
        // built instance.
        if (INSTANCE == null) {
            synchronized (LWSDK.class) {
                if (INSTANCE==null) {
                    INSTANCE = new LWSDK();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public String TOKEN() {
        return toUrl("oauth/token");
    }

    @Override
    public String DEMO_NOTIFY() {
        return toUrl("pay/demoNotify");
    }

    @Override
    public String host() {
        return "https://pub.sdk-host.example/";
    }
}
