package com.syrania.exbook.bean;

/**
 * Public fields: name is null and id is 0 until assigned.
 */
public class ProvinceBean {

    public String name;
    public int id;

}
