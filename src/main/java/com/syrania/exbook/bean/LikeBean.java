/*
 * Entry in the list of likes on one's articles: the article id, a memo, the time as a long, and
 * the UserBean and CircleBean.ZoneBean of the user it refers to.
 */
package com.syrania.exbook.bean;

/**
 * 赞了我的文章的一项
 */
public class LikeBean {

    private int articleId;
    private String memo;
    private long createTime;
    private UserBean user;
    private CircleBean.ZoneBean zone;

    public int getArticleId() {
        return articleId;
    }

    public String getMemo() {
        return memo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public UserBean getUser() {
        return user;
    }

    public CircleBean.ZoneBean getZone() {
        return zone;
    }
}
