// Part of the host's part (the launchers and the tests): the demo's application (LWSDKApplication) with the
// stand-in server started and OkHttpUtils pointed at it first, since LWSDKApplication.onCreate already sends a
// request (CrashHandler.init asks the union server for the ysdk status). Named in robolectric.properties.
package com.prinodor.start;

import com.prinodor.lssuedsdk.application.LWSDKApplication;

public class HostApplication extends LWSDKApplication {
    @Override
    public void onCreate() {
        StubServer.start().install();
        super.onCreate();
    }
}
