/*
 * Loads a class by name, invokes its public no-argument static method and casts the result to
 * type. Any failure, including a result of the wrong type, is rethrown as IllegalStateException
 * with the cause attached.
 */
package site.leojay.tools.sdk;

import java.lang.reflect.Method;

/**
 * 按类名加载SDK实现：调用该类的静态方法（如 getInstance）取得实例
 */
public class Auto {

    public static <T> T instance(Class<T> type, String className, String staticMethodName) {
        try {
            Method method = Class.forName(className).getMethod(staticMethodName);
            return type.cast(method.invoke(null));
        } catch (Exception e) {
            throw new IllegalStateException("无法加载 " + className + "." + staticMethodName, e);
        }
    }
}
