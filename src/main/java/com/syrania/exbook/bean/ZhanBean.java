package com.syrania.exbook.bean;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

/**
 * 本地收藏记录(存在本地数据库), 以id查找
 */
public class ZhanBean {

    @NoAutoIncrement
    private int id;
    private String name;

    public ZhanBean() {
    }

    public ZhanBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
