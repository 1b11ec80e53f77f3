package com.syrania.exbook.bean;

/**
 * 单个对象的返回数据 {status, msg, obj}
 */
public class BaseBean<T> extends Base {

    private T obj;

    public T getObj() {
        return obj;
    }
}
