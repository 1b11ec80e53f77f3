/*
 * A BaseEvent whose only state is an integer type code; the constants run from 1 to 4.
 */
package com.syrania.exbook.bean;

public class ContactEvent implements BaseEvent {

    public static final int TYPE_DEL_CONTACT = 1;
    public static final int TYPE_ADD_CONTACT = 2;
    public static final int TYPE_INVITE_MSG = 3;
    public static final int TYPE_INVITE_MSG_BEAGREED = 4;

    public int type;

    public ContactEvent(int type) {
        this.type = type;
    }
}
