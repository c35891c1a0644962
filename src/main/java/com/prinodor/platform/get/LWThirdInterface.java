/*
 * Exposes one LWPlatform backed by an XpSDKImpl. A dynamic proxy implements LWPlatform and
 * forwards each call by reflection to the XpSDKImpl, which is created once when the enum constant
 * initialises. Because the LWPlatform Method object is invoked on that target, XpSDKImpl must
 * implement LWPlatform.
 */
package com.prinodor.platform.get;

import android.support.annotation.Keep;

import com.prinodor.baselibrary.project.LWPlatform;
import com.valtavo.msdklibrary.XpSDKImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * <pre>
 *     desc   : Provider of SDK
 * </pre>
 */
@Keep
public final class LWThirdInterface {
    public static LWPlatform getInstance() {
        return SDK.instance.getInstance();
    }

    /**
     * A single enum constant gives thread-safe, once-only creation of the proxy on first access.
     */
    private enum SDK {
        instance(new XpSDKImpl());

        private final Object instanceSDK;

        SDK(final XpSDKImpl sdkInterface) {
            instanceSDK = Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{LWPlatform.class},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method,
                                             Object[] args) throws Throwable {
                            // The proxy receives null args for no-argument methods, so that case
                            // calls invoke without arguments.
                            if (args == null || args.length == 0) {
                                return method.invoke(sdkInterface);
                            } else {
                                return method.invoke(sdkInterface, args);
                            }
                        }
                    });
        }

        public LWPlatform getInstance() {
            return (LWPlatform) instanceSDK;
        }
    }
}
