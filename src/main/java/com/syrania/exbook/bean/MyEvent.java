/*
 * Carries a type code and, from the two-argument constructor, a catagoryId that otherwise stays 0.
 * Some codes equal ArticleEvent codes (0xcb, 0xcd), so the value alone does not identify an event;
 * its class does.
 */
package com.syrania.exbook.bean;

public class MyEvent {
    public static final int DELIVERY_SUCCESS = 0x378;
    public static final int GET_USER_DATA = 0xcd;
    public static final int REFRUSH_DATA = 0xcb;
    public static final int REFRUSH_CHAT = 0x131;
    public static final int CLOSE = 0x12C;
    public static final int FINISH = 0x1BC;
    public static final int MAGA_TYPE = 0xd1;
    public static final int NEWS_TYPE = 0xd2;
    public static final int SET_BG = 0xd0;
    public static final int UPDATA_MY_BOOKSHELF = 0x208;
    public static final int UPDATA_SPECIAL_LIST = 0x37f;
    public static final int UPDATA_COMMENT = 0x3d6;
    public static final int LUCK_EXIT = 0xeb;
    /**
     * Not final, so it is not a compile-time constant and cannot be used as a switch case label.
     */
    public static int LUCK_UPDATA = 0x14d;

    public int type;
    public int catagoryId;

    public MyEvent(int type) {
        this.type = type;
    }

    public MyEvent(int type, int id) {
        this.type = type;
        this.catagoryId = id;
    }
}
