// Stand-in for the CPS (ad attribution) SDK, which this build does not carry: the CPSSDKInterface
// implementation that CpsSDKPlugin loads by this class name. It logs each event it is given and
// answers initOaid by asking the SDK for the device id.
package com.norteria.cps.stub;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.norteria.sdkpubliclib.UserParameter;
import com.norteria.sdkpubliclib.cps.CPSBean;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.cps.CPSType;
import com.norteria.sdkpubliclib.cps.LoginParameter;
import com.norteria.sdkpubliclib.cps.PayParameter;
import com.norteria.sdkpubliclib.cps.RoleParameter;

/**
 * (none; see the lines below)
 */
public class CPSSDKStandIn implements CPSSDKInterface {
    private static final String TAG = "CPSSDKStandIn";
    private String channelId;
    private String deviceId;

    @Override
    public void applicationInitParams(CPSBean bean) {
        channelId = bean.getChannelId();
        Log.i(TAG, "applicationInitParams channel=" + channelId);
    }

    @Override
    public void init(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }

    @Override
    public void initOaid(CPSCallbackListener<DeviceIdCallBack> listener) {
        listener.oaid(new DeviceIdCallBack() {
            @Override
            public void oaid(String id, boolean isNewDeviceId, String androidId, String oaid) {
                deviceId = id;
                Log.i(TAG, "device id=" + id + " new=" + isNewDeviceId + " androidId=" + androidId + " oaid=" + oaid);
            }
        });
    }

    @Override
    public void initAct(Activity activity) {
        Log.i(TAG, "initAct " + activity.getClass().getSimpleName() + " device=" + deviceId);
    }

    @Override
    public void loginEvent(String userId, String msg, CPSType.LoginState state, LoginParameter parameter) {
        Log.i(TAG, "loginEvent " + userId + " " + state + " " + parameter);
    }

    @Override
    public void registerEvent(boolean success, CPSType.RegisterType type, String msg, UserParameter parameter, String data) {
        Log.i(TAG, "registerEvent " + success + " " + type + " " + parameter);
    }

    @Override
    public void onSelectServerPage(String userId) {
        Log.i(TAG, "onSelectServerPage " + userId);
    }

    @Override
    public void onCreateRolePage(String userId) {
        Log.i(TAG, "onCreateRolePage " + userId);
    }

    @Override
    public void roleCreateEvent(String userId, RoleParameter parameter) {
        Log.i(TAG, "roleCreateEvent " + userId + " " + parameter);
    }

    @Override
    public void roleUpgradeEvent(int level, String userId, RoleParameter parameter) {
        Log.i(TAG, "roleUpgradeEvent " + level + " " + userId + " " + parameter);
    }

    @Override
    public void beginGame(String userId, RoleParameter parameter) {
        Log.i(TAG, "beginGame " + userId + " " + parameter);
    }

    @Override
    public void payTrainEvent(String orderSn, double money, PayParameter parameter) {
        Log.i(TAG, "payTrainEvent " + orderSn + " " + money + " " + parameter);
    }

    @Override
    public void payResultEvent(String orderSn, boolean success, double money, CPSType.PayType type, PayParameter parameter) {
        Log.i(TAG, "payResultEvent " + orderSn + " " + success + " " + money + " " + type + " " + parameter);
    }
}
