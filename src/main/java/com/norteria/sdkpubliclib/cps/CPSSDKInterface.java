/*
 * Defines what a CPS reporting SDK must implement: application setup, retrieval of device
 * identifiers through a nested pair of callbacks, and binding to an activity. It also has one
 * method for each tracked event, from login and registration through server selection and role
 * progress to order creation and payment results.
 */
package com.norteria.sdkpubliclib.cps;

import android.app.Activity;
import android.app.Application;

import com.norteria.sdkpubliclib.UserParameter;

/**
 * CPS SDK 的接口：SDK 在各节点把事件交给它上报
 */
public interface CPSSDKInterface {

    /**
     * 设备标识的回传
     */
    interface DeviceIdCallBack {
        void oaid(String deviceId, boolean isNewDeviceId, String androidId, String oaid);
    }

    /**
     * CPS SDK 需要数据时调用，由 SDK 回传
     */
    interface CPSCallbackListener<T> {
        void oaid(T callback);
    }

    void applicationInitParams(CPSBean bean);

    void init(Application application);

    /**
     * The listener receives a DeviceIdCallBack object, and all four identifiers are delivered
     * together through that object's single oaid method.
     */
    void initOaid(CPSCallbackListener<DeviceIdCallBack> listener);

    void initAct(Activity activity);

    void loginEvent(String userId, String msg, CPSType.LoginState state, LoginParameter parameter);

    void registerEvent(boolean success, CPSType.RegisterType type, String msg, UserParameter parameter, String data);

    void onSelectServerPage(String userId);

    void onCreateRolePage(String userId);

    void roleCreateEvent(String userId, RoleParameter parameter);

    void roleUpgradeEvent(int level, String userId, RoleParameter parameter);

    void beginGame(String userId, RoleParameter parameter);

    void payTrainEvent(String orderSn, double money, PayParameter parameter);

    void payResultEvent(String orderSn, boolean success, double money, CPSType.PayType type, PayParameter parameter);
}
