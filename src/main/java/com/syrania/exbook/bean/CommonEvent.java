/*
 * A BaseEvent carrying a type code from 0 to 3 and an optional payload; the one-argument
 * constructor leaves mData null.
 */
package com.syrania.exbook.bean;

public class CommonEvent implements BaseEvent {

    public static final int TYPE_USER_INFO = 0;
    public static final int TYPE_CONNECT_FAIL = 1;
    public static final int TYPE_CONNECT_SUCCESS = 2;
    public static final int TYPE_RESEND_MSG = 3;

    public int type;
    public Object mData;

    public CommonEvent(int type,Object obj) {
        this.type = type;
        this.mData = obj;
    }

    public CommonEvent(int type) {
        this.type = type;
    }
}
