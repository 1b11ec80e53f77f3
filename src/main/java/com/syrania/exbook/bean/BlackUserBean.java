/*
 * One blacklist entry: the entry's own id, the listed user's id and that user's profile.
 */
package com.syrania.exbook.bean;

/**
 * 黑名单中的一项
 */
public class BlackUserBean {

    private int id;
    private int userId;
    private UserBean user;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public UserBean getUser() {
        return user;
    }
}
