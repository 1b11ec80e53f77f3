/*
 * Read-only message record holding the author both as userId and as a nested UserBean, plus the
 * text and a long creation time.
 */
package com.syrania.exbook.bean;

/**
 * 分享书籍下的留言
 */
public class UserMsgBean {

    private int userId;
    private UserBean user;
    private String content;
    private long createTime;

    public int getUserId() {
        return userId;
    }

    public UserBean getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
