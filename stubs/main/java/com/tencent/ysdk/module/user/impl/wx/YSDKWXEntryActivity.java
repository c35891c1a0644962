// A stand-in for YSDK's WeChat sign-in entry activity (com.tencent.ysdk): there is no WeChat
// sign-in here, so the activity closes as soon as it is opened.
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.os.Bundle;

public class YSDKWXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
