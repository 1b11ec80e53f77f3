/*
 * Carries one message-type code, either FRIEND_MSG (1) or BORROW_MSG (2).
 */
package com.syrania.exbook.bean;

public class MsgTypeEvent {

    public static final int FRIEND_MSG = 1;
    public static final int BORROW_MSG = 2;

    public int msgType;

    public MsgTypeEvent(int msgType) {
        this.msgType = msgType;
    }
}
