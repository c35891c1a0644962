// A stand-in for the XiPu channel platform SDK's application class (com.valtavo.msdk): the platform
// needs no application-level setup here, so it is a plain Application.
package com.valtavo.msdk;

import android.app.Application;

public class XiPuSDKApplication extends Application {
}
