/*
 * Holds one bookshelf: the owning user id, a name, three int opening settings and a creation time,
 * with plain getters and setters and no checks. The @NoAutoIncrement mark on id tells the xUtils
 * database layer not to generate the id. The stored id is the one set through setId, so callers
 * assign it before saving.
 */
package com.syrania.exbook.bean;

import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

/**
 * 书架
 */

public class ShelfBean implements Serializable {
    @NoAutoIncrement
    private int id;

    private int userId;
    private String bname;
    /**
     * opening, friendOpening and strangerOpening are plain ints with no range enforced here, each
     * 0 until set.
     */
    private int opening;
    private int friendOpening;
    private int strangerOpening;
    private long createTime;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getBname() {
        return bname;
    }

    public int getOpening() {
        return opening;
    }

    public int getFriendOpening() {
        return friendOpening;
    }

    public int getStrangerOpening() {
        return strangerOpening;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public void setOpening(int opening) {
        this.opening = opening;
    }

    public void setFriendOpening(int friendOpening) {
        this.friendOpening = friendOpening;
    }

    public void setStrangerOpening(int strangerOpening) {
        this.strangerOpening = strangerOpening;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
