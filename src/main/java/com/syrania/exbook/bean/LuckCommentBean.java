/*
 * Review of a date: its id, text, creation time as a long, and the reviewer both as a numeric id
 * and as a full UserBean.
 */
package com.syrania.exbook.bean;

/**
 * 约会评价
 */
public class LuckCommentBean {

    private int id;
    private String content;
    private long createTime;
    private int reviewer;    //评价者id
    private UserBean reviewUser;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getReviewer() {
        return reviewer;
    }

    public UserBean getReviewUser() {
        return reviewUser;
    }
}
