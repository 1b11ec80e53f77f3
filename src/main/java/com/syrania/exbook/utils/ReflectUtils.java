/*
 * Reflection helpers that return null instead of throwing for common failures.
 */
package com.syrania.exbook.utils;

import java.lang.reflect.ParameterizedType;

public class ReflectUtils {

    /**
     * Instantiates the index-th type argument of target's generic superclass through its no-arg
     * constructor. It returns null when that superclass is not parameterized or instantiation
     * fails, but an out-of-range index still throws.
     */
    public static <T> T createGenericInstance(Object target, int index) {
        T object = null;
        try {
            Class cls = (Class) ((ParameterizedType) target.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[index];
            object = (T) cls.newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
        }
        return object;
    }

    public static Class<?> classForName(String clazzName) {
        Class<?> cls = null;
        try {
            cls = Class.forName(clazzName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cls;
    }
}
