/*
 * Gson helpers that turn JSON text into objects. The two fromJson overloads share one Gson
 * instance, catch any parse exception, log it together with the input and return null instead of
 * throwing. parseBaseBean and parseBaseListBean build a fresh Gson and pass a ParameterizedType
 * from parameterizedType, so the generic payload inside the wrapper is read as instances of the
 * given class; their parse errors propagate to the caller.
 */
package com.syrania.exbook.utils;

import android.util.Log;

import com.syrania.exbook.bean.BaseBean;
import com.syrania.exbook.bean.BaseListBean;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Gson解析工具
 */
public class JsonUtil {

    private static Gson gson = new Gson();

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        T t = null;
        try {
            t = gson.fromJson(json, type);
        } catch (Exception e) {
            Log.i("JsonUtil", "解析json数据时出现异常:+" + e.getMessage() + "\njson = "
                    + json);
        }
        return t;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> clz) {
        T t = null;
        try {
            t = gson.fromJson(json, clz);
        } catch (Exception e) {
            Log.i("JsonUtil", "解析json数据时出现异常:+" + e.getMessage() + "\njson = "
                    + (json.length() > 9810 ? json.substring(0, 9810) : json));
        }
        return t;
    }

    /**
     * 解析BaseBean<T>数据格式
     *
     * @param result json数据
     * @param clazz  data的类型
     */
    public static BaseBean parseBaseBean(String result, Class clazz) {
        // For clazz = LocationBean.class this is the type BaseBean<LocationBean>, so Gson reads
        // the generic members as that class.
        BaseBean response = new Gson().fromJson(result, JsonUtil.parameterizedType(BaseBean.class, clazz));
        return response;
    }

    /**
     * 解析BaseListBean<T>数据格式
     *
     * @param result json数据
     * @param clazz  data的类型
     */
    public static BaseListBean parseBaseListBean(String result, Class clazz) {
        BaseListBean response = new Gson().fromJson(result, JsonUtil.parameterizedType(BaseListBean.class, clazz));
        return response;
    }

    /**
     * 构造以rawClass为原始类型、typeArguments为泛型参数的ParameterizedType
     */
    static ParameterizedType parameterizedType(final Class rawClass, final Type... typeArguments) {
        ParameterizedType type = new ParameterizedType() {
            @Override
            public Type getRawType() {
                return rawClass;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }

            @Override
            public Type getOwnerType() {
                // A null owner marks a top-level type rather than a member of another class.
                return null;
            }
        };
        return type;
    }

}
