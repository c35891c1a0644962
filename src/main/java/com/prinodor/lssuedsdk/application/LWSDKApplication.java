/*
 * Hands this Application to the LWSDK singleton through initApplication, after the inherited
 * super.onCreate has run first.
 */
package com.prinodor.lssuedsdk.application;

import com.prinodor.lssuedsdk.LWSDK;
import com.prinodor.lssuedsdk.ann.application.ChannelApplication;

/**
 * 发行SDK的 Application：启动时把自己交给所选渠道平台
 */
public class LWSDKApplication extends ChannelApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        LWSDK.getInstance().initApplication(this);
    }
}
