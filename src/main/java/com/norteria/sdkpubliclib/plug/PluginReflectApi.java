package com.norteria.sdkpubliclib.plug;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
* @Description: 反射调用
*/
public abstract class PluginReflectApi {

    /**
     * Tries the public lookup first, which also finds inherited public methods, then falls back to
     * a method of any visibility declared on the runtime class itself. Returns null when lookup or
     * invocation fails, and also for void methods. A method that throws is not retried.
     */
    protected Object invoke(String method){
        Object result = null;
        try {
            // getMethod finds public methods only, so a private or protected method fails here and
            // is handled by the fallback below.
            Method method1 = getClass().getMethod(method);
            method1.setAccessible(true);
            result = method1.invoke(this);
        } catch (InvocationTargetException e) {
            // The method was found and ran but threw: it is not run a second time.
            e.printStackTrace();
        } catch (Exception e) {
            try {
                // getDeclaredMethod skips superclasses, so a non-public method inherited from a
                // parent is never found.
                Method declaredMethod = getClass().getDeclaredMethod(method);
                declaredMethod.setAccessible(true);
                result = declaredMethod.invoke(this);
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.d("PluginReflectApi", getClass().getSimpleName() + ",没有实现该方法： " + method);
            }
        }
        return result;
    }


    /**
     * parameterTypes must match the declared signature exactly, so an int parameter needs
     * int.class, not Integer.class. objects must line up with it in order.
     */
    protected Object invoke(String method, Class[] parameterTypes, Object[] objects){
        Object result = null;
        try {
            Method method1 = getClass().getMethod(method,parameterTypes);
            method1.setAccessible(true);
            result = method1.invoke(this, objects);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            try {
                Method method2 = getClass().getDeclaredMethod(method,parameterTypes);
                method2.setAccessible(true);
                result = method2.invoke(this, objects);
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.d("PluginReflectApi", getClass().getSimpleName() + ",没有实现该方法： " + method);
            }
        }
        return result;
    }

    /**
     * Same lookup as invoke(String), but on a separate target object. A null pluginthrows at
     * getClass(), before any try block.
     */
    protected Object invoke(Object plugin,String method){
        Class aClass = plugin.getClass();
        Object result = null;
        try {
            Method method1 = aClass.getMethod(method);
            method1.setAccessible(true);
            result = method1.invoke(plugin);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            try {
                Method declaredMethod = aClass.getDeclaredMethod(method);
                declaredMethod.setAccessible(true);
                result = declaredMethod.invoke(plugin);
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.d("PluginReflectApi", plugin.getClass().getSimpleName() + ",没有实现该方法： " + method);
            }
        }
        return result;
    }


    protected Object invoke(Object plugin,String method, Class[] parameterTypes, Object[] objects){
        Class aClass = plugin.getClass();
        Object result = null;
        try {
            Method method1 = aClass.getMethod(method,parameterTypes);
            method1.setAccessible(true);
            result = method1.invoke(plugin, objects);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            try {
                Method method2 = aClass.getDeclaredMethod(method,parameterTypes);
                method2.setAccessible(true);
                result = method2.invoke(plugin, objects);
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.d("PluginReflectApi", plugin.getClass().getSimpleName() + ",没有实现该方法： " + method);
            }
        }
        return result;
    }


}
