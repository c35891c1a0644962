/*
 * Receives DeviceUtil.getDeviceId's result and keeps only the first argument, which may be an
 * OAID, in the SDK's imei field.
 */
package com.prinodor.lssuedsdk;

import com.prinodor.lssuedsdk.Util.DeviceUtil;

class DeviceIdListener implements DeviceUtil.DeviceIdGetListener {
    final LWSDK sdk;

    DeviceIdListener(LWSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void result(String imei, boolean support, String oaid, String udid) {
        sdk.imei = imei;
    }
}
