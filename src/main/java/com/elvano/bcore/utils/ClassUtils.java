package com.elvano.bcore.utils;

import android.util.Log;

import com.elvano.bcore.base.BCoreLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Reflection helpers: plugins and modules are created by class name, and module functions are
 * called by name.
 */
public class ClassUtils {

    /**
     * True when the class exists and is a type.
     */
    public static boolean checkClass(String className, Class<?> type) {
        try {
            return type.isAssignableFrom(Class.forName(className));
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The class's static getInstance() when it has one, else a new instance; null when the class
     * is missing, not a type or cannot be made.
     */
    public static <T> T getInstance(String className, Class<T> type) {
        try {
            Class<?> cls = Class.forName(className);
            if (!type.isAssignableFrom(cls)) {
                BCoreLog.w(className + " is not a " + type.getName());
                return null;
            }
            try {
                Method method = cls.getDeclaredMethod("getInstance");
                if (Modifier.isStatic(method.getModifiers())) {
                    method.setAccessible(true);
                    return type.cast(method.invoke(null));
                }
            } catch (NoSuchMethodException e) {
                // no singleton accessor: use the constructor
            }
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return type.cast(constructor.newInstance());
        } catch (ClassNotFoundException e) {
            BCoreLog.w("class not found: " + className);
            return null;
        } catch (Throwable e) {
            BCoreLog.w("cannot create " + className + ": " + e);
            return null;
        }
    }

    /**
     * Calls target's public func(Map), or func() when it has no such method, and returns its
     * result; null when target is null or has neither.
     */
    public static Object invoke(Object target, String module, String func, Map<String, Object> params) {
        if (target == null) {
            BCoreLog.w(module + ": no target for " + func);
            return null;
        }
        try {
            Method method;
            try {
                method = target.getClass().getMethod(func, Map.class);
                return method.invoke(target, params);
            } catch (NoSuchMethodException e) {
                method = target.getClass().getMethod(func);
                return method.invoke(target);
            }
        } catch (NoSuchMethodException e) {
            BCoreLog.w(module + ": no function " + func);
            return null;
        } catch (InvocationTargetException e) {
            BCoreLog.e(module + ": " + func + " failed: " + Log.getStackTraceString(e.getCause()));
            return null;
        } catch (Exception e) {
            BCoreLog.e(module + ": " + func + " failed: " + e);
            return null;
        }
    }
}
