/*
 * Serializable school or library record exposed only through getters. It holds an id and name, an
 * opening value, a password-change URL, a notice, heat and rank figures and a latitude/longitude
 * pair. SchoolBean.SchoolInfo subclasses it without changes, so school list items share this
 * shape.
 */
package com.syrania.exbook.bean;

import java.io.Serializable;

/**
 * 学校/图书馆信息
 */
public class SchoolInfo implements Serializable {

    private int id;
    private String collegename;
    private int opening;
    private String changePswUrl;
    private String notice;
    private float hot;    //阅读热度
    private int rank;
    private double lat;
    private double lng;

    public int getId() {
        return id;
    }

    public String getCollegename() {
        return collegename;
    }

    public int getOpening() {
        return opening;
    }

    public String getChangePswUrl() {
        return changePswUrl;
    }

    public String getNotice() {
        return notice;
    }

    public float getHot() {
        return hot;
    }

    public int getRank() {
        return rank;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
