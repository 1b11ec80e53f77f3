/*
 * Carries one integer type code; the constants name the codes, and the no-argument constructor
 * leaves type at 0, which matches none of them.
 */
package com.syrania.exbook.bean;

public class ArticleEvent{

    public static final int COMMENT_SUCCESS = 0xca;
    public static final int PUBLISH_SUCCESS = 0xcb;
    public static final int FOLLOW_SUCCESS = 0xcc;
    public static final int REFRESH_SPECIAL = 0xcd;
    public static final int ADD_DEMAND_BOOK = 0xcf;

    public int type;

    public ArticleEvent(int type){
        this.type = type;
    }

    public ArticleEvent() {
    }
}
