/*
 * Serializable profile-space record holding the owner as userId and as a nested UserBean, a
 * recommended picture, an auth value, and fan and following counts. All fields are read-only here.
 * Because UserBean is also Serializable, the whole object serializes together.
 */
package com.syrania.exbook.bean;

import java.io.Serializable;

/**
 * 用户空间信息
 */
public class ZoneInfoBean implements Serializable {

    private int userId;
    private UserBean owner;
    private String recommendPic;
    private int auth;
    private int fansNum;
    private int attentionNum;

    public int getUserId() {
        return userId;
    }

    public UserBean getOwner() {
        return owner;
    }

    public String getRecommendPic() {
        return recommendPic;
    }

    public int getAuth() {
        return auth;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getAttentionNum() {
        return attentionNum;
    }
}
