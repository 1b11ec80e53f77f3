/*
 * Event carrying a type code and the BorrowLogBean record to locate. type is a public field, while
 * obj is read through getObj.
 */
package com.syrania.exbook.bean;

/**
 * 地图定位事件, obj 为要定位的书籍记录
 */
public class LocationEvent {

    public int type;
    private BorrowLogBean obj;

    public LocationEvent(int type, BorrowLogBean obj) {
        this.type = type;
        this.obj = obj;
    }

    public BorrowLogBean getObj() {
        return obj;
    }
}
