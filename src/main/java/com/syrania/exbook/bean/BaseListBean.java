/*
 * Generic list reply whose obj holds the items of type T, beside Base's status and msg.
 */
package com.syrania.exbook.bean;

import java.util.List;

/**
 * 列表的返回数据 {status, msg, obj:[...]}
 */
public class BaseListBean<T> extends Base {

    private List<T> obj;

    public List<T> getObj() {
        return obj;
    }
}
