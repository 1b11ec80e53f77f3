/*
 * Holds one group of resource search results: a type code, a title and that group's
 * EBookBean.EBook list. The constructor sets all three, and afterwards they are only read.
 */
package com.syrania.exbook.bean;

import java.util.List;

/**
 * 资源搜索结果的一组: 类型, 标题和该组的电子书
 */
public class AllResBean {

    private int type;
    private List<EBookBean.EBook> data;
    private String title;

    public AllResBean(int type, List<EBookBean.EBook> data, String title) {
        this.type = type;
        this.data = data;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public List<EBookBean.EBook> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
