/*
 * One follow or fan list entry: the user's id, that user's profile and a CircleBean.ZoneBean zone
 * summary.
 */
package com.syrania.exbook.bean;

/**
 * 关注/粉丝列表的一项
 */
public class FansBean {

    private int userId;
    private UserBean user;
    private CircleBean.ZoneBean zone;

    public int getUserId() {
        return userId;
    }

    public UserBean getUser() {
        return user;
    }

    public CircleBean.ZoneBean getZone() {
        return zone;
    }
}
