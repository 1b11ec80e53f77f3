/*
 * Bookmark value set once through the constructor and read through getters. time is stored as text
 * rather than as a timestamp, so it is shown as given.
 */
package com.syrania.exbook.bean;

/**
 * 书签: 页的起始位置, 该页文字, 添加时间
 */
public class MarkBean {

    private int page;
    private String text;
    private String time;

    public MarkBean(int page, String text, String time) {
        this.page = page;
        this.text = text;
        this.time = time;
    }

    public int getPage() {
        return page;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }
}
