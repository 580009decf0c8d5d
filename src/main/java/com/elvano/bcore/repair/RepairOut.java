package com.elvano.bcore.repair;

import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * Calls a module's function by class and method name, for modules that may be absent.
 */
public class RepairOut {

    /**
     * The function's result; null when the class or the function is missing.
     */
    public static Object invoke(String className, String method, Map<String, Object> params) {
        Object target = ClassUtils.getInstance(className, Object.class);
        return ClassUtils.invoke(target, className, method, params);
    }
}
