/*
 * One resource category tab: an id, the type code noted below and cname, the text that is shown.
 * The class has no setters.
 */
package com.syrania.exbook.bean;

/**
 * 资源分类(标签页)
 */
public class BookTypeBean {

    private int id;
    private int type;    //0 小说, 1 杂志
    private String cname;    //显示名称

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getCname() {
        return cname;
    }
}
