/*
 * Carries a list-refresh request. type picks which list is refreshed, and opType stays 0 unless
 * the two-argument constructor sets it.
 */
package com.syrania.exbook.bean;

/**
 * Description: 刷新列表的事件
 */
public class RefrushEvent {
    public static final int REFRUSH_BORROW_LIST = 205;//借书列表的刷新
    public static final int REFRUSH_THEM_LOOK_LIST = 209;//查看其它人的书 刷新

    public int type;
    public int opType;

    public RefrushEvent(int type) {
        this.type = type;
    }

    public RefrushEvent(int type, int opType) {
        this.type = type;
        this.opType = opType;
    }
}
