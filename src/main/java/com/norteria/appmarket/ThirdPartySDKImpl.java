/*
 * Exposes one shared ISDKFunction backed by a single YWThirdPartySDKImpl. An enum singleton builds
 * a dynamic proxy on ISDKFunction, and its handler forwards every interface call to that object by
 * reflection. Callers get the proxy from getInstance and see only the interface.
 */
package com.norteria.appmarket;

import android.support.annotation.Keep;

import com.norteria.initsdk.sdk.YWThirdPartySDKImpl;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@Keep
public final class ThirdPartySDKImpl {

    public static ISDKFunction getInstance() {
        return SDK.instance.getInstance();
    }

    private enum SDK {

        /**
         * The single constant is built when the enum class is first initialised, so the wrapped
         * object and its proxy are made once, on the first getInstance call.
         */
        instance(new YWThirdPartySDKImpl());

        private final Object instanceSDK;

        SDK(final YWThirdPartySDKImpl sdkInterface) {
            this.instanceSDK = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ISDKFunction.class}, new InvocationHandler() {

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Calls to no-argument methods may arrive with args null, so they are invoked
                    // without an argument array; otherwise the arguments are passed through
                    // unchanged.
                    return args == null || args.length == 0 ? method.invoke(sdkInterface) : method.invoke(sdkInterface, args);
                }
            });
        }

        public ISDKFunction getInstance() {
            return (ISDKFunction) instanceSDK;
        }
    }
}
