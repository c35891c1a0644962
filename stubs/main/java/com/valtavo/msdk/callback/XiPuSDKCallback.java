// A stand-in for the XiPu channel platform SDK's callback (com.valtavo.msdk): what the platform tells the game.
package com.valtavo.msdk.callback;

import java.util.HashMap;

public interface XiPuSDKCallback {
    void loginSuccess(HashMap<String, Object> loginInfo);

    void changeAccount();

    void exit();

    void paySuccess();

    void payFailure(String errorMsg);
}
