/*
 * Common status and msg fields that BaseBean and BaseListBean inherit. The class is Serializable,
 * so subclasses carry these two fields when they are serialized.
 */
package com.syrania.exbook.bean;

import java.io.Serializable;

/**
 * 服务器返回数据的公共部分: status(0为成功), msg
 */
public class Base implements Serializable {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
