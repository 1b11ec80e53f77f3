/*
 * Holds one contact-list entry: a chat username, an index letter set after construction, and an
 * optional UserBean. The UserBean constructor takes the username from the bean's uname.
 */
package com.syrania.exbook.em.sdk.bean;

import com.syrania.exbook.bean.UserBean;

/**
 * 联系人列表的一项: 聊天用户名, 索引首字母, 以及服务器返回的用户信息(特殊项没有).
 */
public class EaseUser {

    private String username;
    private String initialLetter;
    /**
     * Null for entries built from a username alone.
     */
    private UserBean userBean;

    public EaseUser(String username) {
        this.username = username;
    }

    public EaseUser(UserBean userBean) {
        this(userBean.getUname());
        this.userBean = userBean;
    }

    public String getUsername() {
        return username;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
